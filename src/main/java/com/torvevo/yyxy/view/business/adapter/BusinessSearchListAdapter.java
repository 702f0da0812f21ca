/*
 * Lists search results as single-column Content rows with an image, title and introduction,
 * reusing a recycled row when one is supplied. Each row's tag holds its Content, so code holding
 * the row view can read the item back.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.List;

public class BusinessSearchListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	private List<Content> list;
	
	public BusinessSearchListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * The first list is kept by reference and later pages are appended into it; the view is not
	 * refreshed here.
	 */
	public void setContentList(List<Content> list) {
		if (null == this.list) {
			this.list = list;
		} else {
			this.list.addAll(list);
		}
	}
	
	/**
	 * Dropping the reference lets the next setContentList keep a new list, and the refresh redraws
	 * the view with no rows.
	 */
	public void clear() {
		this.list = null;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		try {
			Content content = list.get(position);
			if (null == convert) {
				convert = inflater.inflate(R.layout.business_list_item_single, null);
			}
			// The tag is set again on every bind so that a recycled row points at its new item.
			convert.setTag(content);
			imageLoader.displayImage(content.getImg_url(), (ImageView) convert.findViewById(R.id.business_list_item_single_imageview), options, new AnimateFirstDisplayListener());
			((TextView) convert.findViewById(R.id.business_list_item_single_titleview)).setText(content.getTitle());
			((TextView) convert.findViewById(R.id.business_list_item_single_introview)).setText(content.getIntroduce());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convert;
	}

}
