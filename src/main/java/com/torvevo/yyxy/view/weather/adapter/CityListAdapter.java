/*
 * Binds a list of cities to one-line rows with the city name. The list is kept by reference, so
 * changes the caller makes show after notifyDataSetChanged.
 */
package com.torvevo.yyxy.view.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.weather.model.City;

import java.util.List;

/**
 * The cities found by the city search, one name per row, in the order of the list.
 */
public class CityListAdapter extends BaseAdapter {

	private List<City> cityList;
	private LayoutInflater inflater;

	public CityListAdapter(List<City> cityList, Context context) {
		// The list is not copied; a null list gives zero rows through getCount.
		this.cityList = cityList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weather_city_list_item, null);
		}
		// Without a holder the text view is looked up on every call, which costs little for a
		// one-field row.
		TextView name = (TextView) convertView.findViewById(R.id.weather_city_list_item_name);
		name.setText(cityList.get(position).getCityName());
		return convertView;
	}
}
