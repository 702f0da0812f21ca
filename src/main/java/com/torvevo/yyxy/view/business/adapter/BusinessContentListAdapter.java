/*
 * Drives a list that can start with a recommended header row and then shows Content items one per
 * row or two per row, chosen by styleType (0 single, 1 double). The header view and its data
 * belong to a BusinessRecommendedManager. Whenever the manager holds items, position 0 is the
 * header and every later position is shifted back by one before the list is indexed. Item views
 * are inflated fresh on each getView call, tagged with their Content and wired to the shared click
 * listener, so the listener can read the clicked item from the view's tag.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.business.manager.BusinessRecommendedManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐和列表
 * 
 */
public class BusinessContentListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private int styleType;	//0:单列    1:双列
	private LayoutInflater inflater;
	private List<Content> list;
	private OnClickListener listener;
	/**
	 * Owns the header layout; its getSize decides whether the header row exists in getCount,
	 * getItem and getView.
	 */
	private BusinessRecommendedManager mgr;

	public void setRecommendedContentList(List<Content> list) {
		mgr.setContentList(list);
	}
	
	/**
	 * The inflater argument is not used; the inflater is taken from the context's system service
	 * instead.
	 */
	public BusinessContentListAdapter(Context context, int styleType, LayoutInflater inflater, OnClickListener listener) {
		this.styleType = styleType;
		this.listener = listener;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mgr = new BusinessRecommendedManager(this.inflater, this.listener);
		this.list = new ArrayList<Content>();
	}

	/**
	 * Adds the given items to the adapter's own list, so the caller's list object is not kept; no
	 * refresh is triggered.
	 */
	public void setContentList(List<Content> list) {
		if (null == this.list) {
			this.list = new ArrayList<Content>();
		}
		this.list.addAll(list);
	}
	
	/**
	 * Empties both the items and the header data, then refreshes so the list redraws without the
	 * old rows.
	 */
	public void clear() {
		if (null != this.list) {
			this.list.clear();
		}
		mgr.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Same effect as setRecommendedContentList: both hand the header items to the manager.
	 */
	public void setRecommendedList(List<Content> list) {
		mgr.setContentList(list);
	}

	/**
	 * The recommended header takes one extra row ahead of the items. In double style the count
	 * becomes size/2 + size%2, plus one for the header. For example, a header plus 5 items gives
	 * 5/2 + 1 + 1 = 4 rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (null == list) {
			count += 1;
		} else {
			if (mgr.getSize() > 0) {
				count += (list.size() + 1);
			} else {
				count += list.size();
			}
			if (styleType != 0) {
				count = (list.size() / 2) + (list.size() % 2) + (mgr.getSize() > 0 ? 1 : 0);
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (null != list) {
			// Skips the header row. In double style a row maps to the first of its two items; for
			// example, with a header, position 3 gives row 2 and item 4.
			int realPosition = position;
			if (mgr.getSize() > 0) {
				realPosition -= 1;
			}
			object = styleType == 0 ? list.get(realPosition) : list.get(realPosition * 2);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		try {
			int realPosition = position;
			if (mgr.getSize() > 0) {
				realPosition -= 1;
			}
			// The header spans the full width with a height of 9/16 of the list's measured width;
			// for example, 1080 px wide gives 1080 * 9 / 16 = 607 px.
			if (position == 0 && mgr.getSize() > 0) {
				mgr.getLayout().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getMeasuredWidth() * 9/16));
				return mgr.getLayout();
			}
			// The recycled view is not reused; a new row is inflated on every call.
			if (0 == styleType) {
				Content content = list.get(realPosition);
				convert = inflater.inflate(R.layout.business_list_item_single, null);
				convert.setTag(content);
				convert.setOnClickListener(listener);
				imageLoader.displayImage(content.getImg_url(), (ImageView) convert.findViewById(R.id.business_list_item_single_imageview), options, new AnimateFirstDisplayListener());
				((TextView) convert.findViewById(R.id.business_list_item_single_titleview)).setText(content.getTitle());
				((TextView) convert.findViewById(R.id.business_list_item_single_introview)).setText(content.getIntroduce());
			}
			if (1 == styleType) {
				convert = inflater.inflate(R.layout.business_list_item_double, null);
				Content content1 = list.get(realPosition*2);
				((LinearLayout) convert.findViewById(R.id.business_list_item_double_layout1)).setTag(content1);
				((LinearLayout) convert.findViewById(R.id.business_list_item_double_layout1)).setOnClickListener(listener);
				imageLoader.displayImage(content1.getImg_url(), (ImageView) convert.findViewById(R.id.business_list_item_double_imageview1), options, new AnimateFirstDisplayListener());
				((TextView) convert.findViewById(R.id.business_list_item_double_titleview1)).setText(content1.getTitle());
				((TextView) convert.findViewById(R.id.business_list_item_double_introview1)).setText(content1.getIntroduce());
				// An odd item count leaves the last row's second slot unbound; for example, 5
				// items put item 4 alone on row 2.
				if (realPosition*2+1 < list.size()) {
					Content content2 = list.get(realPosition*2+1);
					((LinearLayout) convert.findViewById(R.id.business_list_item_double_layout2)).setTag(content2);
					((LinearLayout) convert.findViewById(R.id.business_list_item_double_layout2)).setOnClickListener(listener);
					imageLoader.displayImage(content2.getImg_url(), (ImageView) convert.findViewById(R.id.business_list_item_double_imageview2), options, new AnimateFirstDisplayListener());
					((TextView) convert.findViewById(R.id.business_list_item_double_titleview2)).setText(content2.getTitle());
					((TextView) convert.findViewById(R.id.business_list_item_double_introview2)).setText(content2.getIntroduce());
				}
				// Each double row is half the list's measured width tall.
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, parent.getMeasuredWidth()/2);
				convert.setLayoutParams(lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convert;
	}
}
