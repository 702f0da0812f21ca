/*
 * Lays out every adapter view side by side in one row and scrolls them sideways by moving its own
 * scroll offset. A DataSetObserver sets dataChanged, and the next onMeasure rebuilds all children
 * from the adapter without recycling. onLayout places them left to right and works out maxScroll.
 * The GestureDetector receives every touch: its onScroll moves the offset within 0 to maxScroll,
 * and its onSingleTapUp turns a tap into an item click.
 */
package com.torvevo.yyxy.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's views in one row, scrolled sideways by the finger; a tap on a view is an item
 * click. All views are made anew when the data changes (the lists here are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Set by the observer and cleared in onMeasure, so the children are rebuilt at most once per
	 * layout pass.
	 */
	private boolean dataChanged;
	/**
	 * The largest scrollX that still keeps the last child inside the view; it is recomputed on
	 * each layout.
	 */
	private int maxScroll;
	private GestureDetector detector;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only marks the data; the rebuild happens in the following measure, which
			// requestLayout schedules.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Handled like a change: all children are rebuilt from whatever the adapter now
			// reports.
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the detector receiving the rest of the gesture, so
				// scroll and tap events can follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises scrollX and shows
				// views further right; the result is clamped to the range 0 to maxScroll.
				scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Converts the touch to content coordinates so it can be compared with child
				// bounds, which do not change when the view scrolls.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index doubles as the adapter position, because onMeasure adds
						// the children in adapter order.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter, so it no longer triggers rebuilds here.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Forces a rebuild even when the adapter is null, which removes all old children.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		// There is no selection model: this always returns null, and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			dataChanged = false;
			removeAllViewsInLayout();
			int count = adapter != null ? adapter.getCount() : 0;
			for (int i = 0; i < count; i++) {
				// A null convertView is passed each time, so every child is newly made on each
				// rebuild.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Views without layout parameters get the defaults, since addViewInLayout
					// needs parameters.
					params = generateDefaultLayoutParams();
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		// With an exact height, each child is forced to that full height, padding included;
		// otherwise a child takes its natural height.
		int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is unspecified, so each child takes its natural width and the row can be
			// wider than the view.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The view is as tall as its tallest child plus vertical padding, limited by the parent's
		// height spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Calls the base layout first; the children are then positioned by hand below.
		super.onLayout(changed, l, t, r, b);
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit edge to edge from the left padding with no gaps, each at its measured
			// size.
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Example: three children 100 wide, left and right padding 10, view width 250. left ends
		// at 310, so maxScroll = 310 + 10 - 250 = 70. If the children fit, the result is clamped
		// to 0.
		maxScroll = Math.max(0, left + getPaddingRight() - (r - l));
		// Pulls the current offset back in when the content has shrunk, so the view never stays
		// scrolled past its end.
		scrollTo(Math.min(getScrollX(), maxScroll), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector and none reaches the children, so taps are handled only
		// as item clicks.
		return detector.onTouchEvent(ev);
	}
}
