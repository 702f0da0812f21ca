// Stand-in for the Baidu map SDK's Geometry: the shape of a Graphic. Nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {

	public void setCircle(GeoPoint centre, int radius) {
	}
}
