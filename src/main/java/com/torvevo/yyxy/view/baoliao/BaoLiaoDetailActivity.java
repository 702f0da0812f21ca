/*
 * Shows the details of one report, looked up by the id passed in the starting Intent. onCreate
 * binds the views, then a background task downloads and parses the report. The task fills the
 * text, image, video and audio sections and hides the ones the report lacks. Tapping an image
 * opens it in a full-screen overlay, tapping a video icon starts a separate player activity, and
 * the first audio entry plays inline through a MediaPlayer that is created once and reused.
 * Playback state is shared through the isPrepared and isSeeking flags, a loading dialog, and a
 * Timer that polls the position every 500 ms.
 */
package com.torvevo.yyxy.view.baoliao;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.ImageUtils;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.bean.Media;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.house.VideoPlayerActivity;
import com.torvevo.yyxy.widget.VolumeDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also the click handler for share, play, volume and the image overlay, so each case in onClick is
 * picked by the tapped view's id.
 */
public class BaoLiaoDetailActivity extends BasePopActivity implements OnClickListener,ImageLoaderInterface {
	/**
	 * Read from the EXTRA_BID extra, or 0 if the extra is missing, and substituted into the
	 * request url by the background task.
	 */
	private int baoLiaoId;
	public static final String EXTRA_BID = "BID";
	private ImageButton shareBtn;
	private TextView titleText, addressText, dateText, tagsText, msgText,replayText, mCurrentTime,mTotalTime;
	private ViewGroup audioLayout, videoLayout, imageLayout, loadingLayout,msgLayout,replayLayout;
	private LayoutInflater inflater;
	/**
	 * Written on the background thread by doInBackground, then read on the UI thread in
	 * onPostExecute and in the click handlers. Stays null until a response is parsed.
	 */
	private ContentBaoliao content;
	private SharedPreferencesHelper sph;
	private ProgressBar progressBar;
	private SeekBar mSeekBar;
	private ImageButton playBtn,volumeBtn;
	private MediaPlayer mMediaPlayer;
	private int duration;
	private Timer mTimer;
	/**
	 * isPrepared is true only between onPrepared and an error or buffering stall, and it gates
	 * every player query. isSeeking is true while the user drags the seek bar, so the timer does
	 * not move the thumb under their finger.
	 */
	private boolean isPrepared, isSeeking;
	private WakeLock mWakeLock;
	private static final String POWER_LOCK = "POWER_LOCK";
	/**
	 * Loading dialog opened by play(). It is closed through dismiss() once the position passes 0,
	 * on a player error, or on back.
	 */
	private Dialog mDialog;
	private VolumeDialog volumeDialog;
	/**
	 * Used only to place the volume dialog vertically.
	 */
	private int screenHeight;
	private Context context;
	private RelativeLayout rt_showimage;
	private ImageView iv_image;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before the task starts, because onPostExecute writes to views that init
		// binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_liao_detail);
		findView();
		init();
		new BaoLiaoDetailTask().execute();
	}

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		// FULL_WAKE_LOCK keeps the screen on while the page is visible. ON_AFTER_RELEASE resets
		// the user-activity timer on release, so the screen stays lit a little longer. The lock is
		// acquired in onResume and released in onPause.
		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		// Message text size comes from the "font" preferences, 16 sp if nothing is stored.
		sph = new SharedPreferencesHelper(this, "font");
		inflater = getLayoutInflater();
		baoLiaoId = getIntent().getIntExtra(EXTRA_BID, 0);
		context = this;
		setTitleText("快拍详情");
		shareBtn = (ImageButton) findViewById(R.id.activity_share);
		shareBtn.setOnClickListener(this);


		rt_showimage = (RelativeLayout) findViewById(R.id.rt_show_image);
		iv_image = (ImageView) findViewById(R.id.show_image);

		rt_showimage.setOnClickListener(this);
		iv_image.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		addressText = (TextView) findViewById(R.id.address_text);
		unameText = (TextView) findViewById(R.id.uname_text);

		dateText = (TextView) findViewById(R.id.date_text);
		tagsText = (TextView) findViewById(R.id.tags_text);
		msgText = (TextView) findViewById(R.id.msg_text);
		replayText = (TextView) findViewById(R.id.reply_text);
		//duration_time_text current_time_text progress_seekbar
		mTotalTime = (TextView)findViewById(R.id.duration_time_text);
		mCurrentTime = (TextView)findViewById(R.id.current_time_text);
		mSeekBar = (SeekBar)findViewById(R.id.progress_seekbar);
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

		playBtn =(ImageButton)findViewById(R.id.play_btn);
		playBtn.setOnClickListener(this);
		volumeBtn =(ImageButton)findViewById(R.id.volume_btn);
		volumeBtn.setOnClickListener(this);

		loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoLayout = (ViewGroup) findViewById(R.id.video_layout);

		msgLayout = (ViewGroup) findViewById(R.id.message_layout);
		audioLayout = (ViewGroup) findViewById(R.id.audio_layout);
		imageLayout = (ViewGroup) findViewById(R.id.image_layout);
		replayLayout = (ViewGroup) findViewById(R.id.reply_layout);
		int fontSize = sph.getIntValue("fontSize", 16);
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		// The base init is called last, after every field of this class is bound.
		super.init();
	}

	SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			log("onStartTrackingTouch");
			isSeeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			log("onStopTrackingTouch");
			isSeeking = false;
			// The max is 0 until the timer has set it to the track duration in milliseconds, so a
			// drag before playback has started does not seek. Progress is in the same
			// milliseconds, so it is passed straight to seekTo.
			if (seekBar.getMax() > 0 && mMediaPlayer != null) {
				int seekBarPosition = seekBar.getProgress();
				mMediaPlayer.seekTo(seekBarPosition);
				log("seekTo " + Utils.formatTime(seekBarPosition));
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Fires for user drags and for timer updates, so the current-time label follows the
			// thumb in both cases.
			String currentTime = Utils.formatTime(progress);
			mCurrentTime.setText(currentTime);
		}
		
	};

	/**
	 * Prefixes the thread name, which tells timer-thread messages apart from main-thread ones.
	 */
	private void log(String message){
		String t = Thread.currentThread().getName();
		System.out.println(t +" : " +message);
	}
	/**
	 * Swaps the play button for a spinner, shows a dialog that cannot be cancelled, and prepares
	 * asynchronously; playback itself starts in onPrepared. If any step throws, for example on a
	 * bad url, the button comes back and the dialog closes.
	 */
	private void play(String url){
		try{
			mDialog = ProgressDialog.show(this, "", "正在加载音频,请稍候 ...");
			mDialog.setCancelable(false);
			progressBar.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			log("play "+url);
			initMediaPlayer();
			// The player is reused across presses, and setDataSource is only allowed from the idle
			// state, so it is reset first.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		}catch(Exception e){
			e.printStackTrace();
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			dismiss();
		}
	}

	/**
	 * Creates and wires the player only on the first call; later calls just clear isPrepared. One
	 * listener object receives all six callbacks.
	 */
	private void initMediaPlayer() {
		isPrepared = false;
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			// A partial wake lock keeps the CPU running during playback even if the screen turns
			// off.
			mMediaPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			MediaPlayerListener event = new MediaPlayerListener();
			mMediaPlayer.setOnPreparedListener(event);
			mMediaPlayer.setOnBufferingUpdateListener(event);
			mMediaPlayer.setOnCompletionListener(event);
			mMediaPlayer.setOnSeekCompleteListener(event);
			mMediaPlayer.setOnErrorListener(event);
			mMediaPlayer.setOnInfoListener(event);
		}
	}

	/**
	 * The accessors below return 0 or false until the player is prepared, so the timer thread
	 * never queries a player that is idle or still preparing.
	 */
	public boolean isPrepared() {
		return mMediaPlayer != null && isPrepared;
	}

	public int getCurrentPosition() {
		return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return isPrepared() ? mMediaPlayer.getDuration() : 0;
	}

	public boolean isPlaying() {
		return isPrepared() && mMediaPlayer.isPlaying();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			// The timer is cancelled before the release, so no polling task reaches the player
			// after it is freed.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Runs on the Timer thread. It reads the position there, then posts the view updates through
	 * runOnUiThread, because views may only be touched on the UI thread.
	 */
	class RefreshProgressTask extends TimerTask {

		@Override
		public void run() {
			try {
				if (isPlaying() && !isSeeking) {
					final int currentPosition = getCurrentPosition();
					// A position above 0 means audio is actually playing, so the loading dialog
					// closes. Later ticks do nothing here, since dismiss checks isShowing.
					if (currentPosition > 0) {
						dismiss();
					}
					int duration = getDuration();
					
					final String currentTime = Utils.formatTime(currentPosition);
					final String totalTime = Utils.formatTime(duration);
					
					log("current: " + currentPosition + "   duration: " + duration);
					
					// Copied into a final local so the anonymous Runnable can capture it.
					final int d = duration;
					// 更新播放进度条
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mSeekBar.setProgress(currentPosition);
							mCurrentTime.setText(currentTime);
							mTotalTime.setText(totalTime);
							mSeekBar.setMax(d);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.play_btn:
			// Only the first entry of the audio list is played.
			if (!TextUtils.isEmpty(content.getAudioList().get(0).getUrl())) {
				play(content.getAudioList().get(0).getUrl());
			} else {
				showToast("没有播放地址");
			}
			break;
		case R.id.volume_btn:
			int[] location = new int[2];
			volumeBtn.getLocationInWindow(location);

			System.out.println(location[0] + " " +  location[1]);
			volumeDialog = new VolumeDialog(this,R.style.dialog);
			Window win = volumeDialog.getWindow();

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// The dialog is placed at the button's x, and its y is shifted up by half the screen
			// height plus 170 px. For example, a button at y=1500 on a 1920 px screen gives
			// 1500-960-170=370.
			params.x = location[0];
			params.y = location[1]-screenHeight/2-170;
			win.setAttributes(params);
			volumeDialog.setCanceledOnTouchOutside(true);
			volumeDialog.show();
			break;

		case R.id.rt_show_image:
			hideImageContent();
			break;
		case R.id.show_image:
			hideImageContent();
			break;
		case R.id.activity_share :
			// Sharing does nothing until the report has loaded. The shared item carries the title,
			// the share url and, if there are images, the first image.
			if(content != null){
				Content sharecontent  = new Content();
				sharecontent.setTitle(content.getTitle());
				sharecontent.setRefUrl(content.getShareUrl());
				if(content.hasImgList()){
					sharecontent.setImg_url(content.getImgUrlList().get(0));
				}
				DetailHandler.shareContent(sharecontent, this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called for taps on the overlay or its image, and for back while the overlay is visible.
	 */
	private void hideImageContent(){
		rt_showimage.setVisibility(View.GONE);
		rt_showimage.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.base_slide_left_out));
	}
	
	/**
	 * A single instance is registered for every player callback in initMediaPlayer.
	 */
	class MediaPlayerListener implements  OnPreparedListener, OnBufferingUpdateListener,OnCompletionListener,
						OnSeekCompleteListener,OnErrorListener,OnInfoListener{

		@Override
		public void onPrepared(MediaPlayer mp) {
			log("onPrepared");
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			isPrepared = true;
			// Playback starts as soon as the player is prepared. Any earlier timer is cancelled
			// first, so only one polling task runs at a time.
			mp.start();
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer("ProgressTimer");
			// First tick immediately, then one every 500 ms.
			mTimer.schedule(new RefreshProgressTask(), 0, 500);
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			log("onSeekComplete");
			isPrepared = true;
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Only logged; nothing else reads this value.
			int progress = (int) (((float) percent / 100) * duration);
			log("onBufferingUpdate " + percent + " " + progress);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			log("onCompletion");
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Restores the play button, closes the dialog, and resets the player to idle so the
			// next press can set a data source. Returning false makes the framework also call
			// onCompletion.
			log("onError " + what + "  " + extra);
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			showToast("播放失败：" + what + " " + extra);
			dismiss();
			isPrepared = false;
			mp.reset();
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			log("onInfo " + what + "  " + extra);
			// During a buffering stall isPrepared is false, so the timer stops reading positions
			// until buffering ends.
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				isPrepared = false;
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				isPrepared = true;
				break;

			default:
				break;
			}
			return false;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the image overlay and consumes the event. Otherwise it closes any
		// loading dialog and falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(rt_showimage.getVisibility() == View.VISIBLE){
				hideImageContent();
				return true;
			}else{
				dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void dismiss() {
		// Safe to call repeatedly or before any dialog exists.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	class BaoLiaoDetailTask extends AsyncTask<Void, Void, TaskResult> {
		
		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		/**
		 * Any exception, whether from the network or the parser, becomes FAILED. onPostExecute
		 * decides what to show from content, not from this result.
		 */
		protected TaskResult doInBackground(Void... params) {
			TaskResult result = TaskResult.OK;
			try {
				// The report id is inserted into the programId query parameter.
				String url = String
						.format("http://media.example:8080/mms4.4.3/disclose/getProgram.jspa?programId=%s&clientType=android",
								baoLiaoId);
				String response = HttpUtils.getContent(url);

				content = JsonParser.parseContentDetail(response);
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		};

		protected void onPostExecute(TaskResult result) {

			loadingLayout.setVisibility(View.GONE);
			// A null content covers both a failed request and a response that could not be parsed;
			// both show the load-failed toast.
			if (content != null) {
				if (!TextUtils.isEmpty(content.getTitle())) {
					titleText.setText(content.getTitle());
					titleText.setVisibility(View.VISIBLE);
				}
				if(content.hasAddress()){
					addressText.setText(content.getAddress());
				}
				if(content.hasUsername()){
					unameText.setText("报料人："+content.getUsername());
				}
				if (content.hasTime()) {
					dateText.setText(content.getTime());
				}
				if (content.hasMsg()) {
					msgText.setText(content.getMessage());
				}
				if (content.hasImgList()) {
					// One inflated item per image url. The url is stored as the view tag so the
					// click listener can show it in the overlay.
					for (String imgUrl : content.getImgUrlList()) {
						View v = inflater.inflate(R.layout.image_item, null);
						ImageView iv = (ImageView) v
								.findViewById(R.id.image_item);
						final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
						iv.setTag(imgUrl);
						iv.setOnClickListener(onImageItemClickListener);
						imageLoader.displayImage(imgUrl, iv, optionsdeil,
								new SimpleImageLoadingListener(){
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										// Before the bitmap arrives, the view is sized to the
										// placeholder drawable's aspect ratio so the space is
										// reserved. On completion it is resized to the real
										// bitmap's ratio.
										int[] whParms = new int[2];
										ImageUtils.getImageWidthHeightFromRes(
												BaoLiaoDetailActivity.this,
												R.drawable.common_list_item_default_img, whParms);
										
										ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this, (ImageView)view, whParms[0], whParms[1]);
										progressBar.setProgress(0);
										progressBar.setVisibility(View.VISIBLE);
									}
									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										progressBar.setVisibility(View.GONE);
									}
									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										progressBar.setVisibility(View.GONE);

										ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this, (ImageView)view, loadedImage);

										super.onLoadingComplete(imageUri, view,
												loadedImage);
									}
								}, new ImageLoadingProgressListener() {

									@Override
									public void onProgressUpdate(
											String imageUri, View view,
											int current, int total) {

										// Converts bytes to a percentage; for example, 3000 of
										// 12000 gives 25.
										progressBar.setProgress(Math.round(100.0f * current / total));

									}
								});
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// 20 px gap below each image.
						params.setMargins(0, 0, 0, 20);
						imageLayout.addView(v, params);
					}

				}
				if(content.hasVideoList()){

					// Each video reuses the image item layout. Every video shows the same
					// screenshot, taken from the report rather than from the individual media
					// entry.
					for(int i=0; i<content.getVideoList().size(); i++){


						final Media media = content.getVideoList().get(i);
						View v = inflater.inflate(R.layout.image_item, null);
						ImageView image_video_bg = (ImageView) v.findViewById(R.id.image_item);
						final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);

						if (!TextUtils.isEmpty(content.getVideoScreenshot())) {
							image_video_bg.setTag(content.getVideoScreenshot());
							imageLoader.displayImage(content.getVideoScreenshot(), image_video_bg, optionsdeil,
									new SimpleImageLoadingListener(){
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {

											int[] whParms = new int[2];
											ImageUtils.getImageWidthHeightFromRes(
													BaoLiaoDetailActivity.this,
													R.drawable.common_list_item_default_bigimg, whParms);
											ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this,
													(ImageView)view, whParms[0],
													whParms[1]);

											progressBar.setProgress(0);
											progressBar.setVisibility(View.VISIBLE);
											super.onLoadingStarted(imageUri, view);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											progressBar.setVisibility(View.GONE);
											super.onLoadingFailed(imageUri, view, failReason);
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											progressBar.setVisibility(View.GONE);

											ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this,
													(ImageView)view, loadedImage);
											super.onLoadingComplete(imageUri, view,
													loadedImage);
										}
									});
						}else{
							// Without a screenshot url, the item's background shows the large
							// placeholder instead.
							v.setBackgroundResource(R.drawable.common_list_item_default_bigimg);
						}



						final ImageView icon = (ImageView) v.findViewById(R.id.video_icon);
						int[] whParms = new int[2];
						ImageUtils.getImageWidthHeightFromRes(BaoLiaoDetailActivity.this, 
								R.drawable.common_list_item_default_bigimg, whParms);
						// The play icon is sized to the large placeholder's ratio so it covers the
						// thumbnail area. The media url is kept in its tag for the click handler.
						ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this, icon, whParms[0], whParms[1]);
						icon.setTag(media.getUrl());
						icon.setVisibility(View.VISIBLE);

						icon.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {

								// An empty url shows a toast instead of starting the player
								// activity.
								String url = (String) v.getTag();
								if (TextUtils.isEmpty(url)) {
									showToast("没有播放资源");
								} else {
									Intent intent = new Intent(BaoLiaoDetailActivity.this, VideoPlayerActivity.class);
									intent.putExtra("playUrl", url);
									startActivity(intent);
								}

							}

						});

						TextView statusText = (TextView) v.findViewById(R.id.status_text);
						// The status label is shown only for media that are not available.
						if (media.isAvailable()) {
							statusText.setVisibility(View.GONE);
						} else {
							statusText.setVisibility(View.VISIBLE);
						}
						videoLayout.addView(v);
					}
				}
				if(content.hasAudioList()){
					TextView audioStatusText = (TextView) findViewById(R.id.audio_status_text);
					// Availability is taken from the first audio entry, the same one the play
					// button uses.
					if (content.getAudioList().get(0).isAvailable()) {
						audioStatusText.setVisibility(View.GONE);
					} else {
						audioStatusText.setVisibility(View.VISIBLE);
					}

				}
				if(content.hasReplay()){
					replayText.setText(content.getReply());
				}

				// Section visibility is applied only after every section is filled, and each flag
				// matches the check used to fill that section.
				setVisibility(addressText, content.hasAddress());
				setVisibility(videoLayout, content.hasVideoList());
				setVisibility(msgLayout, content.hasMsg());
				setVisibility(audioLayout, content.hasAudioList());
				setVisibility(imageLayout, content.hasImgList());
				setVisibility(replayLayout, content.hasReplay());
				
				
			} else {
				showToast("加载失败");
			}
			super.onPostExecute(result);

		}

		private void setVisibility(View v, boolean isShow) {
			if (isShow) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}

	}



	private TextView unameText;


	/**
	 * Shows the tapped image full screen with a slide-in animation. The url is copied to the
	 * overlay's image tag and loaded again at full view size.
	 */
	public OnClickListener onImageItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			rt_showimage.setVisibility(View.VISIBLE);
			rt_showimage.setAnimation(AnimationUtils.loadAnimation(
					BaoLiaoDetailActivity.this, R.anim.base_slide_left_in));
			String url = (String) v.getTag();
			iv_image.setTag(url);
			imageLoader.displayImage(url, iv_image, optionsdeil);
		}
	};
}
