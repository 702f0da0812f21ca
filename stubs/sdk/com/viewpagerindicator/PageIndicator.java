/*
 * Stand-in for ViewPagerIndicator's PageIndicator: an indicator that follows a ViewPager by
 * listening to its page changes.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/** Registers the indicator as the pager's page change listener. */
	void setViewPager(ViewPager view);

	/** Moves the pager (and so the indicator) to the item. */
	void setCurrentItem(int item);

	/** Re-reads the pager's adapter. */
	void notifyDataSetChanged();
}
