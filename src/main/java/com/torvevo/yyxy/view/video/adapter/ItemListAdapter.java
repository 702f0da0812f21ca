/*
 * Shows sections as rows with an image and a title, from a list that the adapter owns. setItems
 * copies the given items into that list, clearData empties it, and getView recycles rows through a
 * ViewHolder. Images load asynchronously through imageLoader and options, which come from
 * ImageLoaderInterface.
 */
package com.torvevo.yyxy.view.video.adapter;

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

import java.util.ArrayList;

/**
 * 三级栏目列表: one row per section with its picture and title. The adapter keeps its own list,
 * so clearData does not empty the list that was given.
 */
public class ItemListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private LayoutInflater inflater;
	/**
	 * Created empty here, so getCount works before any items are set.
	 */
	private ArrayList<Category> list = new ArrayList<Category>();

	public ItemListAdapter(Context mcontext) {
		this.inflater = LayoutInflater.from(mcontext);
	}

	/**
	 * Appends rather than replaces: two calls without clearData in between show both batches, in
	 * order. Neither method notifies the list.
	 */
	public void setItems(ArrayList<Category> items) {
		list.addAll(items);
	}

	/**
	 * Only the adapter's copy is cleared; the caller must still call notifyDataSetChanged.
	 */
	public void clearData() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.video_item_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.video_item_list_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.video_item_list_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category item = list.get(position);
		holder.title.setText(item.getSection_title());
		// Called for recycled rows too, so the image view is pointed at the current item's URL and
		// not the previous row's.
		imageLoader.displayImage(item.getImg_url(), holder.image, options);
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView title;
	}
}
