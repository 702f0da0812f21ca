/*
 * Feeds a list view with Category rows, each showing a title and an image loaded through the
 * imageLoader and optionbusiness values that come from ImageLoaderInterface. Callers fill the data
 * with setContentList, which keeps the first list and appends later ones to it. They empty it with
 * removeContentList. Neither call notifies the view, so the caller must trigger the refresh.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.List;

public class BusinessAdapter extends BaseAdapter implements ImageLoaderInterface{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Category> mlist;
	private ViewHolder viewholder;
	
	public BusinessAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * The first call keeps the caller's list object itself, so later calls append into that same
	 * object and removeContentList empties it.
	 */
	public void setContentList(List<Category> contentlist){
		if(mlist == null){
			mlist = contentlist;
		}else{
			mlist.addAll(contentlist);
		}
		
	}
	public void removeContentList(){
		if(mlist !=null){
			mlist.clear();
		}
	}
	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mlist == null? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated and their title and image views cached in a ViewHolder tag only when
		// no recycled row is supplied; a recycled row brings its holder back through getTag.
		if (convertView == null){
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_business_list_item, null);
			viewholder.columnName = (TextView) convertView.findViewById(R.id.business_title);
			viewholder.columnImage = (ImageView) convertView.findViewById(R.id.business_btn);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Category content = mlist.get(position);
	viewholder.columnName.setText(content.getTitle());
		imageLoader.displayImage(content.getImg_url(), viewholder.columnImage, optionbusiness);
		return convertView;
	}
	
	class ViewHolder {
		private TextView columnName;
		private ImageView columnImage;
	}
	
}
