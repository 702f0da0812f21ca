package com.torvevo.yyxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of the album: square cells of the folder's pictures (items are the paths),
 * with a tick on those in the choose list. The choose list is the caller's own list, which it
 * changes itself.
 */
public class ImageGridAdapter extends BaseAdapter implements ImageLoaderInterface {

	private Context context;
	private List<String> list = new ArrayList<String>();
	private ArrayList<String> chooseList = new ArrayList<String>();

	public ImageGridAdapter(Context context) {
		this.context = context;
	}

	/** Adds the paths (a copy: the caller's list stays untouched). */
	public void setList(List<String> paths) {
		if (paths != null) {
			list.addAll(paths);
		}
	}

	public void removeAllItem() {
		list.clear();
	}

	public void setChooseList(ArrayList<String> chooseList) {
		this.chooseList = chooseList;
	}

	public ArrayList<String> getChooseList() {
		return chooseList;
	}

	/** Lets go of the choose list (without emptying it). */
	public void removeChooseItem() {
		chooseList = new ArrayList<String>();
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
			FrameLayout cell = new FrameLayout(context) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			holder = new ViewHolder();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.tick = new TextView(context);
			holder.tick.setText("\u2713");
			holder.tick.setTextColor(Color.WHITE);
			holder.tick.setBackgroundColor(0xff27a0e6);
			holder.tick.setGravity(Gravity.CENTER);
			cell.addView(holder.tick, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = list.get(position);
		imageLoader.displayImage("file://" + path, holder.image, options2);
		holder.tick.setVisibility(chooseList.contains(path) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView tick;
	}
}
