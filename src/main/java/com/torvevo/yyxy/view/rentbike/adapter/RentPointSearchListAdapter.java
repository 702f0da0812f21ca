/*
 * Turns a list of BikePoint objects into rows that show the name and the straight-line distance in
 * whole metres. The list is held by reference and can be swapped with setPointList. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.torvevo.yyxy.view.rentbike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.BikePoint;

import java.util.List;

/**
 * 租车点搜索结果列表的适配器. The points have no walking distance, so a row shows the straight
 * distance when it is known.
 */
public class RentPointSearchListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BikePoint> pointList;

	public RentPointSearchListAdapter(Context context, List<BikePoint> pointList) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pointList = pointList;
	}

	/**
	 * Does not notify the list, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setPointList(List<BikePoint> pointList) {
		this.pointList = pointList;
	}

	@Override
	public int getCount() {
		// A null list shows as no rows.
		return pointList == null ? 0 : pointList.size();
	}

	@Override
	public Object getItem(int position) {
		return pointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the layout parameters of the item root are not
			// applied.
			convertView = inflater.inflate(R.layout.rent_point_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.rent_point_name);
			holder.distance = (TextView) convertView.findViewById(R.id.rent_point_distance);
			// The holder is kept on the view, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BikePoint p = pointList.get(position);
		holder.name.setText(p.getName());
		Double distance = p.getLineDistance();
		// The cast truncates, so 356.8 shows as "356米". A null distance writes an empty text, so a
		// recycled row does not keep the previous point's distance.
		holder.distance.setText(distance == null ? "" : ((int) distance.doubleValue()) + "米");
		return convertView;
	}

	static class ViewHolder {
		public TextView name;
		public TextView distance;
	}

}
