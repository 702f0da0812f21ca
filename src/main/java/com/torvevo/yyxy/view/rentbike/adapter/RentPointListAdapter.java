/*
 * Feeds a list of bike points into list rows, each showing the point's name and its walking
 * distance in whole metres. Each row is inflated once and then reused through a holder kept as the
 * view's tag. The list is held by reference and can be swapped with setPointList, which does not
 * notify the view, so the caller must call notifyDataSetChanged.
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
 * 租车点列表的适配器
 */
public class RentPointListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BikePoint> pointList;

	public RentPointListAdapter(Context context, List<BikePoint> pointList) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pointList = pointList;
	}

	public void setPointList(List<BikePoint> pointList) {
		this.pointList = pointList;
	}
	
	@Override
	public int getCount() {
		return this.pointList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.pointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure while binding, such as a null walk distance, is printed and the row is still
		// returned, keeping whatever text it already had.
		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.rent_point_list_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.rent_point_name);
				holder.distance = (TextView) convertView.findViewById(R.id.rent_point_distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BikePoint p = pointList.get(position);
			holder.name.setText(p.getName());
			// The distance is truncated to an int rather than rounded before the metre suffix is
			// added, so 152.9 shows as 152米.
			holder.distance.setText(((int)p.getWalkDistance().doubleValue()) + "米");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	static class ViewHolder {
		public TextView name;
		public TextView distance;
	}
	
}
