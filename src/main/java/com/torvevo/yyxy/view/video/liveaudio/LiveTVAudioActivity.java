/*
 * Plays a live audio channel and its replays. It also shows a three-tab programme schedule, and
 * each tab is a LiveAudioPlaylistFragment built by LiveTVDetailAdapter. onCreate reads the channel
 * id, name and Channel object from the Intent, builds the tabs and restores the saved music
 * volume. When init runs, it wires the player callbacks and requests the live stream. Clicks on a
 * fragment's rows go to LiveListener (live stream by channel id), ReviewListener (replay stream
 * for a Program) or AppointListener (alarm at the programme start). fragmentMap, the two tab
 * positions and isLive together decide which list row is highlighted.
 */
package com.torvevo.yyxy.view.video.liveaudio;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.appoint.AppointDao;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.bean.Stream;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.handle.TimeHandler;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.NetworkType;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseDetailAdapter;
import com.torvevo.yyxy.view.base.BaseDetailHandler;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.video.task.PlayVoidUrlTask;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveTVAudioActivity extends BasePopActivity implements OnClickListener {
	/**
	 * Compared with isLive in onPageSelected. isLive is 1 only after ReviewListener runs, so a
	 * match means the last choice was a replay.
	 */
	public static final int LIVE_CHANNEL = 1;	
	private Context mContext;
	private PageAudioPlayer mVideoPlayer;
	/**
	 * Never changed, so the indicator always opens on the first tab.
	 */
	private int currentTabPagePosition = 0;
	private String audioName = "";//直播频道名
	private String audioFm = "";//直播节目名
	/**
	 * Replaced in addDate. getItem reads it at the same index as the tab list, so it needs at
	 * least as many entries as TabList.
	 */
	private List<Date> dateList = new ArrayList<Date>(); 
	private List<String> TabList = new ArrayList<String>();
	private RelativeLayout titleBar;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private LiveTVDetailAdapter liveTVDetailAdapter;
	private BaseDetailHandler handler;
	private boolean isShowplayBtn = true;
	/**
	 * Filled by getItem, keyed by tab position. destroyItem removes nothing, so entries stay for
	 * the life of the adapter.
	 */
	private SparseArray<LiveAudioPlaylistFragment> fragmentMap = new SparseArray<LiveAudioPlaylistFragment>();
	/**
	 * The tab now on screen.
	 */
	private int currentTabIndicatorPosition = 0;
	private int currentTabPosition = 0;// 当前播放集数的tab位置
	private AlarmManager am;
	private LinearLayout mobleopen;
	private LinearLayout mobleclose;
	private ImageButton close;
	private ImageButton close1;
	private Channel favouriteChannel;
	private boolean isFavorite;
	private ContentService contentService;
	private boolean isMobileOpend;
	private SharedPreferencesHelper sp;
	/**
	 * Defaults to 0 when the extra is absent. It is sent in the live stream request and in every
	 * fragment's arguments.
	 */
	private int detailID;
	private boolean isAutoPlay;
	/**
	 * Row index of the Program last clicked. It becomes the highlighted row in the list adapter.
	 */
	private int index;
	private Reservation reservation;
	private AppointDao dao;
	private int isLive = 0; // 0-直播 1-回看
	private boolean isFS = false;//当前时候全屏
	protected AudioManager audioManager;
	/**
	 * Restored from preferences in onCreate and stored again in onDestroy, so the volume carries
	 * over between visits.
	 */
	private int currentVol;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags, setTheme and requestWindowFeature all come before super.onCreate and
		// setContentView. Android rejects a window feature requested after the content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		detailID = getIntent().getIntExtra("channelId", 0); // 频道ID
		audioName = getIntent().getStringExtra("audioname");
		audioFm = getIntent().getStringExtra("audiofm"); // 直播节目名称
		System.out.println("====detailID========"+detailID);
		favouriteChannel = (Channel) getIntent().getSerializableExtra("channel"); // channel对象
		
		// Only a reservation broadcast action fills the reservation field; other launches leave it
		// null.
		handleIntent(getIntent());
		this.setTheme(R.style.DetailPlaylistIndicatorStyles);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_tvaudio);
		// Must precede initview, which hands TabList to the adapter. findView must precede
		// checkIsWifi and the preferences helper, because it assigns mContext.
		addDate();
		findView();
		initview();
		checkNetworkToInit(); // 检查网络初始化相关场景
		checkIsWifi();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sp = new SharedPreferencesHelper(mContext, "YangYinCollege");
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The current stream volume is the default. With nothing stored and a volume of 7, it
		// stays 7; with 3 stored, it is set to 3. A flags value of 0 shows no volume UI.
		currentVol = sp.getIntValue("currentVol", current);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
	}
	
	private void addDate(){
		dateList = Utils.getThreeDaysDate();
		TabList = TimeHandler.getWeekDate();
	}
	/** 实例化控件 */
	@Override
	protected void findView() {
		super.findView();
		// mContext is first assigned here, so code after findView can rely on it.
		mContext = this;
		mVideoPlayer = (PageAudioPlayer) findViewById(R.id.audio_base_detail_player);
		mVideoPlayer.thumbView.setVisibility(View.GONE);
		mVideoPlayer.relLiveBaradcast.setVisibility(View.VISIBLE);
		indicator = (TabPageIndicator) findViewById(R.id.audio_base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.audio_base_detail_viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.base_detail_titlebar);
		mobleopen = (LinearLayout) findViewById(R.id.open);
		mobleclose = (LinearLayout) findViewById(R.id.close);
		close = (ImageButton) findViewById(R.id.closebtn1);
		close1 = (ImageButton) findViewById(R.id.closebtn2);
		contentService = new ContentService(mContext);
		// Created before initview so setTabTitleList can run on it.
		liveTVDetailAdapter = new LiveTVDetailAdapter(getSupportFragmentManager());
	}

	/**
	 * 处理Reservation
	 * 
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if ("com.torvevo.yyxy.action.RESERVATION".equals(action)) {
				reservation = (Reservation) intent.getSerializableExtra("reservation");
			}
		}
	}

	/** 初始化 */
	private void initview() {
		mVideoPlayer.tvAudioName.setText(audioName);
		mVideoPlayer.tvAudioFm.setVisibility(View.GONE);
		close.setOnClickListener(this);
		close1.setOnClickListener(this);
		if (null != TabList && TabList.size() > 0) {
			liveTVDetailAdapter.setTabTitleList(TabList);
		}
		// The support ViewPager raises any limit below 1 to 1, so neighbouring pages are still
		// created.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(liveTVDetailAdapter);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			boolean flag = true;

			@Override
			public void onPageSelected(int position) {
				// Refreshes isFavorite from the database on every tab change, without redrawing
				// the button.
				initfavourite();
				// This skips the tab already shown and the tab holding the playing item. The
				// shown tab position is recorded in either case.
				if (currentTabIndicatorPosition != position
						&& position != currentTabPosition) {
					// Uses the fragment getItem stored for this position.
					LiveAudioPlaylistFragment f = fragmentMap.get(position);
					LiveAudioPlaylistAdapter currentLiveTVPlaylistAdapter = f
							.getAdapter();
					currentLiveTVPlaylistAdapter.setFlagreview(0);
					
					// After a replay, clears the highlighted row in the newly shown tab. Example:
					// shown and playing tab both 0, swipe to 1: 1 differs from both, so tab 1 is
					// reset. Swipe back to 0: it equals currentTabPosition, so its highlight
					// stays.
					if (isLive == LIVE_CHANNEL) {
						
						currentLiveTVPlaylistAdapter.setFlag(isLive);
						currentLiveTVPlaylistAdapter.setCurrentPosition(-1);
					}
					currentLiveTVPlaylistAdapter.notifyDataSetChanged();
					currentTabIndicatorPosition = position;
				} else {
					currentTabIndicatorPosition = position;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		indicator.setCurrentItem(currentTabPagePosition);

	}

	private void initfavourite() {
		// The channel counts as a favourite when any stored content row has its channel id.
		boolean isfavor = contentService.getCountByNewsId(
				favouriteChannel.getChannelId()) > 0;
		if (isfavor) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
	}

	/** 判断播放区是否是4G还是wifi */
	private void checkIsWifi() {
		// The setting defaults to true. On a mobile network one of the two banners is shown; on
		// other networks neither is touched.
		sp = new SharedPreferencesHelper(mContext, "YangYinCollege");
		isMobileOpend = sp.getBooleanValue(
				"setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(mContext);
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

	/** 点击事件 */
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
		}

	}

	@Override
	protected void init() {
		try {
			super.init();
			// The player spans the display width at a 4:3 ratio. 1080 gives 1080/4*3 = 810.
			// Integer division runs first, so 1079 gives 269*3 = 807.
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			params.height = params.width / 4 * 3;
			getPlayer().setLayoutParams(params);
			getPlayer().setOnPageVideoFullScreenListener(
					new PageAudioPlayer.OnPageVideoFullScreenListener() {
						@Override
						public void onFullScreen() {
							switchFS();
						}
					});
			getPlayer().setOnPageVideoBackListener(new PageAudioPlayer.OnPageVideoBackListener() {
						// In full screen, back returns to portrait instead of closing the
						// activity.
						@Override
						public void onBackClick() {
							if (isFS) {
								switchFS();
							} else {
								finish();
							}
						}
					});
			getPlayer().setOnPageVideoFavoriteListener(
					new PageAudioPlayer.OnPageVideoFavoriteListener() {
						@Override
						public void onFavorite() {
							doFavorite();
						}
					});
			getPlayer().setOnPageVideoShareListener(
					new PageAudioPlayer.OnPageVideoShareListener() {
						@Override
						public void onShare() {
							doShare();
						}
					});
			
			// Runs last, after all listeners are attached. An exception earlier in the try skips
			// it, so no stream is requested.
			inithandle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void inithandle() {
		// am and dao are created here. AppointListener and deleteOneAppoint use them, so they need
		// init to have run first.
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Draws the button from the current flag before initfavourite refreshes it.
		// completeListenervoid redraws it once the stream arrives.
		showFavorite(isFavorite);
		dao = new AppointDao(mContext);
		// Makes playLive start playback as soon as the live streams load.
		isAutoPlay = true;
		initfavourite();
		voidPlayUrlTask();
	}

	private void doFavorite() {
		// Built before the null check, from the channel's play name, share URL and image. An empty
		// image URL is stored as an empty string.
		Content mContent = new Content();
		mContent.setId(favouriteChannel.getChannelId());
		mContent.setTitle(favouriteChannel.getPlayName());
		mContent.setRefUrl(favouriteChannel.getShareURL());
		if(!TextUtils.isEmpty(favouriteChannel.getImgUrl())){
			mContent.setImg_url(favouriteChannel.getImgUrl());
		}else{
			mContent.setImg_url("");
		}
		mContent.setmChannel(favouriteChannel);
		if (favouriteChannel != null) {

			// 收藏与取消收藏
			if (isFavorite) {
				try {
					contentService.deleteByContentID(favouriteChannel.getChannelId());
					showToast("取消当前直播频道收藏");
					isFavorite = !isFavorite;
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {
					contentService.insert(mContent);
					showToast(mContent.getTitle() + "收藏成功");
					isFavorite = !isFavorite;

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			showFavorite(isFavorite);
		}
	}

	private void doShare() {
		if (favouriteChannel != null) {
			Content shareContent = new Content();
			// Sharing uses the channel name, not the play name that doFavorite stores. The Content
			// goes to ShareActivity under the key "content".
			shareContent.setTitle(favouriteChannel.getChannelName());
			shareContent.setImg_url(favouriteChannel.getImgUrl());
			shareContent.setRefUrl(favouriteChannel.getShareURL());
			Intent i = new Intent(mContext, ShareActivity.class);
			i.putExtra("content", shareContent);
			startActivity(i);
		}
	}
	@Override
	public void finish() {
		// Clears and releases the player before the activity closes. finish is called from the
		// player's back button.
		if (null != getPlayer()) {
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
		// Mirrors the title onto the player once it exists.
		if (null != getPlayer()) {
			getPlayer().setTitleText(title);
		}
	}

	public PageAudioPlayer getPlayer() {
		return mVideoPlayer;
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public List<Rein> getReins() {
		return reins;
	}

	class ReviewListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The clicked view carries its Program as its tag.
			Program program = (Program) v.getTag();
			index = program.getIndex();
			// Resets the player before asking for the replay stream of this Program.
			getPlayer().mpHandler.reset();
			playUrlTask(program);
			LiveAudioPlaylistFragment f = fragmentMap
					.get(currentTabIndicatorPosition);
			// Marks the shown tab as the playing tab. A later onPageSelected then leaves this
			// tab's highlight alone.
			currentTabPosition = currentTabIndicatorPosition;
			LiveAudioPlaylistAdapter currentLiveTVPlaylistAdapter = f
					.getAdapter();
			currentLiveTVPlaylistAdapter.setFlagreview(1);
			// 1 marks replay mode, which onPageSelected checks through LIVE_CHANNEL.
			isLive = 1;
			currentLiveTVPlaylistAdapter.setFlag(isLive);
			currentLiveTVPlaylistAdapter.setCurrentPosition(index);
			currentLiveTVPlaylistAdapter.notifyDataSetChanged();
		}

	}

	class LiveTVDetailAdapter extends BaseDetailAdapter {
		private List<String> tabList;
		private OnClickListener liveListener;
		private OnClickListener reviewListener;
		AppointListener appointListener;

		public LiveTVDetailAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from getDayString; tabList's contents only set the page count.
			return tabList == null ? null : getDayString(position);
		}

		@Override
		public void setTabTitleList(List<String> tabList) {
			this.tabList = tabList;
		}

		/**
		 * Leaves destroyed pages untouched.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public int getCount() {
			return tabList == null ? 0 : tabList.size();
		}

		/**
		 * With a null tab list this returns null; getCount is then 0.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (tabList == null) {
				fragment = null;
			} else {
				Log.d("tabListfff", tabList.get(position));

				Bundle bundle = new Bundle();
				bundle.putInt("channelId", detailID); // 频道ID
				// Date for the same index from dateList, formatted yyyyMMdd, so tab N asks for the
				// schedule of dateList[N].
				String scheduleDate = Utils.formatDataM(dateList.get(position), "yyyyMMdd"); // 播放日期，格式 yyyyMMdd
				bundle.putString("scheduleDate", scheduleDate);
				bundle.putInt("position", position);
				// Each page gets fresh click listeners, the shared player, and an entry in
				// fragmentMap.
				LiveAudioPlaylistFragment f2= new LiveAudioPlaylistFragment();
				f2.setArguments(bundle);
				f2.setAppointListener(new AppointListener());
				f2.setReviewListener(new ReviewListener());
				f2.setLiveListener(new LiveListener());
				fragment =f2;
				f2.setPlayer(mVideoPlayer);
				fragmentMap.put(position, f2);
			}
			return fragment;
		}

		public String getDayString(int position) {
			// 0 gives 今天 and 1 gives 昨天. Every other position, such as 2 or 5, gives 前天.
			return position == 0 ? "今天" : position == 1 ? "昨天" : "前天";
		}
	}

	class LiveListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Program program = (Program) v.getTag();
			// The Program only supplies the row index; the live stream is requested by channel id.
			index = program.getIndex();
			getPlayer().mpHandler.reset();
			voidPlayUrlTask();
			LiveAudioPlaylistFragment f = fragmentMap
					.get(currentTabIndicatorPosition);
			currentTabPosition = currentTabIndicatorPosition;
			LiveAudioPlaylistAdapter currentLiveTVPlaylistAdapter = f
					.getAdapter();
			currentLiveTVPlaylistAdapter.setFlagreview(0);
			// 0 marks live mode, so a later tab switch does not clear this tab's highlight.
			isLive = 0;
			currentLiveTVPlaylistAdapter.setFlag(isLive);
			currentLiveTVPlaylistAdapter.setCurrentPosition(index);
			currentLiveTVPlaylistAdapter.notifyDataSetChanged();
		}

	}

	public class AppointListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The view must be a TextView tagged with its Program; its text and background show
			// the reservation state.
			TextView tv = (TextView) v;
			Program program = (Program) v.getTag(); // 预约节目信息
			long million = program.getStartTimeFormatMS(); // 预约节目开始时间戳
			// A new Reservation is set here. The cancel branch replaces it with the stored one.
			reservation = new Reservation();

			// A reservation already exists for this channel and start time, so the click cancels
			// it.
			if (dao.getCount(favouriteChannel.getChannelId(), million) > 0) {
				showToast("取消预约");
				reservation = dao.qull_Content(favouriteChannel.getChannelId(), million);
				System.out.println("====取消预约======="+dao.qull_id(favouriteChannel.getChannelId(), million));
				deleteOneAppoint(reservation);
				tv.setText("预约");
				tv.setBackgroundResource(R.drawable.live_review);
			} else {

				reservation.setChannelId(program.getChannelId());
				reservation.setTitle(program.getTitle());
				reservation.setTime(million);
				reservation.mergeChannel(favouriteChannel);
				reservation.setType(1);

				// The database id, cast to int, becomes the PendingIntent request code.
				// deleteOneAppoint rebuilds the same code.
				int id = (int) dao.insert(reservation);
				reservation.setId(id);
				
				tv.setText("已预约");
				tv.setBackgroundResource(R.drawable.live_appointed);
				Intent intent = new Intent("com.torvevo.yyxy.action.RESERVATION");
				intent.putExtra("reservation", reservation);
				// With FLAG_UPDATE_CURRENT, a matching pending broadcast keeps its identity and
				// takes the new reservation extra.
				PendingIntent pi = PendingIntent.getBroadcast(mContext, reservation.getId(),
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC_WAKEUP fires at the programme's wall-clock start in milliseconds and wakes
				// the device.
				am.set(AlarmManager.RTC_WAKEUP, million, pi);
				showToast(Utils.cutDate(program.getStartTime()) + " 《" + program.getTitle()
						+ "》 预约成功");
			}

		}

	}

	/**
	 * fs and ns only record the mode and request an orientation. The player is resized in
	 * onConfigurationChanged.
	 */
	public void switchFS() {
		if (isFS) {
			ns();
		} else {
			fs();
		}
	}

	public void fs() {
		try {
			if (null != mVideoPlayer) {
				isFS = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void ns() {
		try {
			if (null != mVideoPlayer) {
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
		if (null != mVideoPlayer) {
			// Landscape gives the player the whole display. Portrait restores the 4:3 size from
			// init. Any other orientation leaves the layout alone.
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = params.width / 4 * 3;
				getPlayer().setLayoutParams(params);
				getPlayer().setNormalScreen();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen the back key is consumed and returns to portrait; otherwise the base
		// class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFS) {
			switchFS();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavourite) {
		// The main and side favourite buttons are redrawn together. Filled icons mean favourite.
		if (isFavourite) {
			getPlayer()
					.getFavoriteBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_favorite_icon_pressed));
			getPlayer()
					.getCeFavoriteBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_favorite_icon_pressed));// 收藏
		} else {
			getPlayer()
					.getFavoriteBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_favorite_icon));
			getPlayer()
					.getCeFavoriteBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_favorite_icon_press));// 收藏

		}

	}

	@SuppressLint("NewApi")
	public void showDownLoad(boolean isDownLoad) {
		// The main and side download buttons are redrawn together.
		if (isDownLoad) {
			getPlayer()
					.getDownLoadBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_download_icon_pressed));// 下载
			getPlayer()
					.getCebianDownLoadBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_download_icon_pressed));// 下载
																					// 侧边
		} else {
			getPlayer()
					.getDownLoadBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_download_icon));// 下载
			getPlayer()
					.getCebianDownLoadBtn()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_download_icon));// 下载
																			// 侧边
		}

	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Pauses playback whenever the activity leaves the foreground.
		mVideoPlayer.mpHandler.pause();
		super.onPause();
	}
	/** 删除单个直播预约 */
	private void deleteOneAppoint(Reservation reservation) {
		// The action and request code match the ones AppointListener used. Extras play no part in
		// PendingIntent matching, so cancel finds the alarm set there.
		Intent intent = new Intent("com.torvevo.yyxy.action.RESERVATION");
		intent.putExtra("reservation", reservation);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, reservation.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		System.out.println("===deleteOneAppoint======="+reservation.getId());
		am.cancel(pi);
		// The alarm is cancelled before its database row is deleted.
		dao.deleteById(reservation.getId());
	}

	/**
	 * 播放的URL请求
	 */
	PlayVoidUrlTask.OnCompleteListener completeListenerplay = new PlayVoidUrlTask.OnCompleteListener() {
		// Handles replay results: streams start from index 0, playback starts at once, and the
		// seek bar is shown.
		@Override
		public void onComplete(PlayVoidUrlTask task, TaskResult result,
				List<Stream> parss) {
			try {
				if (null == parss) {
					showToast("播放地址为空");
				} else {
					getPlayer().setPlayStreams(parss, 0, true, isShowplayBtn);
					getPlayer().showSeekBar(true);
					showFavorite(isFavorite);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	private void playUrlTask(Program program) {
		// Type 0 with a Program is the replay request. voidPlayUrlTask uses type 1 with the
		// channel id for live.
		PlayVoidUrlTask playVoidUrlTask = new PlayVoidUrlTask(0);
		playVoidUrlTask.setProgram(program);
		playVoidUrlTask.setOnCompleteListener(completeListenerplay);
		playVoidUrlTask.execute();
	}

	/**
	 * 直播的URL请求
	 */

	PlayVoidUrlTask.OnCompleteListener completeListenervoid = new PlayVoidUrlTask.OnCompleteListener() {
		// Handles live results. A null list only shows a toast and leaves the player as it was.
		@Override
		public void onComplete(PlayVoidUrlTask task, TaskResult result,
				List<Stream> streamList) {
			try {
				if (null == streamList) {
					showToast("播放地址为空");
				} else {
					playLive(isAutoPlay, streamList);
					showFavorite(isFavorite);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	private void voidPlayUrlTask() {
		PlayVoidUrlTask playVoidUrlTask = new PlayVoidUrlTask(1);
		playVoidUrlTask.setChannelId(detailID + "");
		playVoidUrlTask.setOnCompleteListener(completeListenervoid);
		playVoidUrlTask.execute();
	}

	private void changeBackground() {
	}

	private void playLive(boolean isPlay, List<Stream> streamList) {
		System.out.println("LiveChannelDetailHandler playLive channel = "
				+ streamList);
		if (null != streamList) {
			try {
				// Live playback hides the seek bar. isPlay decides whether playback starts on its
				// own.
				getPlayer().showSeekBar(false);
				getPlayer().setPlayStreams(streamList, 0, isPlay,
						isShowplayBtn);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saves the music volume at destruction, so the next onCreate restores it.
		currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		sp.putValue("currentVol", currentVol);
	}
	
}
