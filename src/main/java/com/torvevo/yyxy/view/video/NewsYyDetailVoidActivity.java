/*
 * Shows one media item's detail page with an embedded PageVideoPlayer. On create, Mycontentdetail
 * fetches the item by contentId and parses it into mContentDetail. Its onPostExecute then fills
 * the text fields, sets the favorite and download icons, and starts playback. The stream list is
 * used when getIsPlayNews() is 1, otherwise the single play URL. The player's buttons call back
 * into doDownload, doFavorite, doShare and switchFS, all of which read mContentDetail and do
 * nothing useful until the fetch has filled it. Fullscreen is driven by orientation: fs and ns
 * only request an orientation, and onConfigurationChanged resizes the player and hides or shows
 * the scroll view.
 */
package com.torvevo.yyxy.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Result;
import com.torvevo.yyxy.database.HistoryService;
import com.torvevo.yyxy.download.DownloadDao;
import com.torvevo.yyxy.handle.FavoriteHandler;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.NetworkType;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.main.MainActivity;
import com.torvevo.yyxy.view.share.ShareActivity;

/**
 * 音乐详情界面
 */
@ContentView(R.layout.activity_news_yy_detail_void)
public class NewsYyDetailVoidActivity extends BasePopActivity implements
		OnClickListener {
	/**
	 * Id read from the "contentId" intent extra and sent to CisApi.getContentDetail; it defaults
	 * to 0 when the extra is absent.
	 */
	private int contentId;
	@ViewInject(R.id.tv_detail_title)
	private TextView tvDetaitTitle;// 标题
	@ViewInject(R.id.tv_drtail_sectiontitle)
	private TextView tvDetaitsectiontitle;// sectiontitle
	/**
	 * Null until Mycontentdetail has parsed a response, and stays null if parsing yields nothing.
	 */
	private Content mContentDetail;
	@ViewInject(R.id.tv_detail_sectiontype)
	private TextView tvDetaitsectiontype;// 类别
	@ViewInject(R.id.tv_info)
	private TextView tv_info;// 内容介绍
	// info
	@ViewInject(R.id.tv_detail_category)
	private TextView tvDetaitcategory;
	@ViewInject(R.id.tv_detail_period)
	private TextView tvDetaitperiod;
	@ViewInject(R.id.tv_detail_invokingnum)
	private TextView tvDetaitinvokingnum;
	@ViewInject(R.id.tv_detail_medianum)
	private TextView tvDetaitmedianum;
	@ViewInject(R.id.tv_detail_collection)
	private TextView tvDetaitcollection;
	@ViewInject(R.id.tv_detail_productionnum)
	private TextView tvDetaitproductionnum;
	@ViewInject(R.id.tv_detail_composer)
	private TextView tvDetaitcomposer;
	@ViewInject(R.id.tv_datail_created)
	private TextView tvDetaitcreated;
	@ViewInject(R.id.tv_detail_location)
	private TextView tvDetaitlocation;
	@ViewInject(R.id.tv_detail_responsible)
	private TextView tvDetaitresponsible;
	@ViewInject(R.id.tv_detail_liabilityform)
	private TextView tvDetaitliabilityform;
	@ViewInject(R.id.tv_detail_otherInformation)
	private TextView tvDetaitotherInformation;
	// 移动网络提示
	@ViewInject(R.id.closebtn1)
	private ImageButton close;

	@ViewInject(R.id.closebtn2)
	private ImageButton close1;

	@ViewInject(R.id.open)
	private LinearLayout mobleopen;

	@ViewInject(R.id.close)
	private LinearLayout mobleclose;
	// ///////////////////////////player video////////////////////////////
	@ViewInject(R.id.video_player)
	protected PageVideoPlayer mVideoPlayer;
	private boolean isFavourite = false;
	/**
	 * Guards doCount so that it runs only on the first onPlaying callback after resetCount.
	 */
	private boolean isCounted = false;
	/**
	 * Mirrors the download icon state; doDownload starts a download only while this is false.
	 */
	private boolean isDownload;
	@ViewInject(R.id.scrollViewcontent)
	private ScrollView mScrollView;
	// 记录手机网络设置，并作出相应的操作
	private SharedPreferencesHelper sp;
	/**
	 * Preference "setting_playanddownload_type", defaulting to true, which picks the
	 * mobile-network banner to show.
	 */
	private boolean isMobileOpend;
	// 下载记录
	private DownloadDao downDao;
	// 历史记录
	private HistoryService history;
	/**
	 * Optional serialized item from the intent; when non-null it is handed to the player with
	 * setCurrentPlay.
	 */
	private Content contentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before the content view is set, so it comes ahead of
		// ViewUtils.inject.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// xUtils sets the @ContentView layout and binds every @ViewInject field here, so the views
		// exist before loadDate and initview touch them.
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		contentId = getIntent().getIntExtra("contentId", 0);
		contentItem = (Content) getIntent().getExtras().getSerializable(
				"contentItem");
		downDao = DownloadDao.getInstance(this);
		history = new HistoryService(this);
		// The detail request is started before the listeners are wired, but its results land only
		// in onPostExecute.
		loadDate();
		initview();
		checkNetworkToInit();
		checkIsWifi();
	}

	private void loadDate() {
		new Mycontentdetail().execute();
	}

	private void initview() {
		close.setOnClickListener(this);
		close1.setOnClickListener(this);
		// 设置事件监听
		mVideoPlayer
				.setOnPageVideoDownloadListener(new PageVideoPlayer.OnPageVideoDownloadListener() {
					@Override
					public void onDownload() {
						doDownload();
					}
				});
		mVideoPlayer
				.setOnPageVideoFavoriteListener(new PageVideoPlayer.OnPageVideoFavoriteListener() {
					@Override
					public void onFavorite() {
						doFavorite();
					}
				});
		mVideoPlayer
				.setOnPageVideoShareListener(new PageVideoPlayer.OnPageVideoShareListener() {
					@Override
					public void onShare() {
						doShare();
					}
				});
		// 首次播放时计数
		mVideoPlayer.setOnPlayingListener(new PageVideoPlayer.OnPlayingListener() {
			@Override
			public void onPlaying() {
				// Sets the flag before counting so later onPlaying events in the same session do
				// nothing.
				if (!isCounted) {
					isCounted = true;
					doCount();
				}
			}
		});
		// Clears isCounted so the next playback start counts again.
		resetCount();
	}

	/**
	 * Ignores an empty URL; any exception from the player is printed and swallowed, so a bad URL
	 * leaves the player idle.
	 */
	private void playvoid(boolean isPlay, String playUrl, int startTime,
			int duration) {
		if (!TextUtils.isEmpty(playUrl)) {
			try {
				mVideoPlayer
						.setPlay_Url(playUrl, isPlay, startTime, duration);
				mVideoPlayer.showDurationView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void init() {
		try {
			super.init();
			android.view.ViewGroup.LayoutParams params = mVideoPlayer
					.getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Keeps a 4:3 box with integer math, e.g. width 1080 gives 1080/4 = 270, times 3 =
			// 810; width 1081 also gives 810.
			params.height = (params.width / 4) * 3;
			mVideoPlayer.setLayoutParams(params);
			mVideoPlayer
					.setOnPageVideoFullScreenListener(new PageVideoPlayer.OnPageVideoFullScreenListener() {
						@Override
						public void onFullScreen() {
							switchFS();
						}
					});
			mVideoPlayer
					.setOnPageVideoBackListener(new PageVideoPlayer.OnPageVideoBackListener() {
						@Override
						public void onBackClick() {
							// The player's back button leaves fullscreen first and closes the
							// screen only from portrait.
							if (isFS) {
								switchFS();
							} else {
								finish();
							}
						}
					});

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True between fs and ns; it chooses what back and the fullscreen button do.
	 */
	private boolean isFS = false;

	/**
	 * Toggles by requesting the other orientation; the view changes follow in
	 * onConfigurationChanged.
	 */
	public void switchFS() {
		if (isFS) {
			ns();
		} else {
			fs();
		}
	}

	/**
	 * 全屏
	 */
	public void fs() {
		// Only flags fullscreen and forces landscape; the player is resized when the configuration
		// change arrives.
		try{
		if (mVideoPlayer != null) {
			isFS = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 非全屏
	 */
	public void ns() {
		// Reverse of fs: clears the flag and forces portrait.
		try{
		if (mVideoPlayer != null) {
			isFS = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkIsWifi() {
		sp = new SharedPreferencesHelper(this, "YangYinCollege");
		isMobileOpend = sp.getBooleanValue(
				"setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(this);
		// Banners change only on a mobile network; on any other type both keep their layout
		// visibility.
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mVideoPlayer != null) {
			android.view.ViewGroup.LayoutParams params = mVideoPlayer
					.getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Reads orientation from the current resources rather than from newConfig.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换成横屏
				mScrollView.setVisibility(View.GONE);
				// Landscape hides the details and the player's back view and fills the whole
				// display.
				mVideoPlayer.back.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay()
						.getHeight();
				mVideoPlayer.setLayoutParams(params);
				mVideoPlayer.setFullScreen();
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 切换成竖屏
				mScrollView.setVisibility(View.VISIBLE);
				mVideoPlayer.back.setVisibility(View.VISIBLE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				// Portrait restores the same 4:3 height as init, derived from the display width.
				params.height = (getWindowManager().getDefaultDisplay()
						.getWidth() / 4) * 3;
				mVideoPlayer.setLayoutParams(params);
				mVideoPlayer.setNormalScreen();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In fullscreen, back only returns to portrait and consumes the key; otherwise default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFS) {
			switchFS();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the player on each resume, including the first one after onCreate.
		mVideoPlayer.mpHandler.start();
	}

	@Override
	protected void onPause() {
		// Pauses only when playing, so a player that is stopped or was never started is left
		// alone.
		if (mVideoPlayer.mpHandler.isPlaying()) {
			mVideoPlayer.mpHandler.pause();
		}
		super.onPause();
	}

	/**
	 * Each close button hides only its own banner; neither changes the stored preference.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closebtn1:
			mobleopen.setVisibility(View.GONE);
			break;
		case R.id.closebtn2:
			mobleclose.setVisibility(View.GONE);
			break;
		}
	}

	class Mycontentdetail extends MyAsyncTask {
		Result result;

		@Override
		protected Object doInBackground() {
			// Passes contentId and rein to the API, and the parsed result goes into the shared
			// field instead of being returned.
			String json = CisApi.getContentDetail(contentId, rein);
			mContentDetail = JsonParser.parseGetContentDetail(json);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// With no parsed detail, the download icon is set to its plain state and a toast
			// reports no data.
			if (mContentDetail != null) {
				tvDetaitTitle.setText(mContentDetail.getTitle());
				tvDetaitsectiontitle
						.setText(mContentDetail.getSection_title());
				tvDetaitsectiontype.setText(mContentDetail
						.getSectionTitleType());
				tvDetaitcategory.setText(mContentDetail.getCategory());
				tvDetaitperiod.setText(mContentDetail.getPeriod());
				tvDetaitinvokingnum.setText(mContentDetail.getInvokingNum());
				tvDetaitmedianum.setText(mContentDetail.getMediaNum());
				tvDetaitcollection.setText(mContentDetail.getCollection());
				tvDetaitproductionnum.setText(mContentDetail
						.getProductionNum());
				tvDetaitcomposer.setText(mContentDetail.getComposer());
				tvDetaitcreated.setText(mContentDetail.getTime());
				tvDetaitlocation.setText(mContentDetail.getLocation());
				tvDetaitresponsible.setText(mContentDetail.getResponsible());
				tvDetaitliabilityform.setText(mContentDetail
						.getLiabilityForm());
				tv_info.setText(mContentDetail.getIntroduce());
				try {
					// Favorite state is read once here; doFavorite toggles it after that.
					isFavourite = FavoriteHandler.isZDFavorite(mContentDetail);
					showFavorite(isFavourite);
					mVideoPlayer.setThumbnail(mContentDetail.getImg_url());
					// A value of 1 plays the stream list; any other value plays getPlay_url with
					// the detail's start time and duration.
					if (mContentDetail.getIsPlayNews() == 1) {
						if (mContentDetail.getStreamList() != null
								&& mContentDetail.getStreamList().size() > 0) {
							if (!TextUtils.isEmpty(mContentDetail
									.getStreamList().get(0).getDownloadURL())) {
								// isDownload is the negation of downDao.isHasInfors for the first
								// stream's download URL, and the icon follows that value.
								isDownload = !downDao.isHasInfors(mContentDetail
										.getStreamList().get(0).getDownloadURL());
								showDownLoad(isDownload);
							}
							mVideoPlayer.setTitleText(mContentDetail.getTitle());
							if (contentItem != null) {
								mVideoPlayer.setCurrentPlay(contentItem);
							}
							System.out.println("详情播放开始时间:"+ mContentDetail.getDetailstartTime());
							// Starts the stream list at index 0; the two flags are passed through
							// to the player as given.
							mVideoPlayer.setPlayStreams(
									mContentDetail.getStreamList(), 0, true,
									false);
						} else {
							showToast("暂无播放地址");
						}
					} else {
						if (TextUtils.isEmpty(mContentDetail.getPlay_url())) {
							showToast("暂无播放视频地址");
							// Without a URL the player is reset so nothing stale keeps playing.
							mVideoPlayer.mpHandler.reset();
						} else {
							mVideoPlayer.setTitleText(mContentDetail.getTitle());
							if (contentItem != null) {
								mVideoPlayer.setCurrentPlay(contentItem);
							}
							playvoid(true, mContentDetail.getPlay_url(),
									mContentDetail.getDetailstartTime(),
									mContentDetail.getDetailDuration());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isDownload = false;
				showDownLoad(isDownload);
				showToast("暂无数据");
			}

		}

	}

	@Override
	public void finish() {
		if (mVideoPlayer != null) {
			// Clears the player and releases its media handler before the activity closes,
			// including when onBackClick calls finish.
			mVideoPlayer.clear();
			mVideoPlayer.mpHandler.release();
		}
		super.finish();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 显示收藏状态
	 * 
	 * @param isFavourite
	 */
	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavourite) {
		// The two drawable sets for the main and side buttons differ in the unfavorited branch.
		if (isFavourite) {// 收藏过
			mVideoPlayer.getFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_pressed));
			mVideoPlayer.getCeFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_pressed));
		} else {
			mVideoPlayer.getFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon));
			mVideoPlayer.getCeFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_press));
		}
	}

	/**
	 * 显示下载情况
	 * 
	 * @param isDownLoad
	 */
	@SuppressLint("NewApi")
	public void showDownLoad(boolean isDownLoad) {
		if (isDownLoad) {// 已下载
			mVideoPlayer.getDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon_pressed));
			mVideoPlayer.getCebianDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon_pressed));
		} else {
			mVideoPlayer.getDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon));
			mVideoPlayer.getCebianDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon));
		}
	}

	/**
	 * 下载操作
	 */
	public void doDownload() {
		try {
			// Does nothing when the detail has not loaded.
			if (mContentDetail != null) {
				// 判断下载地址
				if (mContentDetail.getIsPlayNews() == 1) {
					// For stream content the first stream's URL is copied into download_URL,
					// because loadNewsRadio receives the whole Content.
					if (mContentDetail.getStreamList() != null
							&& mContentDetail.getStreamList().size() > 0
							&& !TextUtils.isEmpty(mContentDetail
									.getStreamList().get(0).getDownloadURL())) {
						mContentDetail.setDownload_URL(mContentDetail
								.getStreamList().get(0).getDownloadURL());
					} else {
						showToast("无下载地址");
						return;
					}
				} else {
					// Other content must already carry a download_URL; an empty one stops with a
					// toast.
					if (TextUtils.isEmpty(mContentDetail.getDownload_URL())) {
						showToast("无下载地址");
						return;
					} else {
						mContentDetail.setDownload_URL(mContentDetail
								.getDownload_URL());
					}
				}
				// Starts a download only once per isDownload=false state; a repeated press just
				// redraws the pressed icon.
				if (!isDownload) {
					showDownLoad(true);
					isDownload = !isDownload;
					// Hands the detail to the download service held statically by MainActivity,
					// with 0 as the second argument.
					MainActivity.mDownloadService.loadNewsRadio(mContentDetail,
							0);
				} else {
					showDownLoad(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收藏操作
	 */
	public void doFavorite() {
		try {
			// Updates storage first, then flips the flag and redraws both favorite buttons; an
			// exception leaves the flag unchanged.
			if (isFavourite) {
				FavoriteHandler.removeZDFavorite(mContentDetail);
				showToast("已取消收藏");
				isFavourite = !isFavourite;
				showFavorite(isFavourite);
			} else {
				FavoriteHandler.addZDFavourite(mContentDetail);
				showToast("收藏成功");
				isFavourite = !isFavourite;
				showFavorite(isFavourite);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享操作
	 */
	public void doShare() {
		// Until the detail task has finished, mContentDetail is null and nothing is shared.
		if (mContentDetail != null) {
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("content", mContentDetail);
			startActivity(intent);
		}
	}

	/**
	 * Called from initview; clearing the flag lets the next onPlaying call doCount again.
	 */
	public final void resetCount() {
		isCounted = false;
	}

	/**
	 * 计数
	 */
	private void doCount() {

	}

}
