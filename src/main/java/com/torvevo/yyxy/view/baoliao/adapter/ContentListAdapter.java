/*
 * Adapter that shows reported items as rows with a user name, time, summary, media-type icons and
 * a thumbnail of the first image. Data is only ever appended through addData or emptied through
 * clearData. The list is created lazily, so the count stays 0 until the first non-null addData.
 * Rows are recycled through a ViewHolder stored as the view tag. Thumbnails load through
 * imageLoader and options, which this class does not declare and so come through
 * ImageLoaderInterface.
 */
package com.torvevo.yyxy.view.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;

import java.util.ArrayList;
import java.util.List;

/**
* 报料列表的adapter
*/
public class ContentListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private List<ContentBaoliao> contentList;
	private LayoutInflater mInflater;

	public ContentListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}
	
	public void addData(List<ContentBaoliao> list) {
		if(list != null) {
			if(this.contentList == null) 
				this.contentList = new ArrayList<ContentBaoliao>();
			// Items are appended rather than replacing earlier ones; call clearData first to start
			// over.
			for(ContentBaoliao content : list) {
				this.contentList.add(content);
			}
		}
	}
	
	public List<ContentBaoliao> getDataList() {
		return contentList;
	}
	
	public void clearData() {
		if(contentList != null)
			contentList.clear();
	}

	@Override
	public int getCount() {
		return (contentList != null) ? contentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Throws if called before any data was added, because the list is still null; getCount
		// returns 0 then, so the ListView itself won't call this.
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int index = position;
		// Any exception while binding a row, such as a null user name on trim, is printed and the
		// view is returned partly filled.
		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.content_item_baoliao_new_yy_layout, null);
				
				holder.txt_uname = (TextView) convertView.findViewById(R.id.tv_baoliao_username);
				holder.txt_time = (TextView) convertView.findViewById(R.id.tv_baoliao_time);
				holder.txt_intro = (TextView) convertView.findViewById(R.id.tv_info);
			
				holder.iv_audio = (ImageView) convertView.findViewById(R.id.icon_audio);
				holder.iv_video = (ImageView) convertView.findViewById(R.id.icon_video);
				holder.iv_images = (ImageView) convertView.findViewById(R.id.icon_img);
				
				holder.ivImageLeft = (ImageView) convertView.findViewById(R.id.item_image_left);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ContentBaoliao c = (ContentBaoliao) getItem(index);
			
			if(c.hasImgList()) {
				
				List<String> list = c.getImgUrlList();
				int size = list.size();
				if(size > 0) {
					// Only the first image URL is used for the thumbnail.
					imageLoader.displayImage(list.get(0), holder.ivImageLeft, options);
					holder.ivImageLeft.setVisibility(View.VISIBLE);
				}
			} else {
				holder.ivImageLeft.setVisibility(View.GONE);
			}
			holder.txt_uname.setText(c.getUsername().trim());
			holder.txt_time.setText(c.getTime());
			holder.txt_intro.setText(c.getIntro());
			
			// Each media icon is shown, or removed from the layout, depending on whether the item
			// has that media type.
			setVisibility(holder.iv_video ,c.hasVideo());
			setVisibility(holder.iv_audio, c.hasAudio());
			setVisibility(holder.iv_images, c.hasImg());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private void setVisibility(View v, boolean isShow) {
		if(isShow)
			v.setVisibility(View.VISIBLE);
		else
			v.setVisibility(View.GONE);
	}
	
	/**
	 * Holds the row's child views, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView txt_uname;
		TextView txt_intro;
		TextView txt_title;
		TextView txt_time;
		ImageView iv_images;
		ImageView iv_video;
		ImageView iv_audio;
		ViewGroup image_layout;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView ivImageLeft;
		ImageView icon;
	}
}
