/*
 * Creates one fragment per Category for a ViewPager and uses each category's title as the page
 * title. A category with is_son_id equal to 1 gets a DianBoThreeFragment given its id under
 * "item_id". Any other category gets a ContentFragment given its id and the adapter's type, so
 * setType must run before pages are built.
 */
package com.torvevo.yyxy.view.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.view.news.ContentFragment;
import com.torvevo.yyxy.view.video.fragment.DianBoThreeFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	private List<Category> mListCategorie;
	private int type;
	
	public void setType(int type) {
		this.type = type;
	}
	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		int categoryId = mListCategorie.get(position).getId();
		System.out.println("categoryId :" + categoryId);

		Bundle data = new Bundle();
		if (mListCategorie.get(position).getIs_son_id() == 1) {
			fragment = new DianBoThreeFragment();
			data.putInt("item_id", categoryId);
			fragment.setArguments(data);
		} else {
			fragment = new ContentFragment();
			data.putInt("type", type);
			data.putInt("id", categoryId);
			fragment.setArguments(data);
		}

		return fragment;
	}
	@Override
	public int getCount() {
		return mListCategorie != null ? mListCategorie.size() : 0;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return mListCategorie.get(position).getTitle();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 // Delegates so that the base class saves the fragment's state and removes it.
		 super.destroyItem(container, position, object);
	}
}
