/*
 * Shows one swipeable weather page per saved city, plus a city-management list, and keeps both in
 * step with a list of Weather objects. On create, the saved city entries are read from shared
 * preferences and a serialized list from the cache file is drawn at once if there is one.
 * WeatherTask then fetches every city again in the background, rewrites the cache, and rebuilds
 * the pages and the list adapter. Adding a city goes through NewWeatherAddCityActivity and
 * AddCityTask, which appends one fetched Weather. WeatherMainBackgroundTask downloads a background
 * image on create, on resume and on each tab switch.
 */
package com.torvevo.yyxy.view.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.api.WeatherApi;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.Lunar;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.weather.adapter.NewMoreListAdapter;
import com.torvevo.yyxy.view.weather.model.Weather;
import com.torvevo.yyxy.widget.ScrollLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the four title buttons and as the item listener for the
 * city-management list. Page index, list position and weatherList index all refer to the same
 * Weather.
 */
public class NewWeatherActivity extends Activity implements OnClickListener,
		OnItemClickListener, ImageLoaderInterface {
	/**
	 * Name of the shared-preferences file that holds the saved city entries.
	 */
	public static final String CITY_INFO = "TAICANG_city_info";
	/**
	 * Preference key whose value is the comma-separated list of city entries. initCityName seeds
	 * it with a default entry when it is empty.
	 */
	public static final String ALL_CITY_NAME = "all_city_id";
	/**
	 * Static, so it is shared by every instance of this activity. findView recreates it,
	 * initCityName and initCityName2 fill it from preferences, and WeatherTask iterates it.
	 */
	public static List<String> allCityNameList;
	private TextView cityName;// 标题栏上城市名称
	private ScrollLayout cityViewGroup;// 天气的第一个界面
	private Button add;// 添加按钮
	private Button edit;// 编辑按钮
	private Button back;// 返回按钮
	private Button home;// 主页按钮
	/**
	 * True while the city-management list is showing. onKeyDown reads it to decide whether back
	 * closes the list or the activity.
	 */
	private boolean isShowCityList = false;
	private ImageView dwIcon;// 定位图标
	private RelativeLayout forecastLayout;// 天气预报布局
	private RelativeLayout mainLayout;// 主界面的布局，用来显示背景
	private RelativeLayout mainBackImg;// 背景加载的图片
	private TextView moreTitle;// 城市管理界面
	private ListView moreList;// 城市管理界面的listview
	/**
	 * While true, onItemClick ignores taps on the city list, so rows can be edited without jumping
	 * to a page.
	 */
	private boolean isEditable = false;// 是否处于编辑状态
	private LayoutInflater inflater;
	public LocationClient mLocationClient = null;
	private List temList = new ArrayList();
	/**
	 * Kept in the same order as the pages in cityViewGroup and the rows of the adapter.
	 */
	private List<Weather> weatherList;// 天气列表
	private NewMoreListAdapter weatherMoreListAdapter;// 城市列表
	private SharedPreferences shared;// SharedPreferences对象
	private Editor editor;// 编辑对象
	private Content content;
	private File cacheDir;
	/**
	 * Shared by AddCityTask and WeatherTask. Each onPreExecute replaces it, and each onPostExecute
	 * dismisses whatever it holds at that moment.
	 */
	private Dialog dialog;// 进度弹出框
	public static final int ADD_CITY_REQUEST_CODE = 0;// 定义添加界面的请求码
	/**
	 * Assigned only in deserializeWeatherList. serializeWeatherList writes to this path, so
	 * deserializeWeatherList must run before any WeatherTask saves.
	 */
	private String cacheFile;// 缓存文件的名称
	/**
	 * Indices 0 to 5 hold the six daily highs and 6 to 11 the matching lows. Each addCity call
	 * overwrites them.
	 */
	private int[] tepStr = new int[12];// 六天的最大最小气温的信息
	Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_new);
		// findView must come first: it creates the preferences, the editor and allCityNameList,
		// and initCityName uses all of them.
		findView();
		initView();
		initCityName();

		content = new Content();
		// Draws any cached pages before the network fetch and sets cacheFile, which WeatherTask's
		// saves depend on.
		deserializeWeatherList();
		new WeatherMainBackgroundTask().execute();
		// Runs after the cache load, so fresh data replaces the cached pages when WeatherTask
		// finishes with OK.
		loadWeatherTask();

	}

	@Override
	protected void onResume() {
		super.onResume();
		new WeatherMainBackgroundTask().execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaves edit mode when the activity is paused, so the list comes back in its normal
		// state.
		if (isEditable) {
			weatherMoreListAdapter.setEditable(false);
			weatherMoreListAdapter.notifyDataSetChanged();
			isEditable = false;
		}

	}

	/**
	 * 找寻控件
	 */
	private void findView() {
		shared = getSharedPreferences(CITY_INFO, 0);
		editor = shared.edit();

		cityName = (TextView) findViewById(R.id.weather_title_city_name);
		cityViewGroup = (ScrollLayout) findViewById(R.id.weather_city_group);
		mainLayout = (RelativeLayout) findViewById(R.id.weather_main_layout);
		moreTitle = (TextView) findViewById(R.id.weather_title_city_list);
		moreList = (ListView) findViewById(R.id.weather_more_list);
		add = (Button) findViewById(R.id.weather_title_add);
		edit = (Button) findViewById(R.id.weather_title_edit);
		back = (Button) findViewById(R.id.weather_title_back);
		home = (Button) findViewById(R.id.weather_title_home);
		dwIcon = (ImageView) findViewById(R.id.dwicon);
		forecastLayout = (RelativeLayout) findViewById(R.id.weather_forecast_layout);
		mainBackImg = (RelativeLayout) findViewById(R.id.weather_main_layout);
		allCityNameList = new ArrayList<String>();
		weatherList = new ArrayList<Weather>();
		inflater = getLayoutInflater();
	}

	/**
	 * 初始化布局和组件的信息
	 */
	private void initView() {
		edit.setOnClickListener(this);
		add.setOnClickListener(this);
		home.setOnClickListener(this);
		back.setOnClickListener(this);
		moreList.setOnItemClickListener(this);
		dwIcon.setVisibility(View.VISIBLE);
		cityViewGroup
				.setOnScrollToNextListener(new ScrollLayout.OnScrollToNextListener() {

					@Override
					public void onScrollToNext(View v, int currection) {
						// Bounds check: the page index can exceed the list if the pages and
						// weatherList get out of step.
						if (weatherList.size() - 1 >= currection) {
							Weather weather = weatherList.get(currection);
							cityName.setText(weather.getCity());
							// The location icon is shown only on the first page.
							if (currection == 0)
								dwIcon.setVisibility(View.VISIBLE);
							else
								dwIcon.setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * 天气加载
	 */
	private void loadWeatherTask() {
		// WeatherTask ignores its parameters, so an empty array is passed.
		new WeatherTask().execute(new Integer[][] {});

	}

	/**
	 * Writes the whole list as one object and replaces the previous file contents. Any I/O error
	 * is only printed, so a failed save leaves the old cache in place.
	 */
	private void serializeWeatherList(List<Weather> weatherList) {
		try {
			FileOutputStream fos = new FileOutputStream(cacheFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(weatherList);
			oos.flush();
			oos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@SuppressWarnings("unchecked")
	private List<Weather> deserializeWeatherList() {
		try {

			// Uses a folder on external storage when it is mounted, otherwise the app's private
			// cache directory.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						"TaiCang" + File.separator + "weather");
			} else
				cacheDir = this.getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			cacheFile = cacheDir + File.separator + "weatherList.db";
			File file = new File(cacheFile);
			// On first run an empty file is created, and the length check below treats it as
			// having no cache.
			if (!file.exists())
				file.createNewFile();
			// Returns null with no pages built. weatherList stays the empty list made in findView.
			if (file.length() == 0)
				return null;

			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fis) {
				// only the classes that serializeWeatherList writes are read back
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.equals(ArrayList.class.getName()) && !name.equals(Weather.class.getName())
							&& !name.equals(String[].class.getName())) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			weatherList = (List<Weather>) ois.readObject();
			ois.close();
			fis.close();

			// Builds the pages first, then a new adapter over the same list, so pages and rows
			// match.
			addCityList(weatherList);
			initWeatherList();
			return weatherList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 加载各个城市的天气预测信息
	 * 
	 * @param weatherList
	 */
	public void addCityList(List<Weather> weatherList) {

		// Old pages are removed and the view reset to page 0 only when there is data. With an
		// empty list the existing pages stay.
		if (weatherList.size() > 0) {
			cityViewGroup.removeAllViews();
			cityViewGroup.postInvalidate();
			cityViewGroup.snapToScreen(0);
			cityName.setText(weatherList.get(0).getCity());

		}
		for (int i = 0; i < weatherList.size(); i++) {
			// Pages are appended in list order, so page i shows weatherList.get(i).
			cityViewGroup.addView(addCity(weatherList.get(i)));

		}
	}

	/**
	 * weather的icon设置
	 * 
	 * @param iconWeather
	 * @param c
	 */
	private void setWeatherIcon(ImageView iconWeather, String c) {
		// Looks up a drawable by name: the prefix plus the weather code. An unknown code gives
		// identifier 0.
		iconWeather.setBackgroundResource(getResources().getIdentifier(
				"torvevo" + c, "drawable", "com.torvevo.yyxy"));
	}

	/**
	 * 天气头部icon设置
	 * 
	 * @param iconWeather
	 * @param c
	 */
	private void setTodayWeatherIcon(ImageView iconWeather, String c) {
		// Same lookup as setWeatherIcon but with a different name prefix. It is used only for the
		// today row.
		iconWeather.setBackgroundResource(getResources().getIdentifier(
				"ye" + c, "drawable", "com.torvevo.yyxy"));
	}

	/**
	 * 增加城市的天气信息
	 * 
	 * @param weather
	 * @return
	 */
	private View addCity(final Weather weather) {
		// The first screen fills what is left of the display height. For example, a 1920-pixel
		// screen with a 75-pixel status bar, 144 pixels for the title bar and 246 for the other
		// layout gives a first screen of 1455 pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int statusBarHeight = Utils.getStatusHeight(this);// 状态bar
		int titleBarHeight = Utils.dip2px(this, 48.0f);// 标题bar
		int otherLayoutHeight = Utils.dip2px(this, 82.0f);// 其他布局高度
		int firstScreenHeight = screenHeight - statusBarHeight - titleBarHeight
				- otherLayoutHeight;
		View view = inflater.inflate(R.layout.weather_new_city_group, null);
		ImageView weatherIcon = (ImageView) view
				.findViewById(R.id.weather_desc_icon);// 天气图标
		TextView temperView = (TextView) view
				.findViewById(R.id.temperature);// 温度

		TextView wdescView = (TextView) view
				.findViewById(R.id.weather_desc);// 天气描述
		TextView dayView = (TextView) view
				.findViewById(R.id.weathee_week);// 日期时间

		TextView windView = (TextView) view
				.findViewById(R.id.wind_text);// 刮风信息
		TextView sdView = (TextView) view.findViewById(R.id.sd_detail);// 湿度信息
		TextView airQualityView = (TextView) view
				.findViewById(R.id.airquality_text);// 空气质量
		TextView uvView = (TextView) view.findViewById(R.id.uv_desc);// 紫外线信息
		TextView nlData = (TextView) view.findViewById(R.id.nldetail);// 农历信息
		TextView cyzs = (TextView) view.findViewById(R.id.cyzsDesc);// 穿衣信息
		TextView cyzsAdvice = (TextView) view
				.findViewById(R.id.cyzsAdvice);
		TextView sport = (TextView) view.findViewById(R.id.sportDesc);// 运动信息
		TextView sportAdvice = (TextView) view
				.findViewById(R.id.sportAdvice);
		TextView gm = (TextView) view.findViewById(R.id.gmDesc);// 感冒信息
		TextView gmAdvice = (TextView) view.findViewById(R.id.gmAdvice);
		TextView travel = (TextView) view.findViewById(R.id.travelDesc);// 旅游信息
		TextView travelAdvice = (TextView) view
				.findViewById(R.id.travelAdvice);
		TextView carwashing = (TextView) view.findViewById(R.id.xcDesc);// 洗车信息
		TextView carwashingAdvice = (TextView) view
				.findViewById(R.id.xcAdvice);

		final RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.weather_forecast_layout);// 天气预报布局
		final RelativeLayout fistScreen = (RelativeLayout) view
				.findViewById(R.id.firstscreen);
		LayoutParams layoutparams = new LayoutParams(
				LayoutParams.MATCH_PARENT, firstScreenHeight);
		fistScreen.setLayoutParams(layoutparams);
		Button cityListButton = (Button) view
				.findViewById(R.id.city_list);
		cityListButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showMoreTab();
			}
		});
		// 温度条
		boolean tempParsed = false;
		int tm1_num = 0, tm2_num = 0, tm3_num = 0, tm4_num = 0, tm5_num = 0, tm6_num = 0;
		try {
			tepStr[0] = Integer.parseInt(weather.getTemp1());
			tepStr[1] = Integer.parseInt(weather.getTemp2());
			tepStr[2] = Integer.parseInt(weather.getTemp3());
			tepStr[3] = Integer.parseInt(weather.getTemp4());
			tepStr[4] = Integer.parseInt(weather.getTemp5());
			tepStr[5] = Integer.parseInt(weather.getTemp6());
			tepStr[6] = Integer.parseInt(weather.getMintemp1());
			tepStr[7] = Integer.parseInt(weather.getMintemp2());
			tepStr[8] = Integer.parseInt(weather.getMintemp3());
			tepStr[9] = Integer.parseInt(weather.getMintemp4());
			tepStr[10] = Integer.parseInt(weather.getMintemp5());
			tepStr[11] = Integer.parseInt(weather.getMintemp6());
			// Finds the overall max and min across all six highs and six lows, so all bars share
			// one scale.
			int max = tepStr[0];
			int min = tepStr[0];
			for (int i = 1; i < tepStr.length; i++) {
				if (max < tepStr[i]) {
					max = tepStr[i];
				}
				if (min > tepStr[i]) {
					min = tepStr[i];
				}
			}

			// Keeps the range at least 1 to avoid dividing by zero. If all twelve values are 25,
			// max becomes 26, the range is 1 and every bar gets height 0.
			max = Math.max(max, min + 1);
			// Bar height is the day's high-low spread as a percentage of the whole range. For
			// example, with a high of 30, a low of 20, an overall max of 30 and min of 18:
			// (30-20)*100/12 = 83, after integer division.
			tm1_num = ((tepStr[0] - tepStr[6]) * 100) / (max - min);
			tm2_num = ((tepStr[1] - tepStr[7]) * 100) / (max - min);
			tm3_num = ((tepStr[2] - tepStr[8]) * 100) / (max - min);
			tm4_num = ((tepStr[3] - tepStr[9]) * 100) / (max - min);
			tm5_num = ((tepStr[4] - tepStr[10]) * 100) / (max - min);
			tm6_num = ((tepStr[5] - tepStr[11]) * 100) / (max - min);

			LinearLayout pro1Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout1);
			// Raises each bar by 5 pixels per degree its low sits above the overall min. A low of
			// 20 with a min of 18 gives a bottom padding of 10.
			pro1Layout.setPadding(0, 0, 0, (tepStr[6] - min) * 5);
			LinearLayout pro2Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout2);
			pro2Layout.setPadding(0, 0, 0, (tepStr[7] - min) * 5);
			LinearLayout pro3Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout3);
			pro3Layout.setPadding(0, 0, 0, (tepStr[8] - min) * 5);
			LinearLayout pro4Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout4);
			pro4Layout.setPadding(0, 0, 0, (tepStr[9] - min) * 5);
			LinearLayout pro5Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout5);
			pro5Layout.setPadding(0, 0, 0, (tepStr[10] - min) * 5);
			LinearLayout pro6Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout6);
			pro6Layout.setPadding(0, 0, 0, (tepStr[11] - min) * 5);
			tempParsed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Separate try block: a failure here stops filling the remaining fields, but the partly
		// filled page is still returned and added.
		try {

			setWeatherIcon(weatherIcon, weather.getCode1());// 天气图标

			temperView.setText(weather.getNow_temp() + "°");// 温度

			wdescView.setText(weather.getNow_text());// 天气描述
			// 日期时间
			dayView.setText(weather.getDate0() + " " + weather.getWeek1());
			windView.setText(weather.getNow_wind_direction() + "风"
					+ weather.getNow_wind_scale() + "级");// 刮风信息

			sdView.setText(weather.getHumidity());// 湿度信息
			airQualityView.setText(weather.getAir_quality());// 空气质量
			uvView.setText("紫外线强度: " + weather.getUv_brief());// 紫外线信息
			// 农历信息
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			// The lunar text for today's date is computed locally. The first five characters of
			// its string form are dropped before display.
			String nlStr = Lunar.exchangeNl(sdf.format(d)).toString();
			nlData.setText(nlStr.substring(5, nlStr.length()));
			cyzs.setText(weather.getDressing_brief());
			cyzsAdvice.setText(weather.getDressing_details());
			sport.setText(weather.getSport_brief());
			sportAdvice.setText(weather.getSport_details());
			gm.setText(weather.getFlu_brief());
			gmAdvice.setText(weather.getFlu_details());
			travel.setText(weather.getTravel_brief());
			travelAdvice.setText(weather.getTravel_detail());
			carwashing.setText(weather.getCar_washing_brief());
			carwashingAdvice.setText(weather.getCar_washing_details());

			// 今天

			TextView tv1 = (TextView) view.findViewById(R.id.week1);
			TextView tv2 = (TextView) view.findViewById(R.id.data1);
			ImageView tv3 = (ImageView) view.findViewById(R.id.weaImg1);
			TextView tv4 = (TextView) view.findViewById(R.id.maxTemp1);
			TextView tv5 = (TextView) view.findViewById(R.id.minTemp1);
			TextView tv6 = (TextView) view.findViewById(R.id.wind1);
			// 温度条
			TextView tv7 = (TextView) view.findViewById(R.id.pro1);
			TextView tv8 = (TextView) view.findViewById(R.id.week2);
			TextView tv9 = (TextView) view.findViewById(R.id.data2);
			ImageView tv10 = (ImageView) view.findViewById(R.id.weaImg2);
			TextView tv11 = (TextView) view.findViewById(R.id.maxTemp2);
			TextView tv12 = (TextView) view.findViewById(R.id.minTemp2);
			TextView tv13 = (TextView) view.findViewById(R.id.wind2);
			// 温度条
			TextView tv14 = (TextView) view.findViewById(R.id.pro2);
			TextView tv15 = (TextView) view.findViewById(R.id.week3);
			TextView tv16 = (TextView) view.findViewById(R.id.data3);
			ImageView tv17 = (ImageView) view.findViewById(R.id.weaImg3);
			TextView tv18 = (TextView) view.findViewById(R.id.maxTemp3);
			TextView tv19 = (TextView) view.findViewById(R.id.minTemp3);
			TextView tv20 = (TextView) view.findViewById(R.id.wind3);
			// 温度条
			TextView tv21 = (TextView) view.findViewById(R.id.pro3);
			TextView tv22 = (TextView) view.findViewById(R.id.week4);
			TextView tv23 = (TextView) view.findViewById(R.id.data4);
			ImageView tv24 = (ImageView) view.findViewById(R.id.weaImg4);
			TextView tv25 = (TextView) view.findViewById(R.id.maxTemp4);
			TextView tv26 = (TextView) view.findViewById(R.id.minTemp4);
			TextView tv27 = (TextView) view.findViewById(R.id.wind4);
			// 温度条
			TextView tv28 = (TextView) view.findViewById(R.id.pro4);
			TextView tv29 = (TextView) view.findViewById(R.id.week5);
			TextView tv30 = (TextView) view.findViewById(R.id.data5);
			ImageView tv31 = (ImageView) view.findViewById(R.id.weaImg5);
			TextView tv32 = (TextView) view.findViewById(R.id.maxTemp5);
			TextView tv33 = (TextView) view.findViewById(R.id.minTemp5);
			TextView tv34 = (TextView) view.findViewById(R.id.wind5);
			// 温度条
			TextView tv35 = (TextView) view.findViewById(R.id.pro5);
			TextView tv36 = (TextView) view.findViewById(R.id.week6);
			TextView tv37 = (TextView) view.findViewById(R.id.data6);
			ImageView tv38 = (ImageView) view.findViewById(R.id.weaImg6);
			TextView tv39 = (TextView) view.findViewById(R.id.maxTemp6);
			TextView tv40 = (TextView) view.findViewById(R.id.minTemp6);
			TextView tv41 = (TextView) view.findViewById(R.id.wind6);
			// 温度条
			TextView tv42 = (TextView) view.findViewById(R.id.pro6);

			// Row 1 is always labelled as today and uses the today icon prefix. Rows 2 to 6 use
			// the weekday text from the Weather object.
			tv1.setText("今天");
			tv2.setText(dataChange(weather.getDate1()));
			setTodayWeatherIcon(tv3, weather.getCode1());
			tv4.setText(weather.getTemp1());
			tv5.setText(weather.getMintemp1());
			tv6.setText(weather.getWind1());
			// 温度条
			ViewGroup.LayoutParams p1 = tv7.getLayoutParams();
			// Without parsed temperatures, the bar keeps the height from its layout.
			if (tempParsed)
				p1.height = tm1_num;
			tv7.setLayoutParams(p1);

			tv8.setText(weather.getWeek2());
			tv9.setText(dataChange(weather.getDate2()));
			setWeatherIcon(tv10, weather.getCode2());
			tv11.setText(weather.getTemp2());
			tv12.setText(weather.getMintemp2());
			tv13.setText(weather.getWind2());
			// 温度条
			ViewGroup.LayoutParams p2 = tv14.getLayoutParams();
			if (tempParsed)
				p2.height = tm2_num;
			tv14.setLayoutParams(p2);

			tv15.setText(weather.getWeek3());
			tv16.setText(dataChange(weather.getDate3()));
			setWeatherIcon(tv17, weather.getCode3());
			tv18.setText(weather.getTemp3());
			tv19.setText(weather.getMintemp3());
			tv20.setText(weather.getWind3());
			// 温度条
			ViewGroup.LayoutParams p3 = tv21.getLayoutParams();
			if (tempParsed)
				p3.height = tm3_num;
			tv21.setLayoutParams(p3);

			tv22.setText(weather.getWeek4());
			tv23.setText(dataChange(weather.getDate4()));
			setWeatherIcon(tv24, weather.getCode4());
			tv25.setText(weather.getTemp4());
			tv26.setText(weather.getMintemp4());
			tv27.setText(weather.getWind4());
			// 温度条
			ViewGroup.LayoutParams p4 = tv28.getLayoutParams();
			if (tempParsed)
				p4.height = tm4_num;
			tv28.setLayoutParams(p4);

			tv29.setText(weather.getWeek5());
			tv30.setText(dataChange(weather.getDate5()));
			setWeatherIcon(tv31, weather.getCode5());
			tv32.setText(weather.getTemp5());
			tv33.setText(weather.getMintemp5());
			tv34.setText(weather.getWind5());
			// 温度条
			ViewGroup.LayoutParams p5 = tv35.getLayoutParams();
			if (tempParsed)
				p5.height = tm5_num;
			tv35.setLayoutParams(p5);

			tv36.setText(weather.getWeek6());
			tv37.setText(dataChange(weather.getDate6()));
			setWeatherIcon(tv38, weather.getCode6());
			tv39.setText(weather.getTemp6());
			tv40.setText(weather.getMintemp6());
			tv41.setText(weather.getWind6());
			// 温度条
			ViewGroup.LayoutParams p6 = tv42.getLayoutParams();
			if (tempParsed)
				p6.height = tm6_num;
			tv42.setLayoutParams(p6);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Drops the last character and turns 年 and 月 into slashes. For example, "Y年M月D日" becomes
	 * "Y/M/D". A null or empty date throws.
	 */
	public static String dataChange(String date) {
		return date.substring(0, date.length() - 1).replace("年", "/")
				.replace("月", "/");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back while the city list is showing returns to the forecast and does not call super, so
		// the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowCityList) {
			setNotEditable();
			showForecastTab();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void setNotEditable() {
		if (isEditable) {
			weatherMoreListAdapter.setEditable(false);
			weatherMoreListAdapter.notifyDataSetChanged();
			isEditable = false;
		}
	}

	private void initCityName() {
		String allCityName = shared.getString(ALL_CITY_NAME, "");// 读取箱子中城市的名称
		// Seeds a default city entry on first use and commits it before reading the value back.
		if ("".equals(allCityName)) {
			editor.putString(ALL_CITY_NAME, "CHBJ000000,");
			editor.commit();
		}
		// String.split drops trailing empty strings, so "A,B," gives two entries. It never returns
		// null, so the null check always passes.
		String[] allCityNameArr = shared.getString(ALL_CITY_NAME, "").split(
				",");
		if (allCityNameArr != null && allCityNameArr.length > 0) {
			allCityNameList.clear();
			for (int i = 0; i < allCityNameArr.length; i++) {
				allCityNameList.add(allCityNameArr[i]);
			}
		}
	}

	/**
	 * Reloads the list like initCityName but without seeding a default.
	 */
	private void initCityName2() {
		String[] allCityNameArr = shared.getString(ALL_CITY_NAME, "").split(
				",");
		if (allCityNameArr != null && allCityNameArr.length > 0) {
			allCityNameList.clear();
			for (int i = 0; i < allCityNameArr.length; i++) {
				allCityNameList.add(allCityNameArr[i]);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_CITY_REQUEST_CODE) { // 识别请求码，即ADD_CITY_REQUEST_CODE
			if (resultCode == RESULT_OK) { // 添加城市成功
				// Starts a background refresh. Then it rereads the saved entries and fetches only
				// the newly added city by name.
				new WeatherMainBackgroundTask().execute();
				initCityName2();
				String cityName = data.getStringExtra("cityName");
				new AddCityTask().execute(new String[][] { { cityName } });
			}
		}
	}

	/**
	 * 初始化城市管理列表的适配器
	 */
	private void initWeatherList() {
		// Creates a new adapter on each call, over whatever list weatherList refers to at that
		// moment.
		weatherMoreListAdapter = new NewMoreListAdapter(this, weatherList);
		moreList.setAdapter(weatherMoreListAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == add.getId()) {
			Intent intent = new Intent(this, NewWeatherAddCityActivity.class);
			startActivityForResult(intent, ADD_CITY_REQUEST_CODE);
		} else if (v.getId() == edit.getId()) {
			// The adapter is null until some data has loaded, so edit does nothing before that.
			if (weatherMoreListAdapter != null) {
				if (!isEditable) {
					weatherMoreListAdapter.setEditable(true);
					weatherMoreListAdapter.notifyDataSetChanged();
					isEditable = true;
				} else if (isEditable) {
					weatherMoreListAdapter.setEditable(false);
					weatherMoreListAdapter.notifyDataSetChanged();
					isEditable = false;
				}
			}

		} else if (v.getId() == home.getId()) {
			finish();
		} else if (v.getId() == back.getId()) {
			setNotEditable();
			showForecastTab();
		}
	}

	/**
	 * 显示天气预报界面
	 */
	private void showForecastTab() {
		new WeatherMainBackgroundTask().execute();
		forecastLayout.setVisibility(View.VISIBLE);
		home.setVisibility(View.VISIBLE);
		cityName.setVisibility(View.VISIBLE);
		moreList.setVisibility(View.GONE);
		moreTitle.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		back.setVisibility(View.GONE);
		isShowCityList = false;
	}

	/**
	 * 显示城市管理的界面
	 */
	private void showMoreTab() {
		new WeatherMainBackgroundTask().execute();
		moreTitle.setVisibility(View.VISIBLE);
		moreList.setVisibility(View.VISIBLE);
		edit.setVisibility(View.VISIBLE);
		forecastLayout.setVisibility(View.GONE);
		cityName.setVisibility(View.GONE);
		home.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		dwIcon.setVisibility(View.GONE);
		isShowCityList = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only plain taps on the city list navigate, and only when not in edit mode.
		if (parent.getId() == moreList.getId() && !isEditable) {
			showForecastTab();
			// The list position equals the page index because both come from weatherList in the
			// same order.
			cityViewGroup.snapToScreen(position);
		}
	}

	/**
	 * Fetches a single city by name and appends it to weatherList. On OK, all pages and the
	 * adapter are rebuilt.
	 */
	class AddCityTask extends AsyncTask<String[], Integer, TaskResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(NewWeatherActivity.this, "", "加载天气...");
			dialog.setCancelable(true);
			dialog.show();
		}

		/**
		 * 按城市名称获取天气数据，解析后加入weatherList。
		 * 请求出错或返回数据为空时返回FAILED，否则返回OK
		 */
		@Override
		protected TaskResult doInBackground(String[]... arg0) {
			System.out.println("开始取数据：" + System.currentTimeMillis());
			// Expects one array whose first element is the city name, as onActivityResult passes
			// it.
			String[] param = arg0[0];
			String cityName = param[0];
			Log.v("WeatherActivity", cityName);
			String jsonData;
			try {
				jsonData = WeatherApi.getCurrentWeatherByCityName(cityName);
				Log.v("WeatherActivity", jsonData);
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}

			// An exception, an empty response or an unparsable response all give FAILED, and
			// weatherList is left unchanged.
			if ("".equals(jsonData))
				return TaskResult.FAILED;
			Weather weather = NewWeatherJsonParser.parseWeatherData(jsonData);
			if (weather == null)
				return TaskResult.FAILED;
			// Adds to the end of the list, so the new city becomes the last page.
			weatherList.add(weather);
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			switch (result) {
			case OK:
				System.out.println("已取到数据：" + System.currentTimeMillis());
				// Rebuilds every page, not just the new one, and resets the view to page 0.
				addCityList(weatherList);
				initWeatherList();
				System.out.println("UI初始化完：" + System.currentTimeMillis());
				break;
			case FAILED:
				Toast.makeText(NewWeatherActivity.this, "网络错误",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// The dialog is dismissed after both OK and FAILED.
			dialog.dismiss();
		}

	}

	/**
	 * Gets background-image JSON from CisApi, downloads the image it names, and decodes it into a
	 * bitmap. It returns null on any failure.
	 */
	class WeatherMainBackgroundTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				String json2 = CisApi.getWeatherMainBackground(rein);
				content = JsonParser.parseGetWeatherMainBackground(json2);
				Log.d("backbg11", json2);
				URL myFileUrl = new URL(com.torvevo.yyxy.utils.HttpUtils.rewriteUrl(content.getImg_url()));
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				Log.d("bitmap", bitmap.toString());
				// The decoded bitmap is also kept in the bitmap field.
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();

			}
			return null;

		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result) {
			try {
				// Null means the fetch or decode failed, so the bundled default background is
				// used.
				if (result != null) {
					Bitmap bitmap1 = (Bitmap) result;
					BitmapDrawable bd = new BitmapDrawable(bitmap1);
					mainBackImg.setBackgroundDrawable(bd);
				} else {
					mainBackImg
							.setBackgroundResource(R.drawable.newmainweather);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Refreshes every city in allCityNameList, in order, and replaces weatherList only when it
	 * finishes with OK.
	 */
	class WeatherTask extends AsyncTask<Integer[], Integer, TaskResult> {
		/**
		 * Filled in the background and handed to weatherList in onPostExecute. The current pages
		 * keep showing the old list until then.
		 */
		private List<Weather> newWeatherList = new ArrayList<Weather>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(NewWeatherActivity.this, "", "加载天气...");
			dialog.setCancelable(true);
			dialog.show();
		}

		/**
		 * 依次获取allCityNameList中每个城市的天气数据，解析后加入weatherList并缓存到文件。
		 * 请求出错或返回数据为空时返回FAILED，否则返回OK
		 */
		@Override
		protected TaskResult doInBackground(Integer[]... arg0) {
			System.out.println("开始取数据：" + System.currentTimeMillis());
			// Cleared so a reused task starts from an empty list.
			newWeatherList.clear();
			for (String cName : allCityNameList) {
				String jsonData;
				try {
					jsonData = WeatherApi.getCurrentWeatherByCityName2(cName);
					System.out.println("-----------doInBackground-------"
							+ jsonData);
					Log.v("NewWeatherActivityjsonData", jsonData);
				} catch (Exception e) {
					e.printStackTrace();
					// A request error or an empty response for any city aborts the whole refresh
					// with FAILED. Cities fetched before that are discarded, except what was
					// already saved to the cache.
					return TaskResult.FAILED;
				}
				if ("".equals(jsonData))
					return TaskResult.FAILED;
				Weather weather = NewWeatherJsonParser
						.parseWeatherData(jsonData);
				// A response the parser rejects is skipped without failing the task, so that city
				// simply has no page.
				if (weather != null) {
					newWeatherList.add(weather);
					Log.v("weather", " weather = " + weather);
				}
				if (newWeatherList.size() > 0) {

					// The cache is rewritten after each city with all results so far. If the task
					// stops partway, the file holds the cities fetched up to that point.
					serializeWeatherList(newWeatherList);
				}
			}
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			// Dismissed before the rebuild, which differs from AddCityTask.
			dialog.dismiss();
			switch (result) {
			case OK:
				System.out.println("已取到数据：" + System.currentTimeMillis());
				// Switches to the new list first, so the pages and the new adapter are built from
				// the same data.
				weatherList = newWeatherList;
				addCityList(weatherList);
				initWeatherList();
				break;
			case FAILED:
				Toast.makeText(NewWeatherActivity.this, "网络错误",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	}
}
