/*
 * A LinearLayout that finds its first direct ViewPager child once inflated and steers the parent's
 * touch interception by drag direction, so horizontal swipes stay with the pager until it reaches
 * an edge page. While a pager is known it never intercepts events itself. It only toggles
 * requestDisallowInterceptTouchEvent on its parent, and releases the parent on up or cancel.
 */
package com.torvevo.yyxy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 解决内部ViewPager和父容器触摸事件冲突的LinearLayout
 */

public class LinearLayoutNestViewPager extends LinearLayout {

	private ViewPager pager;
	private float startX;

	public LinearLayoutNestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// init runs before super.onFinishInflate, once the children exist; setViewPager can
		// replace the pager later.
		init();
		super.onFinishInflate();
	}

	// 把所有子View遍历然后找到ViewPager
	public void init() {
		for (int i = 0; i < this.getChildCount(); i++) {
			View v = this.getChildAt(i);
			if (v instanceof ViewPager) {
				this.setViewPager((ViewPager) v);
				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With a pager set, b stays false, so this layout lets every event pass to its children.
		boolean b = false;
		if (pager == null)
			b = super.onInterceptTouchEvent(ev);
		else
			switch (ev.getAction()) {
			// 按下不让父类处理Touch事件
			case MotionEvent.ACTION_DOWN:
				startX = ev.getX();
				if (pager.getAdapter() != null
						&& pager.getAdapter().getCount() > 0) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			// 移动根据滑动方向判断是否让父类处理Touch事件
			case MotionEvent.ACTION_MOVE:
				if (pager.getAdapter() == null)
					break;
				// No horizontal movement yet, so the parent may take the gesture, such as a
				// vertical scroll.
				if (startX == ev.getX()) {
					if (pager.getCurrentItem() < pager.getAdapter().getCount()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				} else if (startX > ev.getX()) {
					// Dragging left with 5 pages: items 0 to 3 keep the parent out, while on item
					// 4 the parent may take over.
					if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
						System.out.println("往左拖  " + pager.getCurrentItem() + ", "
								+ pager.getAdapter().getCount());
						getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				} else if (startX < ev.getX()) {
					System.out.println("向右拖  " + pager.getCurrentItem() + ", "
							+ pager.getAdapter().getCount());
					// Dragging right on the first page hands the gesture to the parent; on any
					// later page it stays with the pager.
					if (pager.getCurrentItem() == 0)
						getParent().requestDisallowInterceptTouchEvent(false);
					else
						getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			// 放开和取消让父类处理Touch事件
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
				}
		return b;

	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
	}

}
