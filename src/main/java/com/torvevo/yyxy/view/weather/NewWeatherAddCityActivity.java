/*
 * City search screen. The search button strips spaces from the keyword and starts CityListTask.
 * That task posts the keyword on a worker thread, parses the reply into foundCityList, and then
 * shows the results on the UI thread. Tapping a row adds its code to a comma-joined string in
 * SharedPreferences and returns the code to the caller with RESULT_OK. The activity and the task
 * share keywords, foundCityList, cityList and dialog.
 */
package com.torvevo.yyxy.view.weather;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.view.weather.adapter.CityListAdapter;
import com.torvevo.yyxy.view.weather.model.City;

import java.util.ArrayList;
import java.util.List;

public class NewWeatherAddCityActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText searchEditText;
	private Button searchButton;

	private ListView cityListView;
	// 返回按钮
	private Button backButton;
	private ImageView clearImageView;

	/**
	 * Backs the list view. onItemClick indexes into it by row position, so it must be the same
	 * list the current adapter was given.
	 */
	private List<City> cityList;
	/**
	 * Written on the worker thread in parseCityDate and read in onPostExecute.
	 */
	private List<City> foundCityList;
	/**
	 * Set in onClick before the task starts, then read in doInBackground.
	 */
	private String keywords;
	private Dialog dialog;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_add_city);

		findView();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void findView() {
		// The key all_city_id holds codes, each followed by a comma, e.g. "A,B,".
		shared = this.getSharedPreferences("TAICANG_city_info", MODE_PRIVATE);
		editor = shared.edit();

		searchEditText = (EditText) findViewById(R.id.weather_add_city_search_edit);
		searchButton = (Button) findViewById(R.id.weather_add_city_title_search);
		backButton = (Button) findViewById(R.id.weather_add_city_title_cancle);
		clearImageView = (ImageView) findViewById(R.id.weather_add_city_title_input_clear);
		cityListView = (ListView) findViewById(R.id.weather_add_city_list);
	}

	private void initView() {
		// Starts empty and is replaced whole by each non-empty search result.
		cityList = new ArrayList<City>();
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearImageView.setOnClickListener(this);
		cityListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == searchButton.getId()) {
			keywords = searchEditText.getText().toString();
			// replace drops every space, not only the outer ones, so input made only of spaces
			// ends up empty and gets the toast.
			if ((keywords != null) && (!"".equals(keywords = keywords.replace(" ", "")))) {
				new CityListTask().execute();
			} else {
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == backButton.getId()) {
			this.finish();
		} else if (v.getId() == clearImageView.getId()) {
			searchEditText.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String allCityCodes = shared.getString("all_city_id", "");
		// The city code is both stored and returned in the "cityName" extra.
		String cityCode = cityList.get(position).getCityCode();
		// 如果已保存的城市中已包含该城市
		if (allCityCodes.contains(cityCode)) {
			// This is a substring test on the whole joined string, not a comparison against each
			// stored entry.
			Toast.makeText(NewWeatherAddCityActivity.this, "该城市已存在",
					Toast.LENGTH_SHORT).show();
		} else {
			// Keeps the trailing-comma format, e.g. "" becomes "A," and then "A,B,".
			allCityCodes = allCityCodes + cityCode + ",";
			editor.putString("all_city_id", allCityCodes);
			// commit writes synchronously before finish, so the caller sees the saved code.
			editor.commit();
			// 返回当前城市名
			Intent intent = new Intent();
			intent.putExtra("cityName", cityCode);
			// The code reaches the caller only if it started this screen for a result.
			NewWeatherAddCityActivity.this.setResult(RESULT_OK, intent);
			NewWeatherAddCityActivity.this.finish();
		}
	}

	private void parseCityDate(String jsonData) {
		// The parser returns a new list that replaces this one; a failed parse is passed on to
		// the task.
		foundCityList = new ArrayList<City>();
		try {
			System.out.println("我进来了呵呵");
			foundCityList = CityJsonParser.parseCityData(jsonData);
			Log.d("searchCity", foundCityList.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void initCityList() {
		// A new adapter is built over the current cityList after each successful search.
		CityListAdapter cityListAdapter = new CityListAdapter(cityList, this);
		cityListView.setAdapter(cityListAdapter);
	}

	private void hideEditTextIME(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The call is skipped if the input service is unavailable.
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Runs one search: the dialog is shown on the UI thread, the request is made in the
	 * background, and the dialog is dismissed with results applied on the UI thread.
	 */
	class CityListTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected void onPreExecute() {
			hideEditTextIME(searchEditText);
			// Kept in a field so onPostExecute can dismiss it.
			dialog = ProgressDialog.show(NewWeatherAddCityActivity.this, "", "搜索中...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			try {
				String url = "http://203.0.113.10:8080/weather/searchCity.jspa";
				Parameters mParames = new Parameters();
				mParames.add("cityName", keywords);
				// Blocking network call, so it must stay in doInBackground.
				String jsonData = HttpUtils.sendFormData(url, mParames);
				Log.d("searchjsonData", jsonData);
				parseCityDate(jsonData);
			} catch (Exception e) {
				// A parse failure thrown from parseCityDate also lands here, so a malformed reply
				// shows the network error toast.
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			dialog.dismiss();
			switch (result) {
			case OK:
				// An empty result keeps the old list on screen and only shows a toast.
				if ((foundCityList == null) || (foundCityList.size() == 0)) {
					Toast.makeText(NewWeatherAddCityActivity.this, "没有搜到相关内容",
							Toast.LENGTH_SHORT).show();
				} else {
					// Replacing the reference keeps onItemClick positions matched with the new
					// adapter.
					cityList = foundCityList;
					initCityList();
				}
				break;
			case FAILED:
				Toast.makeText(NewWeatherAddCityActivity.this, "网络错误!", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}

	}

}
