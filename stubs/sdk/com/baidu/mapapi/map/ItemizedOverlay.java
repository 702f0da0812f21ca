// Stand-in for the Baidu map SDK's ItemizedOverlay: a list of markers. A map tap (MapView.performTap)
// on an item's point calls onTap(index); a tap elsewhere calls onTap(point, mapView).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private Drawable defaultMarker;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		if (item.marker == null) {
			item.marker = defaultMarker;
		}
		items.add(item);
	}

	public void addItem(List<T> list) {
		for (T item : list) {
			addItem(item);
		}
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public T getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return true;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	@Override
	boolean tap(GeoPoint pt, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = items.get(i).getPoint();
			if (p.getLatitudeE6() == pt.getLatitudeE6() && p.getLongitudeE6() == pt.getLongitudeE6()) {
				return onTap(i);
			}
		}
		return onTap(pt, mapView);
	}
}
