/*
 * Turns a list of Category objects into ViewPager pages, one ContenthistroyFragment per category,
 * with the category title as the page title.
 */
package com.torvevo.yyxy.view.histroy.dapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.view.histroy.ContenthistroyFragment;

import java.util.List;

public class ViewPagerHistoryAdapter extends FragmentStatePagerAdapter {
	private List<Category> mListCategorie;

	public ViewPagerHistoryAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Does not notify the pager, so the caller must call notifyDataSetChanged after setting a new
	 * list.
	 */
	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call and gets the category id under the key "id".
		// FragmentStatePagerAdapter calls this when a page has to be created.
		Fragment fragment = new ContenthistroyFragment();
		Category mCategory = mListCategorie.get(position);
		int categoryId = mCategory.getId();
		Bundle data = new Bundle();
		data.putInt("id", categoryId);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public int getCount() {

		// Zero pages until a category list has been set.
		if (mListCategorie != null) {
			return mListCategorie.size();
		} else {
			return 0;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mListCategorie.get(position).getTitle();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
