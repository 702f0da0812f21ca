// Stand-in for the Baidu map SDK's MapController: the camera of a MapView. No map is drawn, so
// centring, zooming and click settings change nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	public void setCenter(GeoPoint point) {
	}

	public void animateTo(GeoPoint point) {
	}

	public void setZoom(int level) {
	}

	public void enableClick(boolean enable) {
	}
}
