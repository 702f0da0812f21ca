/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator: a horizontally scrolling row of tabs, one
 * per page, titled from the adapter's getPageTitle. It registers itself as the ViewPager's page
 * change listener and forwards page changes to the listener set on it; a tab tap selects its page.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rebuilds the tabs on each data change and centres the selected tab; unlike the library, tabs
 * show no icons and tapping the current tab reports no reselection.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	protected final LinearLayout mTabLayout;
	protected int mSelectedIndex;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// A pager with no adapter gets no tabs here, where the library's setViewPager throws
		// IllegalStateException.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			View tab = createTab(adapter, i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(mViewPager.getCurrentItem());
		requestLayout();
	}

	/** A text tab; the selected one turns red. */
	protected View createTab(PagerAdapter adapter, int index) {
		TextView tab = new TextView(getContext());
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		tab.setPadding(padding, padding / 2, padding, padding / 2);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		// Red when selected and grey otherwise are fixed here; the library's tabs take their look
		// from the theme's tab indicator style.
		tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xFFD0021B, 0xFF555555 }));
		tab.setText(adapter.getPageTitle(index));
		return tab;
	}

	private void selectTab(int item) {
		mSelectedIndex = item;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == item);
		}
		final View tab = mTabLayout.getChildAt(item);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
