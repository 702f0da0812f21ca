/*
 * Tests the weather screens. NewWeatherActivity builds one page per city code saved
 * comma-separated in shared preferences, fetches each city from the server's weather.json and
 * caches the list in weatherList.db. forecast() stores the codes before the activity starts and
 * settles three seconds for the replies. Other tests cover the city list and its delete mode,
 * adding a city through NewWeatherAddCityActivity with its result fed back by hand, codes the
 * service rejects, the no-server path, the JSON parser and Lunar conversion.
 */
package com.torvevo.yyxy.view.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.Lunar;
import com.torvevo.yyxy.view.weather.model.Weather;
import com.torvevo.yyxy.widget.ScrollLayout;

public class WeatherTest extends AppTest {

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, on the same CITY_INFO file the activity reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences(NewWeatherActivity.CITY_INFO, 0);
	}

	private static NewWeatherActivity forecast(String cities) {
		// commit() writes synchronously, so the codes are stored before setup reads them.
		prefs().edit().putString(NewWeatherActivity.ALL_CITY_NAME, cities).commit();
		NewWeatherActivity a = Robolectric.buildActivity(NewWeatherActivity.class).setup().get();
		settle(3000);
		return a;
	}

	private static ScrollLayout pages(Activity a) {
		return (ScrollLayout) a.findViewById(R.id.weather_city_group);
	}

	@Test
	public void forecastShowsOnePagePerSavedCity() throws Exception {
		// Each code ends with a comma, as stored. Two codes give two pages, with the first code
		// shown first.
		NewWeatherActivity a = forecast("CHJS030600,CHJS030000,");
		assertEquals(2, pages(a).getChildCount());
		assertEquals("太仓", text(a.getWindow().getDecorView(), R.id.weather_title_city_name));
		View page = pages(a).getChildAt(0);
		Calendar day = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime());
		assertEquals("18°", text(page, R.id.temperature));
		// substring(5) drops the first five characters of exchangeNl's result, leaving the month
		// and day part that nldetail shows.
		assertEquals(Lunar.exchangeNl(today).substring(5), text(page, R.id.nldetail));
		assertEquals(new SimpleDateFormat("MM/dd").format(day.getTime()), text(page, R.id.data1));
		day.add(Calendar.DAY_OF_MONTH, 5);
		// The sixth column is today plus five days, its CHINA-locale weekday with 星期 replaced by
		// 周.
		assertEquals(new SimpleDateFormat("EEE", java.util.Locale.CHINA).format(day.getTime()).replace("星期", "周"), text(page, R.id.week6));
		assertEquals("20", text(page, R.id.maxTemp6));
		// In integer division: (22 - 14) * 100 = 800, and 800 / (24 - 11) = 800 / 13 = 61.
		assertEquals((22 - 14) * 100 / (24 - 11), page.findViewById(R.id.pro1).getLayoutParams().height);
		assertNotNull(page.findViewById(R.id.weaImg1).getBackground());
		assertTrue(a.findViewById(R.id.weather_main_layout).getBackground() instanceof BitmapDrawable);

		// a swipe to the left shows the next city
		long t = SystemClock.uptimeMillis();
		// A down at x 300, three moves of 70 each to x 90, and an up at x 20 within 40 ms make a
		// fast leftward swipe onto the second page.
		pages(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int i = 1; i <= 3; i++) {
			pages(a).dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 70 * i, 200, 0));
		}
		pages(a).dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 200, 0));
		assertEquals("苏州", text(a.getWindow().getDecorView(), R.id.weather_title_city_name));
		// dwicon is hidden once the second city shows.
		assertEquals(View.GONE, a.findViewById(R.id.dwicon).getVisibility());

		// the list is cached, and the next start shows it before any reply
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(a.getCacheDir(), "weatherList.db")));
		assertEquals("苏州", ((List<Weather>) in.readObject()).get(1).getCity());
		in.close();
		// A fresh activity already has both pages right after setup, before any reply is settled.
		assertEquals(2, pages(Robolectric.buildActivity(NewWeatherActivity.class).setup().get()).getChildCount());
		settle(2000);
	}

	@Test
	public void cityListShowsTapsAndDeletes() {
		NewWeatherActivity a = forecast("CHJS030600,CHJS030000,");
		pages(a).getChildAt(0).findViewById(R.id.city_list).performClick();
		ListView list = (ListView) a.findViewById(R.id.weather_more_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Rows are built straight from the adapter, not taken from laid-out children.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("苏州", text(row, R.id.weather_city_name));
		assertEquals("15°~20°", text(row, R.id.weather_more_list_item_temperature));
		assertEquals("小雨 东南风2级", text(row, R.id.weather_more_list_item_nowtext));
		assertNotNull(row.findViewById(R.id.weather_icon_name).getBackground());

		// Tapping row 1 hides the list and shows that city's page.
		list.performItemClick(row, 1, 1);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("苏州", text(a.getWindow().getDecorView(), R.id.weather_title_city_name));

		pages(a).getChildAt(1).findViewById(R.id.city_list).performClick();
		// Edit mode exposes delete buttons. Row 0, the default city, refuses deletion with a
		// toast.
		a.findViewById(R.id.weather_title_edit).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.weather_more_list_item_delete).performClick();
		assertEquals("不能删除默认城市！", ShadowToast.getTextOfLatestToast());
		View delete = list.getAdapter().getView(1, null, list).findViewById(R.id.weather_more_list_item_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// Deleting row 1 removes it from the list, the pages and the saved codes, leaving
		// CHJS030600, alone.
		delete.performClick();
		settle(1500);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, pages(a).getChildCount());
		assertEquals("CHJS030600,", prefs().getString(NewWeatherActivity.ALL_CITY_NAME, ""));

		// Back returns to the forecast layout, and home finishes the activity.
		a.findViewById(R.id.weather_title_back).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.weather_forecast_layout).getVisibility());
		a.findViewById(R.id.weather_title_home).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void addedCityGetsItsPage() {
		// With no saved codes, the activity falls back to CHBJ000000 and saves it.
		NewWeatherActivity a = forecast("");
		assertEquals("CHBJ000000,", prefs().getString(NewWeatherActivity.ALL_CITY_NAME, ""));
		assertEquals("北京", text(a.getWindow().getDecorView(), R.id.weather_title_city_name));
		a.findViewById(R.id.weather_title_add).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewWeatherAddCityActivity.class.getName(), next.getComponent().getClassName());

		// Spaces around and inside the keyword do not stop the search: " 苏 州 " finds two results.
		NewWeatherAddCityActivity add = search(next, " 苏 州 ");
		ListView found = (ListView) add.findViewById(R.id.weather_add_city_list);
		assertEquals(2, found.getAdapter().getCount());
		// Picking a result appends its code and finishes with a result intent, which is then
		// delivered to the forecast activity by hand.
		found.performItemClick(null, 0, 0);
		assertTrue(add.isFinishing());
		assertEquals("CHBJ000000,CHJS030000,", prefs().getString(NewWeatherActivity.ALL_CITY_NAME, ""));
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		settle(2000);
		assertEquals(2, pages(a).getChildCount());
		assertEquals("苏州", ((Weather) ((ListView) a.findViewById(R.id.weather_more_list)).getAdapter().getItem(1)).getCity());
		// a city the weather service does not know adds no page
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("cityName", "CHNONE0000"));
		settle(2000);
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		assertEquals(2, pages(a).getChildCount());

		add = search(next, "suzhou");
		((ListView) add.findViewById(R.id.weather_add_city_list)).performItemClick(null, 0, 0);
		// "suzhou" also finds the city. Picking it again is refused because its code is already
		// saved.
		assertEquals("该城市已存在", ShadowToast.getTextOfLatestToast());
		search(next, "  ");
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		search(next, "火星");
		assertEquals("没有搜到相关内容", ShadowToast.getTextOfLatestToast());
	}

	private static NewWeatherAddCityActivity search(Intent intent, String keyword) {
		// Each search builds a new add-city activity from the same intent.
		NewWeatherAddCityActivity add = Robolectric.buildActivity(NewWeatherAddCityActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.weather_add_city_search_edit)).setText(keyword);
		add.findViewById(R.id.weather_add_city_title_search).performClick();
		settle(1500);
		return add;
	}

	@Test
	public void weatherMainActivityShowsItsLayout() {
		Activity a = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		assertTrue(((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof android.widget.LinearLayout);
	}

	@Test
	public void flatTemperaturesUnknownCodesAndNoServer() throws Exception {
		// Copies the server's first city under code CHTEST0001 with every day's high and low set
		// to 20, so the server can answer that code.
		JSONArray cities = server.json("weather.json").getJSONArray("cities");
		JSONObject flat = new JSONObject(cities.getJSONObject(0).toString()).put("code", "CHTEST0001").put("name", "平城");
		for (int i = 0; i < flat.getJSONArray("days").length(); i++) {
			flat.getJSONArray("days").getJSONObject(i).put("high", "20").put("low", "20");
		}
		cities.put(flat);
		NewWeatherActivity a = forecast("CHTEST0001,CHNONE0000,");
		// CHNONE0000 is unknown, so only the flat city gets a page.
		assertEquals(1, pages(a).getChildCount());
		View page = pages(a).getChildAt(0);
		assertEquals("20", text(page, R.id.minTemp6));
		// A flat range, high equal to low, gives a bar height of 0.
		assertEquals(0, page.findViewById(R.id.pro6).getLayoutParams().height);

		// no server: the cached page stays, with the default background
		System.setProperty("yyxy.server", "http://127.0.0.1:9");
		try {
			a = forecast("CHTEST0001,");
		} finally {
			System.setProperty("yyxy.server", server.url());
		}
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		assertEquals(1, pages(a).getChildCount());
		// Without a reply, the cached page stays and the background is the newmainweather
		// drawable.
		assertEquals(R.drawable.newmainweather, shadowOf(a.findViewById(R.id.weather_main_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void parserChecksStatusAndKeepsTheLastCity() {
		// A status other than OK yields null.
		assertNull(NewWeatherJsonParser.parseWeatherData("{\"status\":\"Wrong city code\"}"));
		String day = "{\"date\":\"2024-02-10\",\"high\":\"9\",\"low\":\"1\",\"code1\":\"99\",\"day\":\"周六\",\"wind\":\"东北风3级\"}";
		String days = "[" + day + "," + day + "," + day + "," + day + "," + day + "," + day.replace("东北风3级", "北") + "]";
		Weather w = NewWeatherJsonParser.parseWeatherData("{\"status\":\"OK\",\"weather\":[{\"city_name\":\"甲\",\"future\":[" + day + "]},"
				+ "{\"city_name\":\"乙\",\"future\":" + days + "}]}");
		// Of two cities in the weather array, the parser keeps the last one.
		assertEquals("乙", w.getCity());
		// Wind keeps the text before 风, so 东北风3级 gives 东北, while 北 has no 风 and stays as it is.
		assertEquals("东北", w.getWind1());
		assertEquals("北", w.getWind6());
		// Every day carries the same date, yet day six reads five days after it, so the parser
		// derives later dates from the first day.
		assertEquals("02/15", NewWeatherActivity.dataChange(w.getDate6()));
	}

	@Test
	public void lunarDates() {
		// Covers the first, tenth and twentieth day names, a leap month and the 29th of the last
		// month, so each form of day and month name is checked.
		assertEquals("农历甲辰年正月初一", Lunar.exchangeNl("2024年02月10日"));
		assertEquals("农历甲辰年正月初十", Lunar.exchangeNl("2024年02月19日"));
		assertEquals("农历甲辰年正月二十", Lunar.exchangeNl("2024年02月29日"));
		assertEquals("农历癸卯年闰二月初一", Lunar.exchangeNl("2023年03月22日"));
		assertEquals("农历癸卯年腊月廿九", Lunar.exchangeNl("2024年02月08日"));
	}
}
