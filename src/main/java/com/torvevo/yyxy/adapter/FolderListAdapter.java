/*
 * Builds each row of a folder list in code: a 64dp square thumbnail of the folder's top image next
 * to a "name(count)" label. The list passed to setLists is kept by reference, with null replaced
 * by an empty list, and setLists triggers no refresh. setSelectedItem stores the highlighted
 * position and calls notifyDataSetChanged. getView creates a row only when none is recycled, keeps
 * its views in a ViewHolder tag, and otherwise just rebinds the text, image and background.
 */
package com.torvevo.yyxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.yyxy.album.bean.ImageBean;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder column of the album: each row shows a folder's newest picture, its name and its
 * picture count; the selected folder is highlighted.
 */
public class FolderListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private Context context;
	private List<ImageBean> lists = new ArrayList<ImageBean>();
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedItem is called.
	 */
	private int selectedItem = -1;

	public FolderListAdapter(Context context) {
		this.context = context;
	}

	public void setLists(List<ImageBean> lists) {
		this.lists = lists != null ? lists : new ArrayList<ImageBean>();
	}

	public void setSelectedItem(int position) {
		selectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 64dp converted to pixels and truncated to int; at density 2.0 this is 128 px, and
			// the padding size / 8 is 16 px.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
					context.getResources().getDisplayMetrics());
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(size / 8, size / 8, size / 8, size / 8);
			row.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(holder.image, new LinearLayout.LayoutParams(size, size));
			holder.name = new TextView(context);
			holder.name.setPadding(size / 8, 0, 0, 0);
			row.addView(holder.name);
			// The tag carries the holder so the recycled branch below gets the views back without
			// searching the row.
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBean bean = lists.get(position);
		holder.name.setText(bean.getFolderName() + "(" + bean.getImageCounts() + ")");
		imageLoader.displayImage("file://" + bean.getTopImagePath(), holder.image, options2);
		// Set on every bind, not only for the selected row, because a recycled row would otherwise
		// keep the highlight of the position it showed before.
		convertView.setBackgroundColor(position == selectedItem ? Color.LTGRAY : Color.TRANSPARENT);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
