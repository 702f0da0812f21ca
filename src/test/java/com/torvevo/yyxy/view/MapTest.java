package com.torvevo.yyxy.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.widget.MyMapView;

/** Base of the business and map screens' tests: map markers and taps, the map's pop, a screen's loading. */
public abstract class MapTest extends AppTest {

	/** The n-th marker of the map's top item overlay. */
	protected static ItemizedOverlay<?> items(MapView map) {
		for (int i = map.getOverlays().size() - 1; i >= 0; i--) {
			Overlay o = map.getOverlays().get(i);
			if (o instanceof ItemizedOverlay) {
				return (ItemizedOverlay<?>) o;
			}
		}
		return null;
	}

	/** A finger tap on the n-th marker of the map's top item overlay. */
	protected static void tapMarker(MapView map, int n) {
		map.performTap(items(map).getItem(n).getPoint());
	}

	/** The text of the TextView of that id in the map's pop, or "" while there is none. */
	protected static String popText(int id) {
		TextView v = MyMapView.pop == null ? null : (TextView) MyMapView.pop.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	/** The screen's loading layout is gone. */
	protected static boolean loaded(Activity a) {
		return a.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
	}
}
