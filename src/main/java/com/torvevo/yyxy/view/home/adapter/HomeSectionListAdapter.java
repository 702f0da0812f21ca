/*
 * Lists the contents of a single HomeMainSection and builds each row's view from the section's
 * item type through HomeMainContentManager. It works on the section's own content list.
 * setContentList appends into that list and clear swaps in a new one on the section object, so
 * anyone holding the section sees both changes.
 */
package com.torvevo.yyxy.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.view.home.manager.HomeMainContentManager;

import java.util.ArrayList;

public class HomeSectionListAdapter extends BaseAdapter {
	
	private HomeMainSection section;
	private LayoutInflater inflater;
	
	/**
	 * constructor
	 * 
	 * @param section
	 * @param inflater
	 */
	public HomeSectionListAdapter(HomeMainSection section, LayoutInflater inflater) {
		this.section = section;
		this.inflater = inflater;
		
		// Ensures the content list is non-null so getCount and setContentList can use it directly.
		if (section.getContentList() == null) {
			clear();
		}
	}
	
	/**
	 * append contents to the section's content list
	 * @param list
	 */
	public void setContentList(ArrayList<Content> list) {
		// Appends rather than replaces, changing the section passed to the constructor.
		this.section.getContentList().addAll(list);
	}
	
	
	/**
	 * clear
	 */
	public void clear(){
		this.section.setContentList(new ArrayList<Content>());
	}

	
	@Override
	public int getCount() {
		// With a section, its content list is assumed non-null, as the constructor ensures.
		return (section == null) ? 0 : section.getContentList().size();
	}

	@Override
	public Object getItem(int position) {
		return (section == null) ? null : section.getContentList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			Content contentModel = section.getContentList().get(position);
			// Types 2, 6 and 5 build a new view on each call; any other type returns the recycled
			// view unchanged.
			if (section.getItemType()==2) {
				view = new HomeMainContentManager(contentModel,inflater).createAdContentView(parent);
			}			
			if (section.getItemType() == 6) {
				view = new HomeMainContentManager(contentModel,inflater).createNewsContentView(parent);
			}
			if (section.getItemType() == 5) {
				view = new HomeMainContentManager(contentModel,inflater).createVideoContentView(parent);
			}
			
			// The tag lets the row's Content be read back from the view.
			if(view!=null) view.setTag(contentModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
}
