/*
 * Binds a list of Content comments to rows showing nick, text, time and a user photo, recycling
 * row views through a ViewHolder tag. The list grows through setmList, which keeps the first list
 * it gets and appends to it afterwards, and removeAllItem empties it in place.
 */
package com.torvevo.yyxy.view.comment.adapter;

import android.content.Context;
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
 * 评论列表适配器
 * 
 */
public class CommentListAdapter extends BaseAdapter implements
		ImageLoaderInterface {
	private Context context;
	private List<Content> mList;
	/**
	 * The first call with a list stores the caller's list object itself, not a copy; later calls
	 * addAll into that same object, so the list the activity first passed also grows.
	 */
	public void setmList(List<Content> mmList) {
		if (mList == null) {
			mList = mmList;
		} else {
			mList.addAll(mmList);
		}
	}
	private LayoutInflater inflater;

	public CommentListAdapter(Context context) {
		setmList(mList);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// mList stays null until the first setmList, so the count is 0 and the ListView asks for
		// no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Content mContent = mList.get(position);
		// A recycled row already holds its ViewHolder in its tag, so views are looked up only when
		// a row is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder.mNick = (TextView) convertView
					.findViewById(R.id.tv_comment_nick);
			holder.mCommentContent = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.tv_comment_created);
			holder.mmImg = (ImageView) convertView
					.findViewById(R.id.iv_comment_userphoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mNick.setText(mContent.getNick());
		holder.mCommentContent.setText(mContent.getComment());
		String time=mContent.getCreate();
		// An empty or null create time gets a fixed label so a recycled row never keeps the
		// previous row's time.
		if (!TextUtils.isEmpty(time)) {
			holder.mTime.setText(mContent.getCreate());
		}else {
			holder.mTime.setText("2秒前");
		}
		imageLoader.displayImage(mContent.getImg_url(), holder.mmImg, optionsPhoto);// 获取图片
		return convertView;
	}

	public void addItem(Content m) {
		mList.add(m);
	}
	//清空数据
	public void removeAllItem() {
		// Clearing is in place, so after the first setmList it empties the list object the
		// activity handed in.
		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
	}

	class ViewHolder {
		private TextView mNick;
		private TextView mCommentContent;
		private TextView mTime;
		private ImageView mmImg;
	}
}
