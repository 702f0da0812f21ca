/*
 * Feeds a list view with uploaded report items, optionally preceded by one fixed header view
 * placed at row 0. Callers append items with addData, may set the header with setRecommendView,
 * and must call setmContext before rows are drawn, because status colors are read from that
 * context's resources. getCount and getItem both shift by one when the header exists, and getView
 * reuses row views through a ViewHolder kept as the view's tag. The fromUser flag picks between
 * two row styles: review status shown and uploader hidden, or the reverse.
 */
package com.torvevo.yyxy.view.baoliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;

import java.util.ArrayList;
import java.util.List;

public class UploadedListAdapter extends BaseAdapter {

	private List<ContentBaoliao> contentList;
	private Context mContext;
	private LayoutInflater mInflater;
	private View recommendView;
	/**
	 * When true, rows show the review status and hide the uploader name; when false, status is
	 * hidden and the uploader name is shown if it is non-empty.
	 */
	private boolean fromUser = false;

	public UploadedListAdapter(Context ctx) {
		mInflater = LayoutInflater.from(ctx);
	}

	public UploadedListAdapter(Context ctx, boolean fromUser) {
		mInflater = LayoutInflater.from(ctx);
		this.fromUser = fromUser;
	}

	/**
	 * Must be called before getView renders an item row, since the status text colors are looked
	 * up through this context.
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public View getRecommendView() {
		return recommendView;
	}

	public void setRecommendView(View recommendView) {
		this.recommendView = recommendView;
	}

	/**
	 * Appends rather than replaces, creating the list on first use; a null argument is ignored and
	 * the existing items stay.
	 */
	public void addData(List<ContentBaoliao> cbList) {
		if (cbList != null) {
			if (contentList == null) {
				contentList = new ArrayList<ContentBaoliao>();
			}
			for (ContentBaoliao cb : cbList) {
				contentList.add(cb);
			}
		}
	}

	public List<ContentBaoliao> getDataList() {
		return contentList;
	}

	/**
	 * Empties the list but keeps it non-null, so getCount afterwards counts only the header, if
	 * any.
	 */
	public void clearData() {
		if (contentList != null)
			contentList.clear();
	}

	/**
	 * Counts the header as one extra row: five items plus a header give 6, a header alone gives 1,
	 * and neither gives 0.
	 */
	@Override
	public int getCount() {

		if (contentList == null && recommendView == null) {
			return 0;
		} else if (contentList != null && recommendView != null) {
			return contentList.size() + 1;
		} else if (contentList == null && recommendView != null) {
			return 1;
		} else {
			return contentList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// With a header, row 1 maps to item 0, so positions shift down by one; row 0 is not looked
		// up here because getView returns the header first.
		return contentList.get(recommendView != null ? (position - 1)
				: position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Any exception while binding is printed and the possibly half-bound convertView is
		// returned, so one bad item does not stop the list from drawing.
		try {
			if (this.recommendView != null) { // 推荐视图固定在第一行
				if (position == 0) {
					return recommendView;
				}
			}
			ViewHolder holder = null;
			if (convertView == null) { // 如果convertView为空，重新创建
				holder = new ViewHolder();
				convertView = findView(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				if (holder == null) { // holder为空，重新创建
					holder = new ViewHolder();
					convertView = findView(holder);
				}
			}
			ContentBaoliao c = (ContentBaoliao) getItem(position);
			holder.txt_time.setText(c.getTime());
			holder.txt_title.setText(c.getMessageTrim());
			// An empty uploader name always hides that line; otherwise fromUser decides.
			if (TextUtils.isEmpty(c.getUsername())) {
				holder.txt_people.setVisibility(View.GONE);
			} else {
				if (fromUser) {
					holder.txt_people.setVisibility(View.GONE);
				} else {
					holder.txt_people.setVisibility(View.VISIBLE);
					holder.txt_people.setText("报料人:" + c.getUsername().trim());
				}
			}
			// Status 0, 1 and 2 map to pending, approved and rejected with orange, blue and red
			// text; any other value leaves a recycled row's previous text and color in place.
			if (c.getStatus() == 0) {
				holder.txt_status.setText("未审核");
				holder.txt_status.setTextColor(mContext.getResources()
						.getColor(R.color.orange));
			} else if (c.getStatus() == 1) {
				holder.txt_status.setText("审核已通过");
				holder.txt_status.setTextColor(mContext.getResources()
						.getColor(R.color.blue));
			} else if (c.getStatus() == 2) {
				holder.txt_status.setText("审核未通过");
				holder.txt_status.setTextColor(mContext.getResources()
						.getColor(R.color.red));
			}
			if (fromUser) {
				holder.txt_status.setVisibility(View.VISIBLE);
			} else {
				holder.txt_status.setVisibility(View.GONE);
			}
			// Each media flag is shown only when the item has that kind of attachment, and is set
			// on every bind so recycled rows do not keep old flags.
			setVisibility(holder.iv_video, c.hasVideo());
			setVisibility(holder.iv_audio, c.hasAudio());
			setVisibility(holder.iv_images, c.hasImg());
			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private View findView(ViewHolder holder) {
		// Inflated without a parent; the holder is attached as the tag so later calls with this
		// view skip the child lookups.
		View convertView = mInflater.inflate(R.layout.uploaded_item, null);
		holder.txt_title = (TextView) convertView.findViewById(R.id.title);
		holder.txt_people = (TextView) convertView.findViewById(R.id.uname);
		holder.txt_time = (TextView) convertView.findViewById(R.id.time);
		holder.txt_status = (TextView) convertView.findViewById(R.id.status);

		holder.iv_audio = (ImageView) convertView.findViewById(R.id.audio_flag);
		holder.iv_video = (ImageView) convertView.findViewById(R.id.video_flag);
		holder.iv_images = (ImageView) convertView.findViewById(R.id.image_flag);
		convertView.setTag(holder);
		return convertView;
	}

	private void setVisibility(View v, boolean isShow) {
		if (isShow) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	static class ViewHolder {
		TextView txt_title;
		TextView txt_people;
		TextView txt_time;
		TextView txt_status;
		ImageView iv_audio;
		ImageView iv_video;
		ImageView iv_images;
	}

}
