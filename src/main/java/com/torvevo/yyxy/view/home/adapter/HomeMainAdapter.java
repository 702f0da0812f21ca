/*
 * Builds the home screen list from fixed rows and data rows. Row 0 is the recommended carousel and
 * row 1 the channel strip. One row follows for each HomeMainSection, and the last row is the
 * baoliao layout. The constructor creates the three managers and exposes them through getters so
 * callers can feed them data. bottomDistance is applied only to the final row.
 */
package com.torvevo.yyxy.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.view.home.handler.LayoutHandler;
import com.torvevo.yyxy.view.home.manager.HomeBaoLiaoManager;
import com.torvevo.yyxy.view.home.manager.HomeMainChannelManager;
import com.torvevo.yyxy.view.home.manager.HomeMainRecommendedManager;
import com.torvevo.yyxy.view.home.manager.HomeMainSectionManager;

import java.util.ArrayList;

public class HomeMainAdapter extends BaseAdapter {
	
	private ArrayList<HomeMainSection> sectionList;
	private LayoutInflater inflater;
	
	private HomeMainChannelManager channelMgr; //channel manager
	private View.OnClickListener channelAddListener;
	private HomeMainRecommendedManager recommendedMgr; //recommended session manager
	
	private HomeBaoLiaoManager blMgr;
	private int bottomDistance=0;
	
	private Context context;
	
	/**
	 * bottomDistance is kept for the last row, and screenWidth is passed only to the channel
	 * manager.
	 */
	public HomeMainAdapter(LayoutInflater inflater, Context context,int bottomDistance, int screenWidth){
		System.out.println("HomeMainAdapter bottomDistance = "+bottomDistance);
		this.bottomDistance = bottomDistance;
		this.context = context;
		this.inflater = inflater;
		blMgr = new HomeBaoLiaoManager(inflater, context);
		recommendedMgr = new HomeMainRecommendedManager(inflater,context);
		channelMgr = new HomeMainChannelManager(inflater, context,screenWidth);
		if (this.channelAddListener != null) {
			this.channelMgr.setChannelAddListener(channelAddListener);
		}
		// clear uses recommendedMgr, so it has to run after the managers are built.
		clear();
	}
	
	/**
	 * Stores the listener and forwards it to the channel manager, which exists from construction
	 * on.
	 */
	public void setChannelAddListener(View.OnClickListener channelAddListener){
		this.channelAddListener = channelAddListener;
		if (channelMgr != null) {
			channelMgr.setChannelAddListener(channelAddListener);
		}
	}
	
	public void setSectionList(ArrayList<HomeMainSection> sectionList){
		// Null is accepted; getCount then still reports the three fixed rows.
		this.sectionList = sectionList;
	}
	
	/**
	 * Resets to an empty section list and an empty recommended list while keeping the same
	 * managers.
	 */
	public void clear(){
		this.sectionList = new ArrayList<HomeMainSection>();
		recommendedMgr.setRecommendedList(new ArrayList<Content>());
	}
	
	public void setRecommendedList(ArrayList<Content> recommendedList){
		recommendedMgr.setRecommendedList(recommendedList);
	}
	
	public HomeMainRecommendedManager getRecommendedManager() {
		return recommendedMgr;
	}
	
	public HomeMainChannelManager getChannelManager() {
		return channelMgr;
	}
	
	public HomeBaoLiaoManager getBaoLiaoManager(){
		return blMgr;
	}
	
	@Override
	public int getCount() {
		// Example: 4 sections give 7 rows, with 0 recommended, 1 channels, 2 to 5 sections and 6
		// baoliao.
		return (sectionList == null) ? 3 : (sectionList.size()+3);
	}

	@Override
	public Object getItem(int position) {
		// Only section rows (2 to size+1) map to an item; the fixed rows and the baoliao row give
		// null.
		return (sectionList == null || position < 2 || position > sectionList.size()+1) ? null : sectionList.get(position-2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			if (position == 0) {
				// A visible carousel is sized to a 16:9 ratio against the parent. A hidden one is
				// collapsed to zero height and the manager's stop is called.
				if (recommendedMgr.getRecommendedLayout().getVisibility()== View.VISIBLE) {
					LayoutHandler.setHeight(recommendedMgr.getRecommendedLayout(), parent,16,9, 0);
				}else {
					LayoutHandler.setHeight(recommendedMgr.getRecommendedLayout(), parent,0,0, 0);
					recommendedMgr.stop();
				}
				// The same layout instance is returned on every call, and the recycled view is
				// ignored.
				return recommendedMgr.getRecommendedLayout();
			}else if (position == 1) {
				return channelMgr.getChannelLayout(parent);
			}else {
				int distanceBottom = 0;
				// Because the last row returns the baoliao layout just below, section rows reach
				// the section code with distanceBottom still 0.
				if(position == getCount()-1){
					distanceBottom = bottomDistance;
				}
				
				if(position == getCount()-1){
					return blMgr.getLayout(distanceBottom);
				}
			
				HomeMainSection section = sectionList.get(position-2);
				// A new section manager and view are built on every call rather than reusing the
				// recycled view.
				view = new HomeMainSectionManager().getSectionView(section, inflater, parent, context,distanceBottom);
				// Sections of item type 2 are sized to a 30:9 ratio.
				if(section.getItemType()==2) {
					LayoutHandler.setHeight((RelativeLayout) view, parent,30,9, distanceBottom);
				}
			}
		} catch (Exception e) {
			// Failures are logged and whatever view is held at that point is returned.
			e.printStackTrace();
		}
		return view;
	}
	
	public class Holder {
		HomeMainSection data;
	}
}
