/*
 * Backs a list of saved-city weather rows and lets the user delete cities from it. getView builds
 * each row from a Weather entry and, while edit mode is on, wires a delete button. Deleting
 * removes the row from the list at once, hands the shortened list to NewWeatherActivity when that
 * is the context, and starts CityListTask. That task looks up the deleted city's code over HTTP,
 * then strips it from the comma-separated "all_city_id" string in the private SharedPreferences
 * that the constructor opens.
 */
package com.torvevo.yyxy.view.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Parameters;
import com.torvevo.yyxy.view.weather.CityJsonParser;
import com.torvevo.yyxy.view.weather.NewWeatherActivity;
import com.torvevo.yyxy.view.weather.model.City;
import com.torvevo.yyxy.view.weather.model.Weather;

import java.util.List;

public class NewMoreListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's own list; remove() in the delete handler shrinks it for the caller as well.
	 */
	private List<Weather> weatherList;
	/**
	 * Read only when a row is built in getView, so a change shows on rows drawn after setEditable.
	 */
	private boolean isEditable;
	/**
	 * Scratch value shared by the click handlers and CityListTask; it is reread from preferences
	 * before each use.
	 */
	String allCityName;
	private String localCityName;
	String searchCityName;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public NewMoreListAdapter(Context context, List<Weather> weatherList) {
		this.context = context;
		this.weatherList = weatherList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.shared = context.getSharedPreferences("TAICANG_city_info",
				context.MODE_PRIVATE);
		this.editor = shared.edit();
	}

	@Override
	public int getCount() {
		return weatherList.size();
	}

	@Override
	public Object getItem(int position) {
		return weatherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View item = inflater.inflate(R.layout.weather_more_list_item, null);
		TextView city = (TextView) item.findViewById(R.id.weather_city_name);
		ImageView img = (ImageView) item.findViewById(R.id.weather_icon_name);
		TextView status = (TextView) item
				.findViewById(R.id.weather_more_list_item_temperature);
		TextView nowStatus = (TextView) item
				.findViewById(R.id.weather_more_list_item_nowtext);
		ImageView iv_delete = (ImageView) item
				.findViewById(R.id.weather_more_list_item_delete);
		city.setText(weatherList.get(pos).getCity());
		// Range text, e.g. mintemp1 3 and temp1 12 give "3°~12°".
		status.setText(weatherList.get(pos).getMintemp1() + "°~"
				+ weatherList.get(pos).getTemp1() + "°");
		// Current condition, a space, then wind direction and scale joined with the 风 and 级
		// suffixes.
		nowStatus.setText(weatherList.get(pos).getNow_text() + " "
				+ weatherList.get(pos).getNow_wind_direction() + "风"
				+ weatherList.get(pos).getNow_wind_scale() + "级");
		// The icon drawable is looked up by name: code1 4 resolves the drawable named "ye4";
		// getIdentifier yields 0 when no such drawable exists.
		img.setBackgroundResource(context.getResources().getIdentifier(
				"ye" + weatherList.get(pos).getCode1(), "drawable",
				"com.torvevo.yyxy"));

			if (isEditable) {
				iv_delete.setVisibility(View.VISIBLE);
				iv_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Row 0 cannot be deleted; for it the else branch only shows a toast.
						if (pos != 0) {
							Weather action = weatherList.get(pos);
							allCityName = shared.getString("all_city_id", "");
							// With no stored city codes the click does nothing, and the list is
							// left unchanged.
							if (TextUtils.isEmpty(allCityName)
									|| "".equals(allCityName)) {
							} else {
								if (action.getCity() != null) {
									searchCityName = action.getCity();
								}
								// The lookup runs asynchronously, so the row is removed from the
								// list before its code leaves preferences; pos is the final value
								// captured when this row was built.
								new CityListTask(searchCityName).execute();
								weatherList.remove(pos);
								if (context instanceof NewWeatherActivity) {
									NewWeatherActivity newWeatherActivity = (NewWeatherActivity) context;
									// Only when hosted by NewWeatherActivity is the shortened list
									// pushed back to it.
									newWeatherActivity.addCityList(weatherList);
								}
								notifyDataSetChanged();
							}

						} else {
							Toast.makeText(context, "不能删除默认城市！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			} else {
				iv_delete.setVisibility(View.GONE);
			}
		
		return item;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * Resolves one city name to its code by querying the server, then deletes that code from the
	 * stored list once the query completes.
	 */
	class CityListTask extends MyAsyncTask {
		private String searchCityName;
		/**
		 * Stays null unless a returned city's name matches exactly; onPostExecute relies on that
		 * to skip the update.
		 */
		private String cityCode;

		public CityListTask(String searchCityName) {
			this.searchCityName = searchCityName;

		}

		@Override
		protected Object doInBackground() {
			try {
				String url = "http://203.0.113.10:8080/weather/searchCity.jspa";
				Parameters mParames = new Parameters();
				mParames.add("cityName", searchCityName);
				// The request and parsing run on the background thread; any exception is printed
				// and leaves cityCode null.
				String jsonData = HttpUtils.sendFormData(url, mParames);
				List<City> cityList = CityJsonParser.parseCityData(jsonData);
				// There is no break, so if several cities share the name, the last match's code
				// wins.
				for (int i = 0; i < cityList.size(); i++) {
					City city = cityList.get(i);
					if (searchCityName.equals(city.getCityName())) {
						cityCode = city.getCityCode();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.d("dwCityName", searchCityName);
			if (cityCode != null) {
				allCityName = shared.getString("all_city_id", "");
				// contains is a plain substring test, and only an occurrence followed by a comma
				// is removed: "101,202,303," with code "202" becomes "101,303,", while a final
				// entry with no trailing comma stays.
				if (allCityName.contains(cityCode)) {
					allCityName =allCityName
							.replace(cityCode + ",", "");
				}
				// commit() writes synchronously; the value is written back even when nothing was
				// removed.
				editor.putString("all_city_id", allCityName);
				editor.commit();
			}
		}
	}

}
