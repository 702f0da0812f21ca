/*
 * Shows search results as rows with a title, a location, a release time and an image, which is
 * drawn by the imageLoader and options reached through ImageLoaderInterface. setContentList stores
 * the first list it gets by reference and appends every later list into that same object, so pages
 * pile up in one list. clear and removeAllItem both empty it in place, and removeAllItem notifies
 * the view even when no list has been set.
 */
package com.torvevo.yyxy.view.search;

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

/**
 * 搜索结果的适配器
 */
public class SearchAdapter extends BaseAdapter implements ImageLoaderInterface {
	
	private LayoutInflater inflater;
	private List<Content> list = null;
	
	public SearchAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	
	/**
	 * Null input is ignored. Because the first list is stored rather than copied, a later call
	 * such as setContentList(page2) also adds page2's items to the caller's original list.
	 */
	public void setContentList(List<Content> list) {
		if (list != null) {
			if (this.list == null) {
				this.list = list;
			} else {
				this.list.addAll(list);
			}
		}
	}
	
	public void clear() {
		if (this.list != null) {
			this.list.clear();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the content itself rather than from the position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built whenever the recycled view carries no holder tag, not only when
		// convertView is null.
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_yy_list_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.news_item_txt_title);
			holder.tvlocation = (TextView) convertView.findViewById(R.id.tv_item_location);
			holder.tvreleasetime = (TextView) convertView.findViewById(R.id.tv_item_releasetime);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.news_image_view);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_image_icon_video);
			
			convertView.setTag(holder);
		}
		Content c = (Content) getItem(position);
		holder.tvTitle.setText(getStr(c.getTitle()));
		holder.tvlocation.setText("发布地点:"+getStr(c.getLocation()));
		holder.tvreleasetime.setText("发布时间:"+getStr(c.getReleaseTime()));
		// The image is requested on every bind, so a recycled row gets the URL of its new item.
		imageLoader.displayImage(c.getImg_url(), holder.ivImage, options);
		return convertView;
	}
	
	public void removeAllItem() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Maps null and empty strings to "" so that the prefixed labels read 发布地点: and do not end in
	 * the word null.
	 */
	private String getStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}else {
			return str;
		}
	}
	
	class ViewHolder {
		private TextView tvTitle;//标题
		private TextView tvlocation;//地点
		private TextView tvreleasetime;//时间
		private ImageView ivImage;//图片
		private ImageView typeIcon;
	}

}
