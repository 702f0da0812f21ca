// Stand-in for the Baidu map SDK's MapController: the camera of a MapView. No map is drawn; it keeps
// the centre (MapView.getMapCenter), and zooming and click settings change nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setZoom(int level) {
	}

	public void enableClick(boolean enable) {
	}
}
