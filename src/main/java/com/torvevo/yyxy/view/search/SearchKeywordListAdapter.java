/*
 * Lists stored search keywords, each row showing the word and a humanised form of its last-used
 * time. The list is held by reference, so remove and clear also change the caller's list. None of
 * these setters notify the view, so the caller must call notifyDataSetChanged. Rows are inflated
 * with the inflater inherited from MyBaseAdapter and are reused through a holder kept as the
 * view's tag.
 */
package com.torvevo.yyxy.view.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.Utils;

import java.util.List;

public class SearchKeywordListAdapter extends MyBaseAdapter {
	
	private List<Keyword> keywords;

	public SearchKeywordListAdapter(Context context) {
		super(context);
	}

	public SearchKeywordListAdapter(Context context, int type) {
		super(context);
	}
	
	public void setKeywords(List<Keyword> list) {
		this.keywords = list;
	}
	
	public void remove(Keyword keyword) {
		// The contains check makes removing a keyword that is absent, or removing from a null
		// list, a no-op.
		if (keywords != null && keywords.contains(keyword)) {
			keywords.remove(keyword);
		}
	}
	
	public void clear() {
		if (keywords != null) {
			keywords.clear();
		}
	}
	
	@Override
	public int getCount() {
		return keywords != null ? keywords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after remove.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_keyword_item, null);
			holder.word = (TextView) convertView.findViewById(R.id.word_text);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Keyword keyword = (Keyword) getItem(position);
		holder.word.setText(keyword.getWord());
		// The millisecond time is first formatted by Utils.formatData2, and that string is then
		// rewritten by Utils.getHumanizationTime, so the two calls must stay in this order.
		String time = Utils.formatData2(keyword.getTime());
		time = Utils.getHumanizationTime(time);
		holder.time.setText(time);
		return convertView;
	}
	
	class ViewHolder {
		public TextView word;
		public TextView time;
	}

}
