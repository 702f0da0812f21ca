/*
 * Watches vertical finger moves before the list handles them and tells a listener when the
 * direction flips. A move counts only once it passes the touch slop from the last reference point.
 * The current direction is kept in isUp, and the listener is called only when that changes. Every
 * event is still passed on unchanged, so scrolling and pull-to-refresh work as normal.
 */
package com.torvevo.yyxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list that tells its OnScrollUpListener whenever the finger turns from
 * moving the list up (isUp true: the content goes up) to moving it down, and back.
 */
public class CustomPullToRefreshListView extends PullToRefreshListView {

	public interface OnScrollUpListener {
		void onScrollUpChanged(boolean isUp);
	}

	private OnScrollUpListener onScrollUpListener;
	/**
	 * Read from ViewConfiguration in both constructors, so it is set however the view is created.
	 */
	private int touchSlop;
	private float lastY;
	/**
	 * Starts false, so the first qualifying move downward sends no callback, while the first move
	 * upward does.
	 */
	private boolean isUp;

	public CustomPullToRefreshListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollUpListener(OnScrollUpListener listener) {
		onScrollUpListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts measuring from the touch-down point, but isUp carries over
			// from the previous gesture.
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - lastY;
			// Example with a slop of 8: down at y=500, a move to 495 (dy -5) is ignored, and a
			// move to 490 (dy -10) counts as up and resets lastY to 490. Small jitters therefore
			// never flip the direction.
			if (Math.abs(dy) > touchSlop) {
				lastY = ev.getY();
				boolean up = dy < 0;
				if (up != isUp) {
					isUp = up;
					if (onScrollUpListener != null) {
						onScrollUpListener.onScrollUpChanged(up);
					}
				}
			}
		}
		// Called for every event whatever the direction, so the listener only observes and never
		// consumes touches.
		return super.dispatchTouchEvent(ev);
	}
}
