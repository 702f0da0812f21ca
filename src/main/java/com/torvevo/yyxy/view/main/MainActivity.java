/*
 * Hosts three main tabs (home, channel, user) as fragments in one container and switches them by
 * hiding the current one and showing the chosen one. It also offers search and weather shortcuts
 * and a weather summary loaded by a background task. onCreate first checks the API level, then
 * wires the views, starts and binds the download service, and starts push delivery if the stored
 * setting allows it. The home tab is selected only after the tab bar's first layout, because the
 * home fragment needs the bar's measured height. The bound download service is published through a
 * static field that stays null until the connection is made.
 */
package com.torvevo.yyxy.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.WeatherApi;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.download.DownloadService;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.base.BaseMainActivity;
import com.torvevo.yyxy.view.channel.ChannelMainFragment;
import com.torvevo.yyxy.view.home.HomeMainFragment;
import com.torvevo.yyxy.view.search.SearchMainActivity;
import com.torvevo.yyxy.view.user.UserMainFragment;
import com.torvevo.yyxy.view.weather.NewWeatherActivity;
import com.torvevo.yyxy.view.weather.NewWeatherJsonParser;
import com.torvevo.yyxy.view.weather.model.Weather;
import com.torvevo.yyxy.widget.CustomPullToRefreshListView;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseMainActivity {
	
	/**
	 * Kept so a new weather request can cancel the one still running.
	 */
	private WeatherTask weatherTask;
    private RelativeLayout weatherLayout;
    private ImageButton homeBtn, channelBtn, userBtn;
    private ImageButton searchBtn;
    private LinearLayout tabBarLayout, homeLayout, channelLayout, userLayout;
    private TextView weatherTemView,weatherInfoView;
    private ImageButton selectedTabButton;
    private HomeMainFragment homeMainFragment;
    private ChannelMainFragment channelMainFragment;
    private UserMainFragment userMainFragment;
    /**
     * Preference file that records whether the channel guide has already been shown.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Fragment shown now; it is hidden at the start of the next tab switch.
     */
    private BaseFragment currentFragment = null;
    /**
     * Set by mConnectionDownloadService once binding completes and cleared on disconnect, so
     * readers must allow for null.
     */
    public static DownloadService mDownloadService;
    
    private SharedPreferencesHelper sp;
	
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main);
    	
    	// Runs the update check; setUpdateOnlyWifi(false) lets it run on mobile data as well.
    	UmengUpdateAgent.update(this);
    	UmengUpdateAgent.setUpdateOnlyWifi(false);
    	
    	try {
    		sharedPreferences = getSharedPreferences("firstShowChannelFragment", Activity.MODE_PRIVATE);
    		// Returning here skips all later set-up, including initUserData below.
    		if (!checkAPILevel()) {
    			return;
    		}
    		findView();
        	initView();
        	startDownloadService();
        	sp = new SharedPreferencesHelper(this, "YangYinCollege");
        	// Push delivery starts only when the stored push setting is true; when the key is
        	// absent the default of true applies.
        	Boolean isPushOpen = sp.getBooleanValue("setting_push_type", true);
        	System.out.println("======MainActivity======isOpen2=======" + isPushOpen);
        	if (isPushOpen) {
        		PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}  
    	
    	initUserData();
    }
    
    private ServiceConnection mConnectionDownloadService = new ServiceConnection() {
        @Override  
        public void onServiceConnected(ComponentName name, IBinder service) {
        	try {
        		System.out.println("MainActivity mConnectionDownloadService onServiceConnected !!!!");
        		mDownloadService = ((DownloadService.LocalBinder) service).getService();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }  

        @Override
        public void onServiceDisconnected(ComponentName name) {
			try {
				System.out.println("MainActivity mConnectionDownloadService onServiceDisconnected !!!!");
				mDownloadService = null;
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }  
    };
    
    public boolean checkAPILevel() {
    	// Anything below API 15 gets a dialog whose button ends the whole process with
    	// System.exit, and false tells onCreate to stop.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("当前手机版本太低，不支持该应用");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	System.exit(0);
                }
            });
            builder.create();
            builder.show();
    		return false;
    	}
    	return true;
    }
    
    private void findView() {
    	homeBtn = (ImageButton) findViewById(R.id.main_home_btn);
    	channelBtn = (ImageButton) findViewById(R.id.main_channel_btn);
    	userBtn = (ImageButton) findViewById(R.id.main_user_btn);
    	tabBarLayout = (LinearLayout) findViewById(R.id.main_tab_bar_layout);
    	homeLayout = (LinearLayout) findViewById(R.id.main_home_layout);
    	channelLayout = (LinearLayout) findViewById(R.id.main_channel_layout);
    	userLayout = (LinearLayout) findViewById(R.id.main_user_layout);
    	searchBtn = (ImageButton)findViewById(R.id.main_search_button);
    	weatherLayout = (RelativeLayout)findViewById(R.id.main_weather_layout);
    }
    
    private void initView(){
    	homeBtn.setOnClickListener(new OnHomeClick());
    	channelBtn.setOnClickListener(new OnChannelClick());
    	userBtn.setOnClickListener(new OnUserClick());
    	// The button and its surrounding layout get the same kind of handler, so a tap on either
    	// area switches tab.
    	homeLayout.setOnClickListener(new OnHomeClick());
    	channelLayout.setOnClickListener(new OnChannelClick());
    	userLayout.setOnClickListener(new OnUserClick());
    	searchBtn.setOnClickListener(new OnSearchClick());
    	 
    	weatherLayout.setOnClickListener(new OnWeatherClick());
    	weatherTemView = (TextView)weatherLayout.findViewById(R.id.main_weather_tem_textview);
    	weatherInfoView = (TextView)weatherLayout.findViewById(R.id.main_weather_info_textview);
    	getCurrentWeather();
    	
    	tabBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    		@SuppressLint("NewApi")
			@Override
    		public void onGlobalLayout() {
    			
    			// Deferred to the first global layout because the home fragment's bottom distance
    			// uses tabBarLayout.getMeasuredHeight, which is 0 before measuring. The listener
    			// then removes itself, so the selection runs only once. The older removal method
    			// is used below API 16, where the newer one does not exist.
    			setMainTabSelected(homeBtn);
    			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
    				tabBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					tabBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
    		}
    	});
    	
    	// Consume touches on the tab bar so they don't reach the views below
    	tabBarLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    }
    
    private void setMainTabSelected(ImageButton selectedButton) {
    	try {
    		// Selecting the tab already shown does nothing. The chosen button is disabled to mark
    		// it and block repeated taps, and the previous one is enabled again.
    		if (selectedTabButton != selectedButton) {
    			if (selectedTabButton != null) {
    				selectedTabButton.setEnabled(true);
    			}
    			
    			selectedTabButton = selectedButton;
    			selectedTabButton.setEnabled(false);
    			
    			// Shown again because the scroll listener may have hidden it.
    			tabBarLayout.setVisibility(View.VISIBLE);
    			FragmentManager fragmentManger = getSupportFragmentManager();
            	FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
            	
            	if (currentFragment != null) {
            		fragmentTransaction.hide(currentFragment);
    			}
    			
    			switch (selectedButton.getId()) {
    			case R.id.main_home_btn:
    				// Each fragment is created and added only once; later switches just hide and
    				// show it, keeping its state. The home fragment is refreshed every time it is
    				// shown.
    				if (homeMainFragment == null) {
    					homeMainFragment = new HomeMainFragment();
    					fragmentTransaction.add(R.id.main_framelayout, homeMainFragment);
    					homeMainFragment.setChannelAddLListener(new OnChannelClick());
    					homeMainFragment.setOnScrollUpListener(new OnListScrollUpListener());
    					homeMainFragment.setBottomDistance(tabBarLayout.getMeasuredHeight());
    				}
    				homeMainFragment.refreshChannel();
    				currentFragment = homeMainFragment;
    				break;
    			case R.id.main_channel_btn:
    				if (channelMainFragment == null) {
    					channelMainFragment = new ChannelMainFragment();
    					fragmentTransaction.add(R.id.main_framelayout, channelMainFragment);
    					// The guide appears only the first time the channel fragment is created on
    					// this device. The flag goes from 0 to 1 and is committed before the guide
    					// shows.
    					if(sharedPreferences.getInt("firstChannelFragment", 0)==0){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putInt("firstChannelFragment", 1);
							editor.commit();
							showChannelGuide();
						}
    				}
    				currentFragment = channelMainFragment;
    				break;
    			case R.id.main_user_btn:
    				if (userMainFragment == null) {
    					userMainFragment = new UserMainFragment();
    					fragmentTransaction.add(R.id.main_framelayout, userMainFragment);
    				}
    				currentFragment = userMainFragment;
    				break;
    			}
    			
    			// The transaction is committed only when a fragment has been chosen.
    			if (currentFragment != null) {
    				fragmentTransaction.show(currentFragment);
    				fragmentTransaction.commit();
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    class OnHomeClick implements View.OnClickListener {

    	@Override
    	public void onClick(View v) {
    		setMainTabSelected(homeBtn);
    	}
    }
    
    class OnChannelClick implements View.OnClickListener {

    	@Override
    	public void onClick(View v) {
    		setMainTabSelected(channelBtn);
    	}
    }
    
    class OnUserClick implements View.OnClickListener {

    	@Override
    	public void onClick(View v) {
    		setMainTabSelected(userBtn);
    	}
    }
    
    class OnSearchClick implements View.OnClickListener {

    	@Override
    	public void onClick(View v) {
    		   Intent intent = new Intent(MainActivity.this,SearchMainActivity.class);
				MainActivity.this.startActivity(intent);
    	}
    }
    
    class OnWeatherClick implements View.OnClickListener {

    	@Override
    	public void onClick(View v) {
    		Intent intent = new Intent(MainActivity.this,NewWeatherActivity.class);
			MainActivity.this.startActivity(intent);
    	}
    }
    
    class OnListScrollUpListener implements CustomPullToRefreshListView.OnScrollUpListener {

		@Override
		public void onScrollUpChanged(boolean isUp) {
			// Hides the tab bar while the home list scrolls up and shows it otherwise.
			if (isUp) {
				tabBarLayout.setVisibility(View.GONE);
			} else {
				tabBarLayout.setVisibility(View.VISIBLE);
			}
		}
	}

    private void initUserData() {
    	SharedUser sharedUser2 = new SharedUser(this);
		User user = sharedUser2.readUserInfo();
		// A stored user with a positive id is marked as logged in. A missing user, or an id of 0
		// or less, is left as it is.
		if (user != null && user.getUserId() > 0) {
			user.setCurrentState(User.LOGINED);
		}
	}
	
	private void getCurrentWeather() {
		String cityName = "CHJS030600";
		
		if (weatherTask != null) {
			// Cancels the previous task before starting a new one for the fixed city code.
			weatherTask.cancel();
		}
		weatherTask = new WeatherTask(cityName);
		weatherTask.execute();
	}
	
	class WeatherTask extends MyAsyncTask{
		private Weather weather = null;
		private String cityName = null;
		public WeatherTask(String cityName){
			System.out.println("MainActivity WeatherTask cityName = "+cityName);
			this.cityName = cityName;
		}

		@Override
		protected Object doInBackground() {
			try {
				
				String jsonString = WeatherApi.getCurrentWeatherByCityName2(cityName);
				// Failures are only logged and leave weather null. The result travels through the
				// field, not through the return value, which is always null.
				weather = NewWeatherJsonParser.parseWeatherData(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Nothing on screen changes when fetching or parsing failed. Example: a minimum of 3
			// and a maximum of 12 shows as 3°C~12°C.
			if(weather !=null){
				weatherTemView.setText(weather.getMintemp1()+"°C"+"~"+weather.getTemp1()+"°C");
				weatherInfoView.setText(weather.getNow_text());
				ImageView weatherView = (ImageView)weatherLayout.findViewById(R.id.main_weather_imageview);
				// The icon is the drawable named "torvevo" plus the weather code. getIdentifier
				// returns 0 when no such drawable exists.
				weatherView.setImageResource(getResources().getIdentifier("torvevo"+weather.getCode1(), "drawable", "com.torvevo.yyxy"));
			}
		}
	}
	
	private void showChannelGuide(){
		// A two-step overlay: tapping the first image hides it and shows the second, and tapping
		// the second hides it.
		findViewById(R.id.main_channel_guide_imgBtn1).setVisibility(View.VISIBLE);
		findViewById(R.id.main_channel_guide_imgBtn1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				findViewById(R.id.main_channel_guide_imgBtn1).setVisibility(View.GONE);
				findViewById(R.id.main_channel_guide_imgBtn2).setVisibility(View.VISIBLE);
				findViewById(R.id.main_channel_guide_imgBtn2).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						findViewById(R.id.main_channel_guide_imgBtn2).setVisibility(View.GONE);
						
					}
				});
			}
		});
	}
	public void startDownloadService()
	{
		try {
			System.out.println("MainActivity startDownloadService !!!!");
        	Intent intent = new Intent(this, DownloadService.class);
        	// Started and then bound, so the service runs beyond this binding, and
        	// BIND_AUTO_CREATE creates it if needed. mDownloadService is filled in later by the
        	// connection callback.
        	startService(intent);
			bindService(intent, mConnectionDownloadService, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopDownloadService()
	{
		try {
			Intent intent = new Intent(this, DownloadService.class);
			// A service that is still bound keeps running after stopService until its clients
			// unbind.
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
