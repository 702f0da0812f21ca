/*
 * Lays out the user's own channels as a four-column grid of absolutely positioned children in a
 * RelativeLayout. A toggle button folds the grid to the first four channels or unfolds it to show
 * all of them. The channel views come from ChannelManager.getMineList. Each fold change or refresh
 * clears the grid and re-adds the views, appending the add-channel view when there is room. Cell
 * sizes need the container passed to getChannelLayout, so no view is placed before that call.
 */
package com.torvevo.yyxy.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.view.channel.handler.ClickHandler;
import com.torvevo.yyxy.view.channel.manager.ChannelManager;

import java.util.ArrayList;

public class HomeMainChannelManager{

	private Context context = null;
	private LayoutInflater inflater = null;
	private LinearLayout layout = null;
	private ImageButton btn = null;
	private RelativeLayout channelLayout = null;
	private ChannelManager mgr = null;
	private View.OnClickListener channelAddListener = null;
	
	private View addView = null;
	private ImageButton addBtn = null;
	private boolean isFold = true;
	
	private ViewGroup container = null;
	
	private boolean isInited = false;
	
	private int singleHeight = -1;
	public HomeMainChannelManager(LayoutInflater inflater,Context context,int width){
		this.context = context;
		this.inflater = inflater;
		layout = (LinearLayout) this.inflater.inflate(R.layout.home_list_channel_layout, null);
		channelLayout = (RelativeLayout) layout.findViewById(R.id.home_channel_relativelayout);
		btn = (ImageButton)layout.findViewById(R.id.home_channel_layout_btn);
		
		addView = inflater.inflate(R.layout.channel_item_add, null);
		addBtn = (ImageButton) addView.findViewById(R.id.channel_item_addbutton);
		
		// ChannelManager supplies the channel views and receives the width unchanged.
		mgr = new ChannelManager(inflater, context, width);
		
		btn.setOnClickListener(new OnButtonClickListener());
		// channelAddListener is still null here; setChannelAddListener attaches the real listener
		// later.
		addBtn.setOnClickListener(channelAddListener);
	
	}
	
	
	public void setChannelAddListener(View.OnClickListener l){
		channelAddListener = l;
		if(addBtn!=null){
			addBtn.setOnClickListener(channelAddListener);
		}
	}
	
	/**
	 * Folded, the list is capped at four. The add view is appended when the grid is unfolded, or
	 * when there are fewer than four channels; folded with four or more, it is left out.
	 */
	private void addMineChannelView(ArrayList<View> viewList){

		channelLayout.removeAllViews();
		
		int mineChannelCount = viewList.size();
		if(isFold&&(mineChannelCount>4)){
			mineChannelCount = 4;
		}
		
		for(int i=0;i<mineChannelCount;i++)
		{
			addMineChannelView(viewList.get(i));
				// A fresh listener is set on each pass; the image button's tag must hold the
				// HomeMainChannel to open.
				viewList.get(i).findViewById(R.id.channel_item_imagebutton)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								HomeMainChannel channel = (HomeMainChannel)v.getTag();
								ClickHandler.openChannel(channel, context);
							}
						});
		}

		if(!isFold||(mineChannelCount<4)){
			addMineChannelView(addView);
		}	
	
	}

	/**
	 * Places the view in the next grid cell, using the current child count as its index: column
	 * index % 4, row index / 4. In a container 804 px wide each cell is 200 px, so index 5 with
	 * height 120 lands at left 200, top 135.
	 */
	private void addMineChannelView(View view){
		
		if(container!=null){
			
			int row = 4; // 列
			int itemLeftMarign = 0;
			int itemBottomMarign = 15;
			int bottom=0;
			int left=0;
		
			int index = channelLayout.getChildCount();
			int width= (container.getWidth()-4)/row;
			
			RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			channelLayout.addView(view,btnLp);
			
			// Uses the cached singleHeight first, then the view's earlier measurement; if both are
			// zero, it measures the view at the cell width with unbounded height.
			int height = singleHeight>0?singleHeight:view.getMeasuredHeight();
			if(height<=0){
				view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				height = view.getMeasuredHeight();
			}
			
			bottom = (index / row) * (height + itemBottomMarign);
			left = index % row * (width + itemLeftMarign);

			btnLp.topMargin = bottom;
			btnLp.leftMargin = left;
			view.setLayoutParams(btnLp);
		}
	}
		
	public LinearLayout getChannelLayout(ViewGroup container){
		this.container = container;
		// Caches the first placed child's height once, taking the larger of its measured and
		// laid-out heights, so that all rows share one step.
		if(channelLayout.getChildCount()>0&&(singleHeight<=0)){
			singleHeight = Math.max(channelLayout.getChildAt(0).getMeasuredHeight(), channelLayout.getChildAt(0).getHeight());
		}
		refresh();

		return layout;
	}

	public void setIsFold(boolean _isFold){
		isFold = _isFold;
		if(isFold){
			// setBackgroundDrawable and getDrawable(int) are the older Android API forms.
			btn.setImageDrawable(layout.getResources().getDrawable(R.drawable.home_list_channel_down_icon));
			btn.setBackgroundDrawable(layout.getResources().getDrawable(R.color.transparent));
		}
		else{
			btn.setImageDrawable(layout.getResources().getDrawable(R.drawable.home_list_channel_up_icon));
			btn.setBackgroundDrawable(layout.getResources().getDrawable(R.color.transparent));
		}
		addMineChannelView(mgr.getMineList());
	
	}
	
	public void refresh(){
		setIsFold(isFold);
	}
	
	class OnButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			isInited = true;
			setIsFold(!isFold);
		}
		
	}
}
