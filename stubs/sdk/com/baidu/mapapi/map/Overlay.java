// Stand-in for the Baidu map SDK's Overlay: the base of everything held in MapView.getOverlays().
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {

	/** Offers a map tap at pt to this overlay (see MapView.performTap); plain overlays ignore it. */
	boolean tap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
