/*
 * Lists guest previews, one chat_foreshow_list_item row per ChatImage, showing the guest photo,
 * name and a labelled description. setGuestImageList adopts the first list it is given and appends
 * any later lists to it. Images load through the shared imageLoader and options without a display
 * listener.
 */
package com.torvevo.yyxy.view.chat.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.chat.bean.ChatImage;

import java.util.List;

/***
 * Description: 嘉宾预展
 */
public class ForeshowListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Null until setGuestImageList is called, so getCount returns 0 before then.
	 */
	private List<ChatImage> imageList;

	class ViewHolder {
		ImageView imageview;
		TextView nametxt ;
		TextView professiontxt;
		TextView workstxt;
	}
	
	public ForeshowListAdapter(Context mcontext){
		this.mContext = mcontext;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The first call keeps the caller's list object, so appending later batches also grows that
	 * object. For example, batches of 4 and 2 give 6 rows.
	 */
	public void setGuestImageList(List<ChatImage> imgList){
		if(imageList != null){
			imageList.addAll(imgList);
		}else{
			imageList = imgList;
		}
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The four child views are found once per inflated row and reused through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_foreshow_list_item, null);			
			holder.imageview = (ImageView) convertView.findViewById(R.id.foreshow_img);
			holder.nametxt = (TextView) convertView.findViewById(R.id.guestname);
			holder.professiontxt = (TextView) convertView.findViewById(R.id.foreshow_profession);
			holder.workstxt = (TextView) convertView.findViewById(R.id.foreshow_works);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatImage image = imageList.get(position);	
		// Unlike the chat adapters, this call passes no listener, so no first-display animation is
		// attached.
		imageLoader.displayImage(image.getImgUrl(), holder.imageview, options);
		holder.nametxt.setText(image.getGuestName());
		// The description is prefixed with a label. A null description is shown as the text null
		// by string concatenation.
		holder.workstxt.setText("简介 : "+image.getDescription());
		return convertView;
	}
}
