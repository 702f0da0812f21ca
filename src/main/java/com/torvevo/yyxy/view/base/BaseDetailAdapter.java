/*
 * Pager adapter whose page count and tab titles come from a caller-supplied list of titles. The
 * detail id and JSON string are only stored here for subclasses, and getItem returns no fragment,
 * leaving page creation to subclasses.
 */
package com.torvevo.yyxy.view.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;

import java.util.List;

public class BaseDetailAdapter extends FragmentStatePagerAdapter {

	protected List<String> tabTitleList;
	protected int detailId = -1;
	protected LayoutInflater inflater;
	protected String jsonString;

	public BaseDetailAdapter(FragmentManager fm){
		super(fm);
	}
	
	public void setDetailId(int id) {
		this.detailId = id;
	}

	public void setDetailJsonString(String str) {
		this.jsonString = str;
	}

	/**
	 * A null list is ignored, so the previous titles stay in place.
	 */
	public void setTabTitleList(List<String> list) {
		if (list != null) {
			this.tabTitleList = list;
		}
	}

	@Override
	public int getCount() {
		return tabTitleList == null ? 0 : tabTitleList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitleList == null ? null : tabTitleList.get(position);
	}

}
