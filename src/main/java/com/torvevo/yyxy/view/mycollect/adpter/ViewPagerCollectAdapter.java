/*
 * Feeds a ViewPager with one ContentCollectFragment per Category in the list passed to
 * setMlistCategories. Each page's fragment gets that category's id as the "id" argument and is
 * handed the shared edit button. The page count and titles come from the same list, and the pager
 * shows no pages until a list has been set.
 */
package com.torvevo.yyxy.view.mycollect.adpter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.view.mycollect.ContentCollectFragment;

import java.util.List;

/**
 * 我的收藏 viewpage适配器
 */
public class ViewPagerCollectAdapter extends FragmentStatePagerAdapter {

	/**
	 * Backs every page lookup: position N in the pager maps to element N of this list.
	 */
	private List<Category> mListCategorie;
	private Button btnEdit;

	public ViewPagerCollectAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Each fragment gets the button when getItem creates it, so call this before pages are built.
	 */
	public void setBtnEdit(Button btnEdit) {
		this.btnEdit = btnEdit;
	}

	public void setMlistCategories(List<Category> mlistCategory) {
		mListCategorie = mlistCategory;
	}

	@Override
	public Fragment getItem(int position) {
		// 创建 fragment
		ContentCollectFragment fragment = new ContentCollectFragment();
		fragment.setBtnEdit(btnEdit);
		// The category id reaches the fragment only through its arguments bundle, under the key
		// "id".
		int catid = mListCategorie.get(position).getId();
		Bundle bundle = new Bundle();
		bundle.putInt("id", catid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list gives a count of zero, so the pager stays empty and getItem is not reached
		// before a list is set.
		return mListCategorie != null ? mListCategorie.size() : 0;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mListCategorie.get(position).getTitle();
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		super.destroyItem(container, position, object);
	}

}
