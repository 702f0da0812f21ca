/*
 * Backs a list of collected Content items, showing each item's title and image and recording every
 * inflated row view in viewList so that edit mode can show or hide all row checkboxes at once.
 * Only removeById and the two type filters call notifyDataSetChanged themselves.
 */
package com.torvevo.yyxy.view.histroy.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class CollectContentAdapter extends BaseAdapter implements
		ImageLoaderInterface {
	private List<Content> newsList;
	private List<Content> removeList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Every row view inflated by getView, each added once. setEdit and reset walk it to toggle the
	 * checkboxes.
	 */
	private ArrayList<View> viewList;

	class ViewHolder {
		private CheckBox cbChoose;
		public TextView mTitle;
		public TextView mSummary;
		public TextView mTime;
		public ImageView mNewsImg;

	}

	/**
	 * The first call keeps the given list itself as the backing list, and later calls append its
	 * items. Each call also replaces viewList with an empty list, so setEdit and reset no longer
	 * reach rows inflated before the call.
	 */
	public void setNewsList(List<Content> mnewsList) {
		viewList = new ArrayList<View>();
		if (newsList == null) {
			this.newsList = mnewsList;
		} else {
			newsList.addAll(mnewsList);
		}
	}

	public CollectContentAdapter(Context context) {

		// The field is still null here, so the backing list stays null and getCount reports 0
		// until setNewsList is called. This call also creates viewList.
		setNewsList(newsList);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return newsList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Content news = newsList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_list_item, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.mSummary = (TextView) convertView
					.findViewById(R.id.news_summary);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.news_time);
			holder.mNewsImg = (ImageView) convertView
					.findViewById(R.id.news_image_view);
			holder.cbChoose = (CheckBox) convertView.findViewById(R.id.news_checkbox);
			// Only freshly inflated rows are recorded, because a recycled row was added when it
			// was first created.
			viewList.add(convertView);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Title and image are bound on every call, so a recycled row shows the item at its new
		// position. imageLoader and options come from ImageLoaderInterface.
		holder.mTitle.setText(news.getTitle());
		imageLoader.displayImage(news.getImg_url(),
				holder.mNewsImg, options);
		return convertView;
	}

	/**
	 * Neither this method nor removeAllItem notifies the list, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void addItem(Content news) {

		newsList.add(news);
	}

	public void removeAllItem() {
		newsList.clear();
	}
	public void removeById(Content news) {
		newsList.remove(news);
		notifyDataSetChanged();
		
	}

	public void setEdit() {
		if (viewList != null) {
			// Each entry into edit mode starts a fresh, empty removeList.
			removeList = new ArrayList<Content>();
			for (int i = 0; i < viewList.size(); i++) {
				ViewHolder holder = (ViewHolder) viewList.get(i).getTag();
				holder.cbChoose.setVisibility(View.VISIBLE);
				System.out.println("=======setEdit========");
			}
		}
	}

	public void reset() {
		if (viewList != null) {
			for (int i = 0; i < viewList.size(); i++) {
				ViewHolder holder = (ViewHolder) viewList.get(i).getTag();
				holder.cbChoose.setVisibility(View.GONE);
			}
		}
	}

	public void removeByType(int mType) {
		for (int i = 0; i < newsList.size(); i++) {
			if (newsList.get(i).getType() == mType) {
				newsList.remove(newsList.get(i));
				// Stepping back makes the item that shifted into slot i the next one checked. For
				// types [1,1,2] and mType 1, i=0 removes the first item, drops to -1, returns to 0
				// and removes the second, leaving [2].
				i--;
			}
		}
		notifyDataSetChanged();
	}

	public void removeByTypeId(int mTypeid) {
		for (int i = 0; i < newsList.size(); i++) {
			// Same in-place filter as removeByType, matched on getTypeid instead.
			if (newsList.get(i).getTypeid() == mTypeid) {
				newsList.remove(newsList.get(i));
				i--;
			}
		}
		notifyDataSetChanged();
	}
}
