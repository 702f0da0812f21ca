/*
 * Adapts a list of audio channels to rows that show the channel name and the name of what is
 * playing. setItems stores the list by reference, and rows are recycled through a ViewHolder in
 * the view's tag.
 */
package com.torvevo.yyxy.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Channel;

import java.util.List;

/**
 * 电台广播列表: one cell per audio channel with its name and the programme on air.
 */
public class AudioListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Channel> list;

	/**
	 * The adapter starts with no list, so getCount is 0 until setItems is called.
	 */
	public AudioListAdapter(Context mcontext) {
		this.inflater = LayoutInflater.from(mcontext);
	}

	/**
	 * Does not notify; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setItems(List<Channel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list means no rows, so the list can be shown before the data arrives.
		return list != null ? list.size() : 0;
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
		// A null convertView means a new row must be inflated; otherwise the recycled row's holder
		// is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.audio_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.audio_list_item_name);
			holder.playName = (TextView) convertView.findViewById(R.id.audio_list_item_playname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Channel channel = list.get(position);
		holder.name.setText(channel.getChannelName());
		// Both texts are set on every call, so a recycled row never shows the previous channel's
		// text.
		holder.playName.setText(channel.getPlayName());
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView playName;
	}
}
