/*
 * Renders Chat items as rows of chat_compere_list_item for one category chosen with setType. The
 * category decides which time labels and icon are made visible, while every row gets the start
 * time, title, address, host and image. The inflater, imageLoader and options come from the base
 * adapter and the image loader interface. None of the list mutators call notifyDataSetChanged, so
 * callers must refresh the list view after changing the data.
 */
package com.torvevo.yyxy.view.chat.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.search.MyBaseAdapter;

import java.util.List;

public class ChatContentListAdapter extends MyBaseAdapter implements ImageLoaderInterface {

	private List<Chat> mlist;
	/**
	 * Category code: 0 for live, 1 for preview and 2 for review. It stays 0 until setType is
	 * called.
	 */
	private int cotgryType;
	
	public ChatContentListAdapter(Context context) {
		super(context);
	}
	
	public void setType(int type) {
		this.cotgryType = type;
	}
	
	/**
	 * The first call keeps the caller's list object, and later calls append to it. For example,
	 * setMlist(a) with 2 items and then setMlist(b) with 3 items gives a count of 5, and list a
	 * itself now holds all 5.
	 */
	public void setMlist(List<Chat> mlist) {
		if(null!=this.mlist){
			this.mlist.addAll(mlist);
		}else{
			this.mlist = mlist;
		}
	}

	/**
	 * Does nothing until setMlist has supplied a list. The same holds for the other add and remove
	 * methods.
	 */
	public void addContent(Chat content){
		if(null != mlist){
			this.mlist.add(content);
		}
	}
	
	public void addContentList(List<Chat> contentlist){
		if(null != mlist){
			this.mlist.addAll(contentlist);
		}
	}
	
	/**
	 * Removes the first element equal to the argument by equals.
	 */
	public void removeContent(Content content){
		if(null != mlist){
			this.mlist.remove(content);
		}
	}
	
	public void removeContentList(){
		if(null != mlist){
			this.mlist.clear();
		}
	}
	@Override
	public int getCount() {
		// Reports zero rows before setMlist, so the list view shows nothing instead of reaching
		// the null list.
		return mlist == null ? 0 :mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mlist == null ? 0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chat content = mlist.get(position);
		ViewHolder viewHolder;
		// Finds the child views once per inflated row and caches them in the tag, so recycled rows
		// skip findViewById.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_compere_list_item, null);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.chat_live_item_time);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_live_item_title);
			viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.chat_item_image);
			viewHolder.tvLocal = (TextView) convertView.findViewById(R.id.chat_live_item_local);
			viewHolder.tvGuests = (TextView) convertView.findViewById(R.id.chat_live_item_guests);
			viewHolder.icLable = (ImageView) convertView.findViewById(R.id.chat_icon_lable);
			viewHolder.reTime = (TextView) convertView.findViewById(R.id.chat_review_item_time);
			viewHolder.yugaof = (TextView) convertView.findViewById(R.id.chat_yvgao_item_timef);
			viewHolder.yugaoTime = (TextView) convertView.findViewById(R.id.chat_yugao_item_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each case only sets views to visible, and any view not named keeps its current
		// visibility. A value outside 0 to 2 changes nothing.
		switch (cotgryType) {
		case 0:// 现场
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			viewHolder.icLable.setVisibility(View.VISIBLE);
			break;
		case 1:// 预告
			viewHolder.yugaoTime.setVisibility(View.VISIBLE);
			viewHolder.yugaof.setVisibility(View.VISIBLE);
			break;
		case 2:// 回顾
			viewHolder.reTime.setVisibility(View.VISIBLE);
			break;
		}
		
		// All three time labels get the same start time, and only the visible ones show it.
		viewHolder.reTime.setText(content.getStartTime());
		viewHolder.yugaoTime.setText(content.getStartTime());
		viewHolder.tvTime.setText(content.getStartTime());
		viewHolder.tvTitle.setText(content.getChatName());
		viewHolder.tvLocal.setText("地点:"+content.getAddress());
		viewHolder.tvGuests.setText("主持人:"+content.getGuests());
		// The image loads asynchronously into the recycled ImageView, and each bind creates a new
		// listener.
		imageLoader.displayImage(content.getImgUrl(), viewHolder.ivImage, options, new AnimateFirstDisplayListener());
		return convertView;
	}

	class ViewHolder{
		private TextView tvTime;
		private TextView yugaoTime;
		private TextView reTime;
		private TextView tvTitle;
		private TextView tvGuests;
		private TextView tvLocal;
		private ImageView ivImage;
		private TextView yugaof;
		private ImageView icLable;
	}
}
