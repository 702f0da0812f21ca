// Stand-in for the Baidu map SDK's MKRoute: one leg of a route plan, as made by the MKSearch stand-in
// (a straight line from the start point).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	private GeoPoint start;
	private int distance;
	private int index;
	private String tip;

	MKRoute(GeoPoint start, int distance, int index, String tip) {
		this.start = start;
		this.distance = distance;
		this.index = index;
		this.tip = tip;
	}

	public GeoPoint getStart() {
		return start;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}

	/** In a transit plan, the number of the line this leg comes after (-1: before the first). */
	public int getIndex() {
		return index;
	}

	public String getTip() {
		return tip;
	}
}
