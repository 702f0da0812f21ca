// Stand-in for the Baidu map SDK's RouteOverlay: the overlay that would draw a searched route.
// Nothing is drawn; it holds no items.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends ItemizedOverlay<OverlayItem> {

	public RouteOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
	}

	public void setData(MKRoute route) {
	}
}
