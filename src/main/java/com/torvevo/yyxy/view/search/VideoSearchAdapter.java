/*
 * Backs the search result list: it holds the accumulated Content rows and binds each one to a row
 * showing an image, a title and a date. Images load through the imageLoader and options that come
 * with ImageLoaderInterface. The activity feeds it pages through setContentList and then calls
 * notifyDataSetChanged.
 */
package com.torvevo.yyxy.view.search;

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

import java.util.List;

public class VideoSearchAdapter extends BaseAdapter implements
		ImageLoaderInterface {
	private Content content;
	private Context mContext;
	private List<Content> contentlist;
	private ViewHolder viewHolder;
	private LayoutInflater minflater;

	VideoSearchAdapter(Context mcontext, LayoutInflater inflater) {
		mContext = mcontext;
		// The inflater is taken from the context's layout inflater service.
		minflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setContentList(List<Content> list) {
		// The first list is kept by reference and later pages are added into that same list, so
		// after pages of 10 and 10 rows getCount returns 20.
		if (contentlist != null) {
			contentlist.addAll(list);
		} else
			contentlist = list;

	}

	@Override
	public int getCount() {
		return contentlist == null ? 0 : contentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return contentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row brings its ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = minflater.inflate(R.layout.video_search_list_item,
					null);
			viewHolder.imageview = (ImageView) convertView
					.findViewById(R.id.search_item_img);
			viewHolder.tite = (TextView) convertView
					.findViewById(R.id.search_item_txt);
			viewHolder.creat = (TextView) convertView
					.findViewById(R.id.search_item_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		content = contentlist.get(position);

		imageLoader.displayImage(content.getImg_url(), viewHolder.imageview,
				options);
		viewHolder.tite.setText(content.getTitle());
		viewHolder.creat.setText(content.getCreate());
		return convertView;
	}

	class ViewHolder {
		private ImageView imageview;
		private TextView tite, creat;
	}

}
