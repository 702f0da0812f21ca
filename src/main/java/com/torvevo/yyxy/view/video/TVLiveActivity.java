/*
 * Hosts a video player above a tab indicator and pager, and picks a detail handler from the
 * detailType intent extra to fill them. onCreate reads the extras and any reservation, builds the
 * window and views, runs the inherited network check, then shows a banner when on a mobile
 * network. init sizes the player to a 4:3 box, wires its full-screen and back callbacks and starts
 * the chosen handler. The isFS flag ties full screen to orientation: fs and ns set it and request
 * landscape or portrait, and onConfigurationChanged resizes the player and hides or shows the tabs
 * to match. Playback follows the lifecycle, starting in onResume, pausing in onPause and being
 * released in finish.
 */
package com.torvevo.yyxy.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.NetworkType;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.view.base.BaseDetailHandler;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.video.handler.DianBoHandler;
import com.torvevo.yyxy.view.video.handler.LiveChannelDetailHandler;
import com.torvevo.yyxy.view.video.handler.WangBoHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class TVLiveActivity extends BasePopActivity implements View.OnClickListener {

	private TabPageIndicator indicator;

	private ViewPager viewPager;

	private PageVideoPlayer player;

	/**
	 * Both come from the detailType and detailID extras and are 0 when absent; dtype picks the
	 * handler in init and id is passed to the non-live handlers.
	 */
	private int dtype;
	private int id;
	/**
	 * Matched against dtype in init; HEBEI_XINWEN and YANGSHI_XINWEN have no case there and fall
	 * to the default WangBoHandler, as does any unknown value.
	 */
	public static final int LIVE_CHANNEL = 1;// 直播
	public static final int HEBEI_XINWEN = 2; // 河北新闻
	public static final int YANGSHI_XINWEN = 3; // 央视新闻
	public static final int WANGBO_DIANBO = 4; // 网播电播
	public static final int DIANBO = 5; // 点播
	private RelativeLayout titleBar;

	private BaseDetailHandler handler;

	private String jsonString;
	/**
	 * Set only when the intent carries the reservation action, and handed to the live channel
	 * handler in init.
	 */
	private Reservation r;

	/**
	 * Read from the stored setting_playanddownload_type flag, defaulting to true, and decides
	 * which mobile network banner is shown.
	 */
	private boolean isMobileOpend; // 是否允许移动网络状态下播放或下载

	private SharedPreferencesHelper sp;

	private LinearLayout mobleopen;// 移动网络下允许播放时的提示
	private LinearLayout mobleclose;// 移动网络下禁止播放时的提示
	private ImageButton close, close1;

	/**
	 * True only between fs and ns; switchFS, the player's back callback and onKeyDown read it to
	 * choose between leaving full screen and closing.
	 */
	private boolean isFS = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			this.dtype = getIntent().getIntExtra("detailType", 0);
			this.id = getIntent().getIntExtra("detailID", 0);
			handleIntent(getIntent());
			setTheme(R.style.DetailPlaylistIndicatorStyle);

			// The theme and the no-title feature are applied ahead of super.onCreate and
			// setContentView, because window features must be requested before content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_base_detial_pop);
			findView();
			checkNetworkToInit();
			this.checkIsWifi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleIntent(Intent i) {
		if (i != null) {
			String action = i.getAction();
			if ("com.torvevo.yyxy.action.RESERVATION".equals(action)) {
				// 预约
				r = (Reservation) i.getSerializableExtra("reservation");
			}
		}

	}

	/**
	 * Must run after findView because it uses the banner views. On a mobile network the open
	 * banner shows when mobile playback is allowed and the close banner when it is not; on any
	 * other network both keep the visibility the layout gives them.
	 */
	private void checkIsWifi() {
		sp = new SharedPreferencesHelper(this, "YangYinCollege");
		isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(this);
		if (type == NetworkType.MOBILE) {

			if (isMobileOpend) {
				mobleopen.setVisibility(View.VISIBLE);
				mobleclose.setVisibility(View.GONE);
			} else {
				mobleopen.setVisibility(View.GONE);
				mobleclose.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void findView() {
		player = (PageVideoPlayer) this.findViewById(R.id.base_detail_player);
		indicator = (TabPageIndicator) findViewById(R.id.base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.base_detail_viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.base_detail_titlebar);

		mobleopen = (LinearLayout) this.findViewById(R.id.open);
		mobleclose = (LinearLayout) this.findViewById(R.id.close);
		close = (ImageButton) this.findViewById(R.id.closebtn1);
		// Both close buttons route to onClick, which hides the matching banner.
		close.setOnClickListener(this);
		close1 = (ImageButton) this.findViewById(R.id.closebtn2);
		close1.setOnClickListener(this);

	}

	@Override
	protected void init() {

		try {
			super.init();

			// The player spans the display width with a 4:3 height; the division happens first, so
			// width 1080 gives 270 * 3 = 810 and width 1079 gives 269 * 3 = 807.
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			params.height = (params.width / 4) * 3;
			getPlayer().setLayoutParams(params);

			getPlayer().setOnPageVideoFullScreenListener(new PageVideoPlayer.OnPageVideoFullScreenListener() {
				@Override
				public void onFullScreen() {
					switchFS();
				}
			});
			// The player's back button first leaves full screen and only closes the activity when
			// already in portrait.
			getPlayer().setOnPageVideoBackListener(new PageVideoPlayer.OnPageVideoBackListener() {

				@Override
				public void onBackClick() {
					// 返回

					if (TVLiveActivity.this.isFS) {
						switchFS();
					} else {
						finish();
					}
				}
			});

			// Only the live channel case reads the flag, channelId and reservation; every other
			// case gets just the detail id.
			switch (dtype) {
			case LIVE_CHANNEL:
				handler = new LiveChannelDetailHandler(this);
				// 初始化参数
				handler.setFlag(getIntent().getIntExtra("flag", 0));
				handler.setChannelId(getIntent().getIntExtra("channelId", 0));
				if (r != null) {
					handler.setReservation(r);
				}

				break;
			case WANGBO_DIANBO:
				System.out.println("进入点播 ");
				handler = new WangBoHandler(this);
				handler.setdetailID(id);
				break;
			case DIANBO:
				handler = new DianBoHandler(this);
				handler.setdetailID(id);
				break;
			default:
				handler = new WangBoHandler(this);
				handler.setdetailID(id);
				break;
			}

			// The handler is started only after its parameters have been set above.
			handler.handle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void finish() {
		// The player is cleared and its media handler released before the activity finishes,
		// including when finish comes from the player's back callback.
		if (getPlayer() != null) {
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}

		super.finish();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void setTitleText(String title) {
		super.setTitleText(title);
		// Keeps the player's own title in step with the activity title.
		if (getPlayer() != null) {
			getPlayer().setTitleText(title);
		}
	}

	public PageVideoPlayer getPlayer() {
		return player;
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public String getJsonString() {
		return this.jsonString;
	}

	public void setJsonString(String josnString) {
		this.jsonString = josnString;
	}

	public List<Rein> getReins() {
		return reins;
	}

	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavourite) {
		// Updates the favorite button and its side counterpart on the player to match the given
		// state.
		if (isFavourite) {
			getPlayer().getFavoriteBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_favorite_icon_pressed));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_favorite_icon_pressed));
		} else {
			getPlayer().getFavoriteBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_favorite_icon));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_favorite_icon_press));
		}
	}

	@SuppressLint("NewApi")
	public void showDownLoad(boolean isDownLoad) {
		// Updates both download buttons on the player to match the given state.
		if (isDownLoad) {
			getPlayer().getDownLoadBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon_pressed));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon_pressed));
		} else {
			getPlayer().getDownLoadBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon));
		}
	}

	/** 切换全屏和非全屏 */
	public void switchFS() {
		if (isFS) {
			ns();
		} else {
			fs();
		}
	}

	/** 全屏 */
	public void fs() {
		try {
			// Nothing changes when the player is missing, so isFS only flips when an orientation
			// is actually requested.
			if (player != null) {
				isFS = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 非全屏 */
	public void ns() {
		try {
			if (player != null) {
				isFS = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (player != null) {

			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();

			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Configuration orientation 2 is landscape and 1 is portrait; landscape hides the tabs
			// and pager and gives the player the whole display, portrait restores them with the
			// same 4:3 height as init.
			if (getResources().getConfiguration().orientation == 2) {
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);

				getPlayer().setFullScreen();

			} else if (getResources().getConfiguration().orientation == 1) {
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = (params.width / 4) * 3;
				getPlayer().setLayoutParams(params);

				getPlayer().setNormalScreen();

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen the back key returns to portrait and is consumed; otherwise it gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isFS) {
				switchFS();

				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback starts each time the activity comes to the front, including its first start.
		player.mpHandler.start();
	}

	@Override
	protected void onPause() {
		// Pauses only while something is playing, leaving onResume to start it again.
		if (player.mpHandler.isPlaying()) {
			player.mpHandler.pause();
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Each close button hides only its own banner.
		switch (v.getId()) {

		case R.id.closebtn1:

			mobleopen.setVisibility(View.GONE);

			break;
		case R.id.closebtn2:

			mobleclose.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}
}
