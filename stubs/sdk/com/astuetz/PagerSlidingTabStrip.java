/*
 * Stand-in for PagerSlidingTabStrip (com.astuetz): a row of tabs titled from the pager adapter's
 * getPageTitle, with a bar under the selected tab; a tab tap selects its page. It reuses the
 * TabPageIndicator stand-in for the tabs and the pager listener.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;

public class PagerSlidingTabStrip extends TabPageIndicator {

	private final Paint mPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFD0021B);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabLayout.getChildAt(mSelectedIndex);
		if (tab != null) {
			float height = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mPaint);
		}
	}
}
