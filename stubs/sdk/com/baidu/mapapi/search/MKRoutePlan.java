// Stand-in for the Baidu map SDK's MKRoutePlan: a driving or walking plan made of routes.
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private int time;
	private MKRoute[] routes;

	MKRoutePlan(int time, MKRoute... routes) {
		this.time = time;
		this.routes = routes;
	}

	/** Length in metres. */
	public int getDistance() {
		int distance = 0;
		for (MKRoute route : routes) {
			distance += route.getDistance();
		}
		return distance;
	}

	/** Duration in seconds. */
	public int getTime() {
		return time;
	}

	public MKRoute getRoute(int index) {
		return routes[index];
	}
}
