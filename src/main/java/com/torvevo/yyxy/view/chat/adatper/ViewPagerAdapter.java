/*
 * Supplies one ContentListFragment page per category for a ViewPager. The page count and titles
 * come from the category list. Each page gets a cotgryType argument equal to its position for
 * positions 0 to 2. As a FragmentStatePagerAdapter, it asks getItem for a new fragment whenever a
 * page has to be created.
 */
package com.torvevo.yyxy.view.chat.adatper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.view.chat.fragment.ContentListFragment;

import java.util.List;

/***
 * FileName:com.torvevo.yyxy.view.chat.adatper.ViewPagerAdapter
 * Description: 内容列表采用ViewPager 动态设置Fragment
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;

	/**
	 * Does not notify the pager, so the caller must call notifyDataSetChanged after replacing the
	 * categories.
	 */
	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle data = new Bundle();
		// The page position becomes the category type, so position 1 gets cotgryType 1. Positions
		// from 3 upward get an empty bundle.
		if (0 == position) {
			data.putInt("cotgryType", 0);
		} else if (1 == position) {
			data.putInt("cotgryType", 1);
		} else if (2 == position) {
			data.putInt("cotgryType", 2);
		}
		Fragment fragment = new ContentListFragment();

		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public int getCount() {
		return mListCategorie != null ? mListCategorie.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Relies on the categories having been set. The pager only asks for positions below
		// getCount, which is 0 while the list is null.
		return mListCategorie.get(position).getTitle();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
