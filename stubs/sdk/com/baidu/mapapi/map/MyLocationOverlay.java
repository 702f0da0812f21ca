// Stand-in for the Baidu map SDK's MyLocationOverlay: the device's own mark. It keeps its
// LocationData; a map tap (MapView.performTap) on that point calls dispatchTap(). No compass or
// marker is drawn.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
	}

	public void enableCompass() {
	}

	public void disableCompass() {
	}

	protected boolean dispatchTap() {
		return false;
	}

	@Override
	boolean tap(GeoPoint pt, MapView mapView) {
		return data != null && (int) (data.latitude * 1e6) == pt.getLatitudeE6()
				&& (int) (data.longitude * 1e6) == pt.getLongitudeE6() && dispatchTap();
	}
}
