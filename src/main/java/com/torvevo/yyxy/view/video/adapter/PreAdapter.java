/*
 * Lists content items by title and created text, highlighting the item the playlist handler has
 * selected and drawing items with a watch-history entry in the played color.
 */
package com.torvevo.yyxy.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.HistoryService;
import com.torvevo.yyxy.handle.VideoPlaylistHandler;
import com.torvevo.yyxy.view.base.BaseListAdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class PreAdapter extends BaseAdapter implements BaseListAdapterInterface {

	private Context context;
	private LayoutInflater inflater;
	public ArrayList<Content> list;
	public ArrayList<Content> listhistory = new ArrayList<Content>();
	private HistoryService history;
	private Content currentC;

	public PreAdapter(Context mcontext) {
		super();
		this.context = mcontext;
		this.inflater = LayoutInflater.from(context);
		history =new HistoryService(context);
	}

	/**
	 * Appends rather than replaces; a null list is ignored and the backing list is created on
	 * first use.
	 */
	public void setList(List<Content> mlist) {
		if (mlist != null) {
			if (this.list == null) {
				this.list = new ArrayList<Content>();
			}
			this.list.addAll(mlist);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Content c = (Content) getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_zhengdang_pre_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.created = (TextView) convertView.findViewById(R.id.created);
			holder.warn = (TextView) convertView.findViewById(R.id.warn);
			// The warn label is hidden on inflation and never shown by this adapter.
			holder.warn.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Selection is an identity comparison with the playlist handler's shared selected item, so
		// only that exact object is highlighted.
		if (VideoPlaylistHandler.getSelectedContent() == c) {
			currentC = VideoPlaylistHandler.getSelectedContent();
			holder.title.setTextColor(context.getResources().getColor(R.color.white));
			holder.created.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setBackgroundResource(R.drawable.onlive_bg);
		} else {
			try {
				// A nonzero history count for the item's id marks it as played; any exception in
				// the lookup is printed and the row keeps its previous colors and background.
				if(history.getCountByNewsId(Integer.valueOf(c.getId())) != 0 ) {
					holder.title.setTextColor(context.getResources().getColor(R.color.listplayed));
					holder.created.setTextColor(context.getResources().getColor(R.color.listplayed));
					convertView.setBackgroundDrawable(null);
				} else {
					holder.title.setTextColor(context.getResources().getColor(R.color.black));
					holder.created.setTextColor(context.getResources().getColor(R.color.black));
					convertView.setBackgroundDrawable(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Text is set only for a non-null item.
		if (c != null) {
			holder.title.setText(c.getTitle());
			holder.created.setText(c.getCreate1());
		}

		return convertView;
	}

	@Override
	public void resetSelected() {
		notifyDataSetChanged();
	}

	@Override
	public void clearList() {
		// Empties the list but keeps the instance, so later setList calls append to it.
		if (list != null) {
			list.clear();
		}
	}

	class ViewHolder {
		private TextView title;
		private TextView created;
		private TextView warn;
	}
}
