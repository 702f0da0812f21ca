/*
 * Builds the views for a channel editing screen from the rows ChannelHandler reads. Construction
 * runs init, which loads the not-added channels and inflates one view for each into allList.
 * getMineList reloads the added channels from the database and inflates a fresh view for each one
 * on every call. addToMine and deleteMine write mineSort changes through
 * ChannelHandler.updateChannel and then rerun init, so the not-added lists are rebuilt, while the
 * mine views are rebuilt only by the next getMineList call.
 */
package com.torvevo.yyxy.view.channel.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.channel.handler.ChannelHandler;

import java.util.ArrayList;

public class ChannelManager {
	
	private Context context;
	private ArrayList<HomeMainChannel> channelList;	//未加入频道的HomeMainChannel对象
	private ArrayList<HomeMainChannel> myList;		//我的频道中存放的HomeMainChannel对象
	private LayoutInflater inflater;	
	private int width;					//用于调整字体大小的宽度
	private ArrayList<View> mineList;	//我的频道中存放的View对象
	private ArrayList<View> allList;	//用于显示“可添加"频道的View

	/**
	 * Holds the not-added channels from the last init, not a live query.
	 */
	public ArrayList<HomeMainChannel> getChannelList() {
		return channelList;
	}
	/**
	 * Null until getMineList has run once.
	 */
	public ArrayList<HomeMainChannel> getMyList() {
		return myList;
	}
	/**
	 * 获取我的频道列表
	 * @return	我的频道
	 */
	public ArrayList<View> getMineList() {
		myList = ChannelHandler.getMineChannelList();
		mineList = new ArrayList<View>();
		for (int i = 0; i < myList.size(); i++) {
			mineList.add(displayView(myList.get(i)));
		}
		return mineList;
	}
	/**
	 * 获取可添加频道列表
	 * @return	可添加频道
	 */
	public ArrayList<View> getAllList() {
		return allList;
	}
	public ChannelManager(LayoutInflater inflater, Context context, int width) {
		this.context = context;
		this.inflater = inflater;
		this.width = width;
		init();
	}
	
	private void init() {
		// New list objects replace the old ones, so lists handed out earlier keep their outdated
		// views.
		allList = new ArrayList<View>();
		channelList = ChannelHandler.getUnregistedChannelList();
		for (int i = 0; i < channelList.size(); i++) {
			createView(channelList.get(i));
		}
	}
	/**
	 * 添加频道到我的频道
	 * @param list	添加的频道
	 */
	public void addToMine(ArrayList<HomeMainChannel> list) {
		// Each channel's current mineSort is written as it is, so it shows in the mine list only
		// if the caller set it positive; a negative value leaves it not added.
		for (int i = 0; i < list.size(); i++) {
			ChannelHandler.updateChannel(list.get(i));
		}
		init();
	}
	
	public void deleteMine(HomeMainChannel channel) {
		if (channel!=null) {
			// -1 makes the row match the mineSort<0 filter of the not-added query.
			channel.setMineSort(-1);
			ChannelHandler.updateChannel(channel);
			init();
		}
	}
	
	private View displayView(HomeMainChannel channel){
		Utils.adjustFontSize(width);
		// Inflated without a parent, so the caller must attach the view; each call yields a
		// separate view.
		View view = inflater.inflate(R.layout.channel_item_news, null);
		TextView textView = (TextView)view.findViewById(R.id.channel_item_textview);
		ImageButton imgBtn = (ImageButton)view.findViewById(R.id.channel_item_imagebutton);
		// The channel object is stored in the button's tag, so click handling can recover which
		// channel the view stands for.
		imgBtn.setTag(channel);
		// Type picks the label and icon; an unknown type keeps the layout's defaults.
		switch (channel.getType()) {
		case 1:
			textView.setText(R.string.category_channel_news);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_news_normal));
			break;
		case 2:
			textView.setText(R.string.category_channel_live);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_live_normal));
			break;
		case 3:
			textView.setText(R.string.category_channel_vod);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_musicact_normal));
			
			break;
		case 4:
			textView.setText(R.string.category_channel_baoliao);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_research_normal));
			break;
		case 5:
			textView.setText(R.string.category_channel_topic);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_biyeyanchu_normal));
			
			break;
		case 6:
			textView.setText(R.string.category_channel_weather);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_artpractice_normal));
			break;
		case 7:
			textView.setText(R.string.category_channel_broadcast);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_competition_normal));
			break;
		case 8:
			textView.setText(R.string.category_channel_yummy);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_guojijiaoliu_normal));
			break;
		case 9:
			textView.setText(R.string.category_channer_business);
			imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_chat_normal));
			break;
		case 10:
            textView.setText(R.string.category_channel_note);
            imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_note_normal));
            break;
		case 11:
            textView.setText(R.string.category_channel_video);
            imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_video_normal));
            break;
		default:
			break;
		}
		return view;
	}
	
	/**
	 * 为频道创建View并加入可添加频道的集合中
	 * @param channel
	 */
	public void createView(HomeMainChannel channel) {
		// Appends to the current allList, which the next init replaces.
		View view = displayView(channel);
		allList.add(view);
	}
}
