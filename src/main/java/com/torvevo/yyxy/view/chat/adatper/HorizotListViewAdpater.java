/*
 * Adapter for a horizontal row of text cells, one per string in list. The cell at index selected
 * is drawn in the selected color and every other cell in the normal color. Callers set the strings
 * with setList and move the highlight with notifyDSC.
 */
package com.torvevo.yyxy.view.chat.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;

import java.util.ArrayList;

/***
 * Description: 条件筛选（年份、类型）的横向列表，选中项高亮
 */
public class HorizotListViewAdpater extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<String> list;
	// The first entry ("全部") is selected until the user taps another.
	private int selected = 0;

	public HorizotListViewAdpater(Context mcontext) {
		this.mContext = mcontext;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(ArrayList<String> list) {
		// Does not call notifyDataSetChanged, so the list on screen changes only after a later
		// notify, for example through notifyDSC.
		this.list = list;
	}

	/**
	 * Marks the cell at position as selected and redraws the list.
	 */
	public void notifyDSC(int position) {
		// The position is not checked against the list. A value outside it, such as -1, leaves no
		// cell highlighted, because no position can equal it.
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// A cell is inflated only when no recycled view is passed in. The text and the color
			// are set again every time, because a recycled cell may still carry another position's
			// highlight.
			convertView = inflater.inflate(R.layout.chat_condition_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.chat_condition_item_text);
		text.setText(list.get(position));
		text.setTextColor(mContext.getResources().getColor(
				position == selected ? R.color.chat_condition_selected : R.color.chat_condition_normal));
		return convertView;
	}
}
