package com.torvevo.yyxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/**
 * The map of the parking, traffic and neighbourhood screens. pop is the popup the screens last
 * put on a map; a touch on the map takes it off again.
 */
public class MyMapView extends MapView {

	public static View pop;

	public MyMapView(Context context) {
		super(context);
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (pop != null && (pop.getParent() == this || pop.getContext() == getContext())) {
			pop = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && pop != null && pop.getParent() == this) {
			removeView(pop);
		}
		return super.onTouchEvent(event);
	}
}
