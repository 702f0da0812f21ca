/*
 * Extends the Baidu MapView to keep track of a single marker popup view. The popup is hidden both
 * when a new one is set and when a touch on the map ends, so at most one popup stays open at a
 * time.
 */
package com.torvevo.yyxy.view.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/**
 * 自定义MapView
 * 
 */
public class CustomMapView extends MapView {
	/**
	 * 标注的弹出框
	 */
	private View pop;

	/**
	 * 保证地图上每次只有一个弹出显示
	 */
	public void setPop(View pop) {
		// Hides the previous popup before storing the new one. The new view's own visibility is
		// left as the caller set it.
		if (this.pop != null) {
			this.pop.setVisibility(View.GONE);
		}

		this.pop = pop;
	}
	
	public View getPop() {
		return pop;
	}

	public CustomMapView(Context context) {
		super(context);
	}
	
	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP hides the popup, so the end of a tap or pan closes it. The event is still
		// handed to the superclass so that map gestures keep working.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.pop != null) {
				pop.setVisibility(View.GONE);
			}
		}
		
		return super.onTouchEvent(event);
	}
}
