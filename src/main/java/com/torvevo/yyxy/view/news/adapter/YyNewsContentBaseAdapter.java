/*
 * Fills a list of Content items with rows showing the title, a labelled place and a labelled
 * release time, plus an image loaded through the imageLoader and options from
 * ImageLoaderInterface. Unlike the other list adapters here, its count, item and id queries return
 * 0 or null while no list is set. Callers supply and edit the list through setMlist and the add
 * and remove methods, and getView binds each item into a recycled row through its ViewHolder tag.
 */
package com.torvevo.yyxy.view.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.List;

public class YyNewsContentBaseAdapter extends BaseAdapter implements ImageLoaderInterface{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> mlist;

	public YyNewsContentBaseAdapter(Context context) {
		mContext=context;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The first call keeps the list by reference and later calls append, so setMlist(A) then
	 * setMlist(B) leaves A holding B's items too.
	 */
	public void setMlist(List<Content> list){
		if (mlist!=null) {
			mlist.addAll(list);
		}else {
			mlist=list;
		}
	}
	public void addContent(Content content){
		if (mlist!=null) {
			mlist.add(content);
		}
	}
	/**
	 * Behaves like setMlist: adopts the list when none is set, otherwise appends to it.
	 */
	public void addContentList(List<Content> list ){
		if (mlist!=null) {
			mlist.addAll(list);
		}else {
			mlist=list;
		}
	}
	
	public void removeContent(Content content){
		if (mlist!=null) {
			mlist.remove(content);
		}
	}
	public void removeContentList(){
		if (mlist!=null) {
			mlist.clear();
		}
	}

	@Override
	public int getCount() {
		return mlist!=null?mlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mlist!=null?mlist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return mlist!=null?position:0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// No null check is needed, since the ListView asks for rows only while getCount is above
		// 0, which requires a list.
		Content content=mlist.get(position);
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.news_yy_list_item, null);
			viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.news_item_txt_title);
			viewHolder.tvlocation=(TextView)convertView.findViewById(R.id.tv_item_location);
			viewHolder.tvreleasetime=(TextView)convertView.findViewById(R.id.tv_item_releasetime);
			viewHolder.ivImage=(ImageView)convertView.findViewById(R.id.news_image_view);
			viewHolder.typeIcon=(ImageView)convertView.findViewById(R.id.iv_image_icon_video);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Null or empty fields show as empty text, while the fixed labels before the place and
		// time still appear.
		viewHolder.tvTitle.setText(getStr(content.getTitle()));
		viewHolder.tvlocation.setText("发布地点:"+ getStr(content.getLocation()));
		viewHolder.tvreleasetime.setText("发布时间:"+ getStr(content.getReleaseTime()));
		// With no URL, any pending load for this view is cancelled and its image cleared, so a
		// recycled row neither shows the previous item's picture nor receives it when that load
		// finishes.
		if (!TextUtils.isEmpty(content.getImg_url())) {
			imageLoader.displayImage(content.getImg_url(), viewHolder.ivImage, options);
		}else {
			imageLoader.cancelDisplayTask(viewHolder.ivImage);
			viewHolder.ivImage.setImageDrawable(null);
		}


		return convertView;
	}
    public static Bitmap convertDrawableBitmapSimple(Drawable drawable) {  
    	 BitmapDrawable bd = (BitmapDrawable) drawable;  
        return bd.getBitmap();  
     }  
    /**
     * Maps null or empty text to "".
     */
    private String getStr(String text) {
		return TextUtils.isEmpty(text)?"":text;
	}
	class ViewHolder{
		private ImageView ivImage;
		private TextView tvTitle;
		private TextView tvlocation;
		private TextView tvreleasetime;
		private ImageView typeIcon;
		
	}

}
