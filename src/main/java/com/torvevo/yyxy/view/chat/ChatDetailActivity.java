/*
 * Shows one interview chat: a video player or a still image on top, and a tabbed pager of detail
 * fragments below. The integer cotgryType from the launching intent chooses which (0 live, 1
 * preview, 2 review, per the code's own notes). onCreate reads the intent, binds views and checks
 * the network; init builds the tab titles, sizes the player and starts ChatDetailTask. That task
 * fetches XML on a background thread, parses it into the shared chat field, then on the UI thread
 * attaches the adapter and gives the stream to the player. fs and ns only request an orientation;
 * onConfigurationChanged swaps the layout, and isFS records which mode was asked for.
 */
package com.torvevo.yyxy.view.chat;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.NetworkType;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.fragment.ChatDetailFragment;
import com.torvevo.yyxy.view.chat.fragment.CompereFragment;
import com.torvevo.yyxy.view.chat.fragment.ForeshowListFragment;
import com.torvevo.yyxy.view.chat.fragment.NetfriendsCommentFragment;
import com.torvevo.yyxy.view.chat.fragment.PicFragment;
import com.torvevo.yyxy.view.video.PageVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailActivity extends BasePopActivity implements
		View.OnClickListener, ImageLoaderInterface {

	private PageVideoPlayer player;
	private ImageView chatimage;
	private PagerSlidingTabStrip pagerslidingtabs;
	private ViewPager viewPager;
	private ChatViewPagerAdapter adapter;
	private ArrayList<String> pagerTitles;
	private String chatId;
	/**
	 * Written by ChatDetailTask on its background thread and read later by onPostExecute and the
	 * pager adapter; it stays null if the fetch or parse fails.
	 */
	private Chat chat;
	/**
	 * Selects the server query, XML handler, tab set and player mode; it is 0 when the intent
	 * carries no extra.
	 */
	private int cotgryType;
	/**
	 * True after fs() asked for landscape; the back key and the player's back button check it to
	 * leave full screen instead of closing.
	 */
	private boolean isFS=false;
	private ImageButton backBtn;
	private LinearLayout mobleopen,mobleclose;
	private SharedPreferencesHelper sp;
	private boolean isMobileOpend;
	private List<Chat> chatList;
	private ImageButton close;
	private ImageButton close1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and swallowed, so the activity stays open even if
		// binding or the network check fails.
		try {
			// Window flags and the no-title feature must be set before content is attached, which
			// is why they come ahead of setContentView.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_chat_detail);
			cotgryType = getIntent().getIntExtra("cotgryType", 0);
			chatId = getIntent().getStringExtra("chatId");
			findView();
			checkNetworkToInit();
			checkIsWifi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findView() {
		player = (PageVideoPlayer) findViewById(R.id.chat_detail_player);
		chatimage = (ImageView) findViewById(R.id.chat_detail_image);
		pagerslidingtabs = (PagerSlidingTabStrip) findViewById(R.id.chat_tabs);
		viewPager = (ViewPager) findViewById(R.id.chat_detail_viewpager);
		backBtn = (ImageButton) findViewById(R.id.pre_backvideo);
		// The adapter is created here but attached to the pager only once the data task finishes.
		adapter = new ChatViewPagerAdapter(getSupportFragmentManager());
		mobleopen = (LinearLayout) findViewById(R.id.open);
		mobleclose = (LinearLayout) findViewById(R.id.close);
		close = (ImageButton) findViewById(R.id.closebtn1);
		close1 = (ImageButton) findViewById(R.id.closebtn2);
	}

	@Override
	protected void init() {
		super.init();
		close.setOnClickListener(this);
		close1.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// The title list sets the page count through getCount: the preview type gets two tabs and
		// the others four. getItem maps positions 0 to 3 to fragments in this same order.
		pagerTitles = new ArrayList<String>();
		if (cotgryType == 1) {// 预告
			pagerTitles.add("详情");
			pagerTitles.add("嘉宾");
			// A preview has no stream, so the cover image takes the player's place.
			chatimage.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
		} else {
			pagerTitles.add("详情");
			pagerTitles.add("嘉宾、主持人");
			pagerTitles.add("网友评论");
			pagerTitles.add("图片");
		}
		player.getFavoriteBtn().setVisibility(View.GONE);
		player.getDownLoadBtn().setVisibility(View.GONE);
		player.getShareBtn().setVisibility(View.GONE);
		player.getIpv4Btn().setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		// Integer division runs first: a width of 1080 gives 1080 / 4 = 270, times 3 = 810, a 4:3
		// box; a width of 1081 also gives 810.
		params.height = params.width / 4 * 3;
		getPlayer().setLayoutParams(params);
		getPlayer().setOnPageVideoFullScreenListener(new PageVideoPlayer.OnPageVideoFullScreenListener() {
			
			@Override
			public void onFullScreen() {
				switchFS();
			}
		});
		getPlayer().setOnPageVideoBackListener(new PageVideoPlayer.OnPageVideoBackListener() {
			
			@Override
			public void onBackClick() {
				// In full screen the player's back button only returns to portrait; otherwise it
				// closes the activity.
				if(isFS){
					switchFS();
				}else{
					finish();
				}
			}
		});
		laodData();
	}
	
	/**
	 * On a mobile connection, shows one of two notice bars depending on whether the stored
	 * setting, which defaults to true, allows mobile playback; on other network types both bars
	 * stay as laid out.
	 */
	private void checkIsWifi(){
		sp = new SharedPreferencesHelper(this, "YangYinCollege");
		this.isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(this);
		if(type == NetworkType.MOBILE){
			if(isMobileOpend){
				mobleopen.setVisibility(View.VISIBLE);
				mobleclose.setVisibility(View.GONE);
				}else{
					mobleopen.setVisibility(View.GONE);
					mobleclose.setVisibility(View.VISIBLE);
					}
			}
	}
	public void switchFS(){
		if(isFS){
			ns();
		} else {
			 fs();
		}
	}
	
	@SuppressLint("InlinedApi")
	public void fs(){
		try {
			if(player!=null){
				isFS=true;
				// Only the orientation is requested here; resizing the player and hiding the tabs
				// wait for onConfigurationChanged.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				backBtn.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("InlinedApi")
	public void ns(){
		try {
			if(player!=null){
				isFS=false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				backBtn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called when the activity receives configuration changes instead of being recreated.
		// Landscape hides the tabs and pager and stretches the player over the whole display;
		// portrait restores them with the 4:3 height used in init.
		if(player!=null){
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				pagerslidingtabs.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();
			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				pagerslidingtabs.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = params.width / 4 * 3;
				getPlayer().setLayoutParams(params);
				getPlayer().setNormalScreen();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resets and restarts the player's media handler on every resume, then picks live or
		// review mode; the preview type leaves the mode untouched.
		player.mpHandler.reset();
		player.mpHandler.start();
		if (cotgryType == 0) {// 直播
			player.showSeekBar(false);
			player.setLive(true);
		} else if (cotgryType == 1) {// 预告
		} else if (cotgryType == 2) {// 回顾
			player.showSeekBar(true);
			player.setReview(true);
		}

	}

	private void laodData() {
		new ChatDetailTask().execute();
	}

	class ChatDetailTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			String url = null;
			if (cotgryType == 0) {
				url = "http://live.college.example:8080/chat/portal/findChatInfoForAndroidServlet?&chatid="
						+ chatId;
			} else if (cotgryType == 1) {
				url = "http://live.college.example:8080/chat/portal/findPreviewChatInfoServlet"
						+ "?&chatid=" + chatId;
			} else if (cotgryType == 2) {
				url = "http://live.college.example:8080/chat/portal/playInfoServlet"
						+ "?&materialid=" + chatId + "&clientType=1";
			}

			try {
				String programeXml = HttpUtils.getContent(url);
				if(cotgryType==1){
					ChatImageListXmlHandler handler = new ChatImageListXmlHandler();
					SAXParserUtils.parser(handler, programeXml);
					chat = handler.getChat();
				}else{
					ChatListXmlHandler handler = new ChatListXmlHandler();
					SAXParserUtils.parser(handler, programeXml);
					chat = handler.getChat();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Attached only after loading, so getItem can already pass chat to each fragment; it
			// is attached even when chat is null, giving fragments without data.
			viewPager.setAdapter(adapter);
			pagerslidingtabs.setViewPager(viewPager);
			if (chat != null) {
				String playUrl = null;
				// Live plays the live URL and review the play URL; preview shows the cover image
				// and never touches the player.
				if (cotgryType == 0) {
					playUrl = chat.getLiveUrl();
				} else if (cotgryType == 1) {
					imageLoader.displayImage(chat.getImgUrl(), chatimage, optionsrecommed);
				} else if (cotgryType == 2) {
					playUrl = chat.getPlayUrl();
				}
				adapter.notifyDataSetChanged();
				pagerslidingtabs.notifyDataSetChanged();
				if(cotgryType!=1){
					try {
						getPlayer().setThumbnail(chat.getImgUrl());
						getPlayer().setPlayStreams(playUrl, 0, true, false);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("播放失败,返回重新进入房间");
					}
				}
			}else{
				// A null chat means the fetch or parse failed, so only a retry message is shown.
				showToast("播放失败,返回重新进入房间");
				return;
			}

		}

	}
	
	@Override
	protected void onPause() {
		if (player.mpHandler.isPlaying()) {
			player.mpHandler.pause();
		}
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void finish() {
		// The media handler is released however the activity ends: the back button, the player's
		// back callback or any other call to finish.
		if(getPlayer() != null){
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}
		super.finish();
	}
	@Override
	public void onClick(View v) {
		// The two close buttons each hide their own mobile-network notice bar.
		switch (v.getId()) {

		case R.id.pre_backvideo:
			finish();
			break;
			case R.id.closebtn1:
				mobleopen.setVisibility(View.GONE);
				break;
			case R.id.closebtn2:
				mobleclose.setVisibility(View.GONE);
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in full screen returns to portrait and consumes the key instead of closing the
		// screen.
		if(keyCode == KeyEvent.KEYCODE_BACK && isFS){
			switchFS();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setTitleText(String title) {
		super.setTitleText(title);
		if(player!=null)
		{
			player.setTitleText(title);
		}
	}
	
	public PageVideoPlayer getPlayer() {
		return player;
	}

	public PagerSlidingTabStrip getIndicator() {
		return pagerslidingtabs;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * FragmentStatePagerAdapter may destroy and rebuild pages, so each getItem call creates a
	 * fresh fragment and feeds it the shared chat again.
	 */
	class ChatViewPagerAdapter extends FragmentStatePagerAdapter {

		public ChatViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pagerTitles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment base = null;
			if (position == 0) {
				base = new ChatDetailFragment();
				if (chat != null) {
					((ChatDetailFragment)base).setChatMethod(chat);
				}
			} else if (position == 1) {
				// Position 1 depends on type: preview gets the guest list parsed by
				// ChatImageListXmlHandler, the others get the whole chat plus the type.
				if (cotgryType == 1) {
					base = new ForeshowListFragment();
					if (chat != null) {
						((ForeshowListFragment) base).setGuestList(chat.getImageList());
					}
				} else {
					base = new CompereFragment();
					if (chat != null) {
						((CompereFragment) base).setChatMethod(chat);
						((CompereFragment) base).setType(cotgryType);
					}
				}
			} else if (position == 2) {
				base = new NetfriendsCommentFragment();
				if (chat != null) {
					((NetfriendsCommentFragment) base).setChatMethod(chat);
					((NetfriendsCommentFragment) base).setType(cotgryType);
				}
			} else if (position == 3) {
				base = new PicFragment();
				if (chat != null ) {
					((PicFragment) base).setChatMethod(chat);
					((PicFragment) base).setType(cotgryType);
				}
			}
			return base;
		}

		@Override
		public int getCount() {
			return pagerTitles != null ? pagerTitles.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

}
