/*
 * Feeds a list of CarParkIng records into list rows that show each park's name, and formats the
 * straight-line distance from the app-wide position in MyApplication to a park. getView inflates a
 * row once, keeps its two text views in a ViewHolder tag and rebinds them when the row is reused.
 * getDistanceForPoint turns both positions into GeoPoints, gets meters from Baidu's DistanceUtil
 * and passes them to getDistance for display text. The list is held by reference, so removeAllItem
 * and remove also change the caller's list, and only removeAllItem calls notifyDataSetChanged.
 */
package com.torvevo.yyxy.view.stopcar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.CarParkIng;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CarParkIng> arrayList = new ArrayList<CarParkIng>();

	public SearchAdapter(Context context, List<CarParkIng> list) {
		inflater = LayoutInflater.from(context);
		arrayList = list;
	}

	public void setLists(List<CarParkIng> arrayList) {
		this.arrayList = arrayList;
	}

	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (arrayList != null && arrayList.size() > 0) {
			return arrayList.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		if (arrayList != null) {
			return arrayList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					convertView = inflater.inflate(R.layout.search_parktem, null);
					holder.txt_name = (TextView) convertView.findViewById(R.id.search_park_name);
					holder.txt_distance = (TextView) convertView.findViewById(R.id.search_park_distance);
					convertView.setTag(holder);
				}catch (Exception e){
					return convertView;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarParkIng p = arrayList.get(position);
			Log.i("wh", p.toString());
			holder.txt_name.setText(p.getParkName());
			holder.txt_distance.setVisibility(View.GONE);
			holder.txt_distance.setText(getDistanceForPoint(p));
		}catch (Exception e){

		}
		return convertView;
	}

	public void removeAllItem() {
		if (arrayList != null) {
			Log.i("wh", "不为空");
			arrayList.clear();
		}
		notifyDataSetChanged();
	}

	public void remove(CarParkIng p) {
		if (arrayList != null) {
			arrayList.remove(p);
		}
	}

	class ViewHolder {
		public TextView txt_name, txt_distance;
	}

	/**
	 * Below 1000 m the decimals are cut off, so 523.7 gives "523米". Exact thousands are divided as
	 * doubles, so 2000 gives "2.0公里". Otherwise the meters are rounded, divided by 1000 and cut to
	 * one decimal: 1234.5 → 1235 → 1.235 → "1.2公里".
	 */
	public static String getDistance(double distance) {
		String s = "";
		if (distance < 1000) {
			String temp = String.valueOf(distance);
			s = temp.subSequence(0, temp.indexOf(".")) + "米";
		} else if (distance % 1000 == 0) {
			s = distance / 1000 + "公里";
		} else {
			String result = String.valueOf(Math.round(distance * 1.0) / 1000.0);
			s = result.substring(0, result.indexOf(".") + 2) + "公里";
		}

		return s;
	}
	
	/**
	 * Both coordinates are scaled by 1E6 and truncated to int microdegrees, as GeoPoint takes
	 * them. For example, latitude 30.5 becomes 30500000.
	 */
	public static String getDistanceForPoint(CarParkIng p)
	{
		//百度地图SDK提供的计算两点间距离的工具包
		GeoPoint point1 = new GeoPoint(
				(int) (MyApplication.alat * 1E6),
				(int) (MyApplication.alng * 1E6));

		GeoPoint point2 = new GeoPoint(
				(int) (p.getParkLat() * 1E6),
				(int) (p.getParkLng() * 1E6));

		return getDistance(DistanceUtil.getDistance(point1,
				point2));
	}

}
