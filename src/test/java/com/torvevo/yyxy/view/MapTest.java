package com.torvevo.yyxy.view;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.torvevo.yyxy.AppTest;

/** Base of the business and map screens' tests: waiting for the app's threads, map taps, drags. */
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

	/** A finger drag on a view from y0 to y1, then let go. */
	protected static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y1, 0));
	}
}
