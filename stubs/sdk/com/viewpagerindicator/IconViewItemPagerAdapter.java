/*
 * Stand-in for the app's addition to ViewPagerIndicator, IconViewItemPagerAdapter: a pager
 * adapter that supplies the view of each tab for TabPageViewIndicator.
 */
package com.viewpagerindicator;

import android.view.View;

public interface IconViewItemPagerAdapter {

	View getView(int index);
}
