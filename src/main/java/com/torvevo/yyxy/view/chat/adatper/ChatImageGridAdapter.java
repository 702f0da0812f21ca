/*
 * Shows ChatImage pictures in a grid, one chat_detail_grid_pic_item cell per image, loaded through
 * the shared imageLoader and options. Because the list field starts as an empty list, setImagelist
 * replaces it with the caller's list rather than appending to it. addItem, removeItem and
 * removeItemById change the list in place, and the caller must notify the grid afterwards.
 */
package com.torvevo.yyxy.view.chat.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.chat.bean.ChatImage;
import com.torvevo.yyxy.view.search.MyBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ChatImageGridAdapter extends MyBaseAdapter implements ImageLoaderInterface{

	/**
	 * Starts empty so getCount returns 0 before any data arrives.
	 */
	private ArrayList<ChatImage> imagelist = new ArrayList<ChatImage>();
	
	public ChatImageGridAdapter(Context mcontext) {
		super(mcontext);
	}

	
	/**
	 * With the field non-null, this takes the caller's raw list as the backing list, so later
	 * changes made through this adapter also change the caller's list.
	 */
	public void setImagelist(ArrayList imagelist) {
		if(this.imagelist == null){
			this.imagelist.addAll(imagelist);
		}else{
			this.imagelist = imagelist;
		}
	}


	@Override
	public int getCount() {
		return imagelist == null ? 0 :imagelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the image URL string, not the ChatImage object.
		return imagelist.get(position).getImgUrl();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		private ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatImage content = imagelist.get(position);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_detail_grid_pic_item, null);
			convertView.setTag(holder);
		}else {
			holder = ( ViewHolder) convertView.getTag();
		}
		// The ImageView is looked up on every bind, not cached when the cell is created.
		holder.image = (ImageView) convertView.findViewById(R.id.image_chat_grid);
		imageLoader.displayImage(content.getImgUrl(), holder.image, options, new AnimateFirstDisplayListener());
		
		return convertView;
	}
	
	public void addItem(ChatImage img){
		if(imagelist != null && img != null){
			this.imagelist.add(img);
		}
	}
	
	public void removeItem(ChatImage img){
		if(imagelist != null && img != null){
			this.imagelist.remove(img);
		}
	}
	
	/**
	 * Stops at the first element whose id equals imgId. The break also keeps the iterator from
	 * advancing after the list was changed. An element with a null id throws here, and the stack
	 * trace is printed with the list unchanged from that point.
	 */
	public void removeItemById(String imgId){
		try {
			Iterator<ChatImage> iterator = imagelist.iterator();
			while(iterator.hasNext()){
				ChatImage image = iterator.next();
				if(image.getId().equals(imgId)){
					imagelist.remove(image);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
