/*
 * Feeds a list view with Content items, each row showing a title and an image sized to a 16:9 box
 * across the list width. Callers append items through setContentList and empty the list through
 * clear. getView inflates a row once, keeps its views in a Holder stored as the view's tag, and
 * reuses them when a row is recycled. Image loading uses the imageLoader and optionsrecommed
 * supplied by the implemented interface.
 */
package com.torvevo.yyxy.view.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class GalleryListAdapter extends BaseAdapter  implements ImageLoaderInterface{

	private List<Content>    	mListContent;
	private LayoutInflater  	inflater=null;
	private Context				mContext;
	

	public GalleryListAdapter(LayoutInflater flator , Context context){
		inflater 		= flator;
		mContext 		= context;
		mListContent    = new ArrayList<Content>();
	}
	
	/**
	 * Appends to the current list; only after clear has set it to null is the given list adopted
	 * as the backing list itself.
	 */
	public void setContentList(List<Content> list){
		if(mListContent==null)
			mListContent = list;
		else
			mListContent.addAll(list);
	}
	
	
	@Override
	public int getCount() {
		return mListContent==null? 0:mListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return  mListContent==null? null:mListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself.
		return  mListContent==null? 0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View 		view 	= null ;
		Holder 		holder  = null;
		Content  content = mListContent.get(position);
		if(convertView==null){
			int layout = R.layout.content_list_gallery_item;
			
			int imgViewID 	= R.id.content_list_gallery_imgview;
			int titleViewID	= R.id.content_list_gallery_titleview;
			


			view = inflater.inflate(layout, null);
			holder= new Holder();
			holder.imgView 			= (ImageView) view.findViewById(imgViewID);
			holder.titleView 		= (TextView) view.findViewById(titleViewID);

			view.setTag(holder);
		}else{
			view   = convertView;
			holder = (Holder) view.getTag();
		}
		holder.value = content;

		holder.titleView.setText(content.getTitle());
		// The image request starts before the height below is set; with a parent 1100 pixels wide
		// the height becomes (1080/16)*9 = 67*9 = 603, the integer division dropping the
		// remainder.
		imageLoader.displayImage(content.getImg_url(), 
				                 holder.imgView, optionsrecommed);
		// 16:9 image height based on the list width
		 holder.imgView.getLayoutParams().height= (((parent.getWidth()-20)/16 )*9);


		return view;
	}

	/**
	 * 清空数据
	 * 
	 */
	public void clear() {
		// Empties the list and then drops it, so getCount returns 0 until setContentList supplies
		// a new list.
		if (mListContent != null) {
			mListContent.removeAll(mListContent);
			mListContent = null;
		}
	}
	
	/**
	 * Row view cache stored as each row's tag; value holds the Content last bound to that row.
	 */
	public class Holder{
		public ImageView     imgView;
		public TextView      titleView;
		public TextView      commentNumView;
		public TextView      timeView;
		
		public Content	value;
	}

}
