// Stand-in for the Baidu map SDK's MKTransitRoutePlan: a transit plan of walking routes and lines.
// The MKSearch stand-in makes it of one walk and no lines.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {

	private String content;
	private int time;
	private MKRoute[] routes;

	MKTransitRoutePlan(String content, int time, MKRoute... routes) {
		this.content = content;
		this.time = time;
		this.routes = routes;
	}

	public String getContent() {
		return content;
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

	public int getNumRoute() {
		return routes.length;
	}

	public MKRoute getRoute(int index) {
		return routes[index];
	}

	public int getNumLines() {
		return 0;
	}

	public MKLine getLine(int index) {
		throw new IndexOutOfBoundsException("no line " + index);
	}
}
