/*
 * Stand-in for the app's addition to ViewPagerIndicator, TabPageViewIndicator: a TabPageIndicator
 * whose tabs are the views the adapter (an IconViewItemPagerAdapter) builds.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

public class TabPageViewIndicator extends TabPageIndicator {

	public TabPageViewIndicator(Context context) {
		super(context);
	}

	public TabPageViewIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createTab(PagerAdapter adapter, int index) {
		return ((IconViewItemPagerAdapter) adapter).getView(index);
	}
}
