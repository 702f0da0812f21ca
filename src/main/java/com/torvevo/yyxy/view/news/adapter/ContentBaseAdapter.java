/*
 * Supplies a ListView with one row per Content item, each showing a title, a summary, an image
 * loaded by FinalBitmap and an icon. Callers fill and edit the backing list through setMlist and
 * the add and remove methods, and getView binds the item at each position into a recycled row
 * through a ViewHolder kept as the row's tag. setMlist must run before the list is displayed,
 * because getCount and getItem read the list with no null check.
 */
package com.torvevo.yyxy.view.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ContentBaseAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> mlist;
	/**
	 * Created once in the constructor and reused for every row's image.
	 */
	private FinalBitmap finalBitMap=null;
	public ContentBaseAdapter(Context context) {
		mContext=context;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		finalBitMap=FinalBitmap.create(mContext);
	}

	/**
	 * The first call keeps the given list by reference and later calls append into it, so
	 * setMlist(A) then setMlist(B) leaves A holding both sets of items.
	 */
	public void setMlist(List<Content> list){
		if (mlist!=null) {
			mlist.addAll(list);
		}else {
			mlist=list;
		}
	}
	/**
	 * This and the other edit methods do nothing until setMlist has supplied a list.
	 */
	public void addContent(Content content){
		if (mlist!=null) {
			mlist.add(content);
		}
	}
	public void addContentList(List<Content> list ){
		if (mlist!=null) {
			mlist.addAll(list);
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
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final  Content content=mlist.get(position);
		// A row is inflated and its children looked up only when no recycled view is offered;
		// otherwise the holder saved in the tag is reused.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.news_list_item, null);
			viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.news_title);
			viewHolder.tvInfo=(TextView)convertView.findViewById(R.id.news_summary);
			viewHolder.ivImage=(ImageView)convertView.findViewById(R.id.news_image_view);
			viewHolder.typeIcon=(ImageView)convertView.findViewById(R.id.iv_image_icon_video);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(content.getTitle());
		viewHolder.tvInfo.setText(content.getIntroduce());
		finalBitMap.display(viewHolder.ivImage, content.getImg_url());
		int type=content.getType();
		// Both branches are needed because a recycled row keeps the icon visibility of the item it
		// showed before.
		if (3==type) {
			viewHolder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.typeIcon.setVisibility(View.GONE);
		}


		return convertView;
	}
    /**
     * The drawable must be a BitmapDrawable; any other Drawable subclass fails the cast with a
     * ClassCastException.
     */
    public static Bitmap convertDrawableBitmapSimple(Drawable drawable) {  
    	 BitmapDrawable bd = (BitmapDrawable) drawable;  
        return bd.getBitmap();  
     }  
	class ViewHolder{
		private ImageView ivImage;
		private TextView tvTitle;
		private TextView tvInfo;
		private ImageView typeIcon;
	}

}
