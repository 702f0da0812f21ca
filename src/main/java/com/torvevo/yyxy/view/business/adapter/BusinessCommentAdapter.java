/*
 * Shows Comment entries as rows with the user name, text and creation time, inflating a row only
 * when the list supplies no recycled one.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Comment;

import java.util.ArrayList;

/**
 * public class BusinessCommentAdapter 用于评论列表加载 
 */
public class BusinessCommentAdapter extends BaseAdapter {
	private ArrayList<Comment> list;
	private LayoutInflater inflater;

	public BusinessCommentAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * The first list passed in is kept by reference and later lists are appended into it; no
	 * refresh is triggered here.
	 */
	public void setCommentList(ArrayList<Comment> list) {
		if (this.list == null) {
			this.list = list;
		} else {
			this.list.addAll(list);
		}
	}

	/**
	 * Drops the reference rather than emptying the list, so getCount falls to 0 and the next
	 * setCommentList keeps a fresh list.
	 */
	public void clear() {
		this.list = null;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convert, ViewGroup parent) {
		try {
			Comment comment = list.get(position);
			if (null == convert) {
				convert = inflater.inflate(R.layout.comment_list_item, null);
			}
			((TextView) convert.findViewById(R.id.tv_comment_nick)).setText(comment.getUserName());
			((TextView) convert.findViewById(R.id.tv_comment_content)).setText(comment.getDescription());
			((TextView) convert.findViewById(R.id.tv_comment_created)).setText(comment.getCreatedTime());
		} catch (Exception e) {
			// Any failure while binding is only logged, and the row view is returned as it stands.
			e.printStackTrace();
		}
		return convert;
	}
}
