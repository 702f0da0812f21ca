/*
 * Plays one video full screen on a SurfaceView and plays advertisement clips from a second
 * MediaPlayer on a second SurfaceView. Playback starts when the main surface is first created:
 * onPlayerReady sets isPrepared and calls setPlayURL, which resets all state and then either
 * fetches the ad lists with LoadADSDetailTask or plays the main URL directly. Both players share
 * onPrepared and onCompletion, which tell them apart by object identity. onPlayCompletion then
 * moves through the BFQ, ZT, BFZ and BFH lists by index and closes the activity once the main
 * video and the BFH list are finished. Timers post to main-thread Handlers to refresh progress,
 * drive the ad countdown and hide the controls, and a background thread polls the system volume
 * every 100 ms.
 */
package com.torvevo.yyxy.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.api.MMSApi;
import com.torvevo.yyxy.bean.Advertising;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Stream;
import com.torvevo.yyxy.handle.MediaPlayerHandler;
import com.torvevo.yyxy.handle.TimeHandler;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BasePopActivity;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 简单播放器
 */
public class SimplePlayerActivity extends BasePopActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Message code the volume polling thread sends to myHandler; myHandler acts on no other code.
	 */
	protected static final int PROGRESS_CHANGED = 0x0101;
	
	/**播放器*/
	protected MediaPlayerHandler mpHandler;
	/**Handler*/
	protected Handler stateHandler;
	/**定时器*/
	protected Timer stateTimer;
	/**隐藏播放控制条定时器*/
	protected Timer ctrlTimer;
	/**任务*/
	public StateTimerTask stateTimerTask;
	/**定时器处理*/
	protected Handler ctrlHandler;
	/**是否已加载完毕*/
	protected boolean isPrepared = false;
	/**
	 * Read from the "isPrepared" intent extra; when true, setPlayURL takes the stream-list and ad
	 * path, otherwise it plays the URL through setPlayLocalURL.
	 */
	protected boolean isPreparedflag = false;
	/**是否正在播放*/
	protected boolean isPlaying = false;
	/**是否正在拖拽*/
	protected boolean isDraging = false;
	/**是否正在Seek*/
	protected boolean isSeeking = false;
	/**是否静音*/
	protected boolean isMute = false;
	/**AudioManager*/
	protected AudioManager audioManager;
	/**总时间*/
	protected TextView durationView;
	/**当前时间*/
	protected TextView currentView;
	/**进度*/
	protected SeekBar seekBar;
	/**音量*/
	protected VolumeSeekBar volBar;
	/**上一个*/
	protected TextView lastBtn;
	/**分享按钮*/
	protected ImageButton shareBtn;
	/**下一个*/
	protected TextView nextBtn;
	/**播放暂停*/
	protected ImageButton playPauseBtn;
	/**视频容器*/
	protected LinearLayout videoContainer;
	/**音量按钮*/
	protected ImageButton volBtn;
	/**缩略图*/
	protected ImageView thumbView;
	/**播放地址*/
	protected String playURL;
	/**标题*/
	protected String title;
	/**图片连接*/
	protected String img_url;
	/**控制条*/
	protected RelativeLayout ctrlLayout;
	/**SurfaceView*/
	protected SurfaceView surfaceView;
	/**
	 * Surface for the ad player; onPrepared makes it visible and the completion logic hides it
	 * between clips.
	 */
	protected SurfaceView surfaceViewADS;
	/**loeading控件*/
	protected RelativeLayout loading;
	/**音量控件*/
	protected LinearLayout volume;
	/** 视频宽度*/
	protected int videoWidth;
	/**视频高度*/
	protected int videoHeight;
	/**
	 * Countdown label shown only while an ad is on screen; adsDaoJiShi fills it in.
	 */
	private TextView adsTime;
	/**
	 * Passed to mpHandler.setPlayURL in playMain; it stays false until the user picks a quality in
	 * onCheckedChanged.
	 */
	private boolean isAutoPlay=false;
	/**内容*/
	private Content content;
	
	private LinearLayout streamState;
	
	/**
	 * Set in init only when the content has more than one stream, so changeStream returns early
	 * for single-stream content.
	 */
	private List<Stream> streams;
	private RadioGroup radioGroup;
	private RadioButton bqradio;
	private RadioButton gqradio;
	private ImageButton bqbtn;
	private ImageButton gqbtn;
	private RelativeLayout state;
	/**
	 * Tracks whether the quality panel is shown; onClick flips it on each press of the gq button.
	 */
	private boolean isstateshow;

	/**
	 * 设置回调事件
	 */
	public void setMediaPlayerListener() {
		// Attaches both players' listeners, then hands the main surface's holder to setHolderADS.
		initMediaPlayer();
		initMediaPlayerADS();
		mpHandler.setHolderADS(surfaceView.getHolder());
	}

	/**
	 * 初始化播放器
	 */
	public void initMediaPlayer() {
		// Binds the main player to the main surface before its listeners are attached, so decoded
		// frames have a place to draw.
		mpHandler.setHolder(surfaceView.getHolder());
		mpHandler.getMediaPlayer().setOnCompletionListener(this);
		mpHandler.getMediaPlayer().setOnErrorListener(this);
		mpHandler.setOnPreparedListener(this);
		mpHandler.getMediaPlayer().setOnSeekCompleteListener(this);
	}
	/**
	 * 初始化广告播放器
	 */
	public void initMediaPlayerADS() {
		// Registers this activity for the ad player as well; the shared callbacks compare the
		// MediaPlayer argument with getMediaPlayerADS() to tell which player fired.
		mpHandler.getMediaPlayerADS().setOnPreparedListener(this);
		mpHandler.getMediaPlayerADS().setOnErrorListener(this);
		mpHandler.getMediaPlayerADS().setOnCompletionListener(this);
	}
	
	/**
	 * Releases the old main player and builds a new one, because initMediaPlayer must attach
	 * listeners to whatever instance getMediaPlayer returns. The loading view stays visible until
	 * onPrepared hides it.
	 */
	private void playMain(final String playURL2) {
		try {
			adsTime.setVisibility(View.GONE);
			if (mpHandler.mediaPlayer != null) {
				mpHandler.mediaPlayer.release();
			}
			mpHandler.mediaPlayer = new MediaPlayer();
			initMediaPlayer();
			isPlayerPrepared=false;
			mpHandler.setPlayURL(this, playURL2,isAutoPlay);
			loading.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Releases the old ad player and builds a new one each time, so listeners have to be attached
	 * again through initMediaPlayerADS. The spinner stays hidden during a BFZ break (isAutoPause)
	 * and is shown otherwise.
	 */
	private void playADS(String playURL2) {
		try {
			// 创建一个新的ADSmediaPlayer对象
			if (mpHandler.mediaPlayerADS != null) {
				mpHandler.mediaPlayerADS.release();
			}
			mpHandler.mediaPlayerADS = new MediaPlayer();

			initMediaPlayerADS();

			mpHandler.setPlayURLADS(this, playURL2);
			isPlayerADSPrepared=false;
			if (isAutoPause) {
				loading.setVisibility(View.GONE);
			} else {
				loading.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parsed ad lists for the current content; null means no ads, and onPlayCompletion then closes
	 * the activity when a clip ends.
	 */
	private Advertising ads;
	private boolean isADSPlaying;
	private boolean isADBFHOver;
	private boolean isADBFZOver;
	/**
	 * Main-player position where the BFZ break fired; while it is non-zero, stateHandler does not
	 * start the break again.
	 */
	private int breakTime;
	/**
	 * True while BFZ ads interrupt the main video; it decides which branch of onPlayCompletion
	 * handles the next ad completion.
	 */
	private boolean isAutoPause;
	private boolean isADBFQOver;
	/**
	 * Indices into the four ad lists; for BFQ, ZT and BFZ each points at the clip currently
	 * playing, and for BFH at the next one to play.
	 */
	private int currentADBFQ = 0;
	private int currentADZT = 0;
	private int currentADBFZ = 0;
	private int currentADBFH = 0;
	/**
	 * Length in seconds of the current ad clip; adsDaoJiShi subtracts the ad player's elapsed
	 * seconds from it.
	 */
	private int adsRemainingTime;
	private boolean isADZTOver=false;
	public boolean isPlayerPrepared=false;
	public boolean isPlayerADSPrepared=false;
	/**
	 * Set by stateHandler when the main position falls within the last 2000 ms of the duration; it
	 * gates the BFH ads and the final close.
	 */
	private boolean isMainOver=false;
	private String redirectUrl;
	/**
	 * Set only after the main player's onPrepared has started playback; until then,
	 * onPlayCompletion handles nothing but the BFQ list.
	 */
	private boolean isMainStartPlaying=false;
	/**
	 * Puts every ad index and flag back to its starting value, so a new URL begins again from the
	 * first BFQ clip.
	 */
	private void resetData() {
		isADBFQOver = false;
		isADBFZOver = false;
		isADBFHOver = false;
		isADZTOver = false;
		currentADBFQ = 0;
		currentADZT = 0;
		currentADBFZ = 0;
		currentADBFH = 0;
		breakTime = 0;
		adsRemainingTime = 0;
		isMainOver=false;
		isMainStartPlaying=false;
	}
	/**
	 * 设置播放地址
	 * 
	 * @param playURL
	 *            播放地址
	 * @throws SecurityException
	 * @throws IllegalStateException
	 */
	public void setPlayURL(String playURL) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		// Does nothing until onPlayerReady has set isPrepared. All exceptions are caught here, so
		// callers never actually see the declared ones.
		try {
			System.out.println("SimplePlayerActivity setPlayURL playURL = "+playURL);
			mpHandler.setHolder(surfaceView.getHolder());
			if (isPrepared) {
				if (isPreparedflag) {
					if (TextUtils.isEmpty(playURL)) {
						// An empty URL returns before the players are reset and before the loading
						// view is shown.
						return;
					}
					mpHandler.reset();
					mpHandler.resetADS();
					surfaceViewADS.setVisibility(View.GONE);
					resetData();
					resetSeekBar();
					// clear() detaches the prepared listeners, so it must run before playMain,
					// which creates a new player and attaches fresh listeners.
					clear();
					adsTime.setVisibility(View.GONE);
					// A positive advertising id starts the ad fetch;
					// LoadADSDetailTask.onPostExecute then decides between the first BFQ clip and
					// playMain.
					if (content.getAdvertiseId()>0) {
						new LoadADSDetailTask(content.getAdvertiseId()).execute();
					}else {
						ads=null;
						playMain(playURL);
					}
				}else {
					mpHandler.setPlayLocalURL(getApplicationContext(),playURL,true);
				}
				
			}
			loading.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both progress layers and the time labels so nothing from the previous video shows
	 * while the next one loads.
	 */
	private void resetSeekBar() {
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		currentView.setText("00:00");
		durationView.setText("00:00");
	}

	/**
	 * 清除
	 */
	public void clear() {
		// Stops every timer and both players. Called from setBack, onError, onDestroy and
		// setPlayURL, so it has to work even when a timer or player is already gone.
		try {
			if (ctrlTimer != null) {
				ctrlTimer.cancel();
				ctrlTimer.purge();
				ctrlTimer = null;
			}
			if (stateTimerTask != null) {
				stateTimerTask.cancel();
				stateTimerTask=null;
			}
			if (stateTimer != null) {
				stateTimer.cancel();
				stateTimer.purge();
				stateTimer = null;
			}
			clearAdsTime();
			// Players are stopped only when they report playing; a player that is only preparing
			// keeps its state but loses its prepared listener below.
			if (mpHandler.isPlaying()) {
				mpHandler.stop();
			}
			if (mpHandler.isPlayingADS()) {
				mpHandler.stopADS();
			}
				
			thumbView.setVisibility(View.VISIBLE);
			mpHandler.getMediaPlayer().setOnPreparedListener(null);
			mpHandler.getMediaPlayerADS().setOnPreparedListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected Timer adsTimer;
	public ADSTimerTask adsTimerTask;
	/**
	 * Cancels the ad countdown; adsDaoJiShi always builds a new Timer, so a cancelled one is never
	 * reused.
	 */
	public void clearAdsTime() {
		if (adsTimer != null) {
			adsTimer.cancel();
			adsTimer.purge();
			adsTimer=null;
		}
		if (adsTimerTask != null) {
			adsTimerTask.cancel();
			adsTimerTask=null;
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The fullscreen flag is set before super.onCreate and setContentView so the first
			// layout already has no status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_video_simple_video);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// findView must run before init, which registers listeners on the views it finds;
			// playback itself waits for the surface callback.
			findView();
			playURL = getIntent().getStringExtra("playUrl");
			title = getIntent().getStringExtra("title");
			isPreparedflag = getIntent().getBooleanExtra("isPrepared", false);
			img_url = getIntent().getStringExtra("imgUrl");
			content = (Content) getIntent().getSerializableExtra("content");
			setThumbnail(img_url);
			setTitleText(title);
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查找控件
	 */
	@Override
	protected void findView() {
		// backBtn and titleView are fields inherited from BasePopActivity.
		backBtn = (ImageButton) findViewById(R.id.video_player_back_button);
		titleView = (TextView) findViewById(R.id.video_player_title_text_view);
		lastBtn = (TextView) findViewById(R.id.video_player_last_button);
		nextBtn = (TextView) findViewById(R.id.video_player_next_button);
		volume = (LinearLayout) findViewById(R.id.volume);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		ctrlLayout = (RelativeLayout) findViewById(R.id.simple_video_ctrl_layout);
		playPauseBtn = (ImageButton) findViewById(R.id.simple_video_play_pause_button);
		adsTime = (TextView) findViewById(R.id.adsTime);
		currentView = (TextView) findViewById(R.id.simple_video_current_textview);
		durationView = (TextView) findViewById(R.id.simple_video_duration_textview);
		seekBar = (SeekBar) findViewById(R.id.simple_video_seekbar);
		volBar = (VolumeSeekBar) findViewById(R.id.simple_video_vol_bar);
		volBtn = (ImageButton) findViewById(R.id.simple_video_vol_btn);
		thumbView = (ImageView) findViewById(R.id.page_player_thumb_imageview);
		surfaceView = (SurfaceView) findViewById(R.id.simple_video_surfaceview);
		videoContainer = (LinearLayout) findViewById(R.id.simple_video_container);
		// Touches on the container either open the ad link or show the controls; see
		// OnContainerTouchListener.
		videoContainer.setOnTouchListener(new OnContainerTouchListener());
		surfaceViewADS = (SurfaceView)findViewById(R.id.page_player_surfaceviewADS);
		state=(RelativeLayout)findViewById(R.id.state);
		streamState=(LinearLayout)findViewById(R.id.streamstate);
		bqbtn=(ImageButton)findViewById(R.id.biaoqing);
		gqbtn=(ImageButton)findViewById(R.id.gaoqing);
		radioGroup=(RadioGroup)findViewById(R.id.radioGroup1);
		bqradio = (RadioButton)findViewById(R.id.radio0);
		gqradio = (RadioButton)findViewById(R.id.radio1);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void init() {
		
		// A new handler is created here, so every mpHandler call in the surface callbacks depends
		// on init having run first.
		mpHandler = new MediaPlayerHandler();
		loading.setVisibility(View.VISIBLE);
		playPauseBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		volBtn.setOnClickListener(this);
		volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
		seekBar.setOnSeekBarChangeListener(new OnProgressBarChangeListener());
		//设置SurfaceHolder回调
		surfaceView.getHolder().addCallback(new HolderCallback());
		surfaceViewADS.getHolder().addCallback(new HolderCallbackADS());
		audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
		// The volume bar's max equals the stream's max index, so progress maps one to one to a
		// volume step.
		volBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		initVolume();
		// Keeps the bar in step with hardware volume keys by polling; onDestroy interrupts it.
		volThread = new Thread(new myVolThread());
		volThread.start();
		// Stores the list only when there is a choice of stream; with zero or one stream,
		// changeStream returns early.
		if (content!=null&&content.getStreamList()!=null) {
			if (content.getStreamList().size()>1) {
				streamState.setVisibility(View.GONE);
				streams = content.getStreamList();
			}
		}
		gqbtn.setOnClickListener(this);
		bqbtn.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 设置缩略图
	 * 
	 * @param url
	 *            缩略图地址
	 */
	public void setThumbnail(String url) {
		// A null URL or a missing view leaves the image as it is; a blank URL shows the bundled
		// default picture.
		try {
			if (url != null && thumbView != null) {
				if ("".equals(url.trim())) {
					 thumbView.setImageResource(R.drawable.common_list_item_default_img_recommend);
				} else {
					imageLoader.displayImage(url, thumbView, optionsrecommed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放器加载完毕
	 */
	protected void onPlayerReady() {
		try {
			// isPrepared must be true before setPlayURL runs, because setPlayURL ignores calls
			// until then.
			isPrepared = true;
			System.out.println("基础播放器初始化完毕");
			if (isPreparedflag) {
				initStream();
			}
			setPlayURL(playURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化播放地址
	 */
	private void initStream() {
		// A play-news item takes its URL from the stream list; other content uses play_url when it
		// is not empty, and otherwise playURL keeps the intent value.
		if (content.getIsPlayNews()==1) {
			if (content.getStreamList()!=null&&content.getStreamList().size()>0) {
				if (content.getStreamList().size()>1) {
					// The loop does not break, so the last stream whose isdefault is "1" wins; if
					// none matches, playURL is unchanged.
					for (int i = 0; i < content.getStreamList().size(); i++) {
						if (content.getStreamList().get(i).getIsdefault().equals("1")) {
							playURL = content.getStreamList().get(i).getPlayURL();
						}
					}
					
				}else {
					playURL = content.getStreamList().get(0).getPlayURL();
				}
			}else {
				// With a null or empty stream list only a toast is shown, and playURL keeps the
				// intent value.
				showToast("暂无播放地址");
			}
		}else {
			if (!TextUtils.isEmpty(content.getPlay_url())) {
				playURL = content.getPlay_url();
			}
		}
	}
	/**
	 * 用于点击事件
	 */
	@Override
	public void onClick(View view) {
		// 播放、暂停
		if (view.getId() == playPauseBtn.getId()) {
			// The ids are checked one after another, so a view matches only the branch for its own
			// id.
			setPlayPause();
		}
		// 静音
		if (view.getId() == volBtn.getId()) {
			setMute();
		}
		if (view.getId() == backBtn.getId()) {
			setBack();
		}
		// Pressing the gq button toggles the quality panel; each branch flips isstateshow after
		// changing visibility.
		if (view.getId() == gqbtn.getId()) {
			if (isstateshow) {
				state.setVisibility(View.GONE);
				isstateshow =!isstateshow?true:false;
			}else {
				state.setVisibility(View.VISIBLE);
				isstateshow =!isstateshow?true:false;
			}
		}
		
	}

	/**
	 * 初始化音量
	 */
	private void initVolume() {
		// Fraction of the maximum volume; for example 9 of 15 gives 0.6, so the progress becomes 9
		// because volBar's max is also 15.
		float vol = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volBar.setProgress((int) (volBar.getMax() * vol));
		// Passes 0.75 of the fraction to the custom bar, 0.45 in the example, with
		// Integer.MIN_VALUE as the second argument.
		volBar.setThumbPos(vol/4*3 , Integer.MIN_VALUE);
	}
	
	/**
	 * 设置播放暂停
	 */
	protected void setPlayPause() {
		// When ZT ads exist, pausing the main video plays the ZT clip at currentADZT in its place;
		// otherwise only the overlays are hidden.
		if (mpHandler.isPlaying()) {
			mpHandler.pause();
			if (ads!=null&&ads.getAdsZT()!=null&&ads.getAdsZT().size()>0) {
				surfaceView.setVisibility(View.GONE);
				adsRemainingTime = ads.getAdsZT().get(currentADZT).getDuration();
				redirectUrl= ads.getAdsZT().get(currentADZT).getRedirect();
				playADS(ads.getAdsZT().get(currentADZT).getAdURl());
			}else {
				thumbView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			}
		} else {
			// Resuming shows the controls and the spinner; stateHandler hides the spinner on its
			// next tick once the player reports playing and no seek is pending.
			mpHandler.start();
			setMainShow();
			loading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置静音
	 */
	protected void setMute() {
		try {
			// A muted state sets the system stream to index 0; unmuting restores it from the bar's
			// progress through setVolume.
			isMute = !isMute;
			if (isMute) {
				volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
			} else {
				volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
			}	
			setVolume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置音量
	 * 
	 */
	protected void setVolume() {
		try {
			if (audioManager != null) {
				int volumeIndex = 0;
				if (!isMute) {
					// Converts bar progress to a stream index: 9 / 15 * 15 gives 9. Because the
					// bar's max equals the stream max, the index equals the progress.
					float vol = volBar.getProgress() / (float) volBar.getMax() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					volumeIndex = (int) vol;
				}
				// FLAG_SHOW_UI makes the system display its own volume indicator on each change.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeIndex, AudioManager.FLAG_SHOW_UI);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置返回
	 */
	protected void setBack() {
		try {
			// clear runs before finish so the timers and players stop before the activity goes
			// away.
			clear();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置Seek
	 * 
	 * @param seekTime
	 */
	protected void setSeek(int seekTime) {
		if (mpHandler != null) {
			mpHandler.seekTo(seekTime);
			// isSeeking makes stateHandler keep the spinner up until onSeekComplete clears it.
			isSeeking = true;
			if (loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置播放时间
	 * 
	 * @param currentTime
	 */
	protected void setCurrentText(String currentTime) {
		// Appends " / " so the current time and the duration label read as one "current / total"
		// line.
		currentView.setText(currentTime + " / ");
	}

	/**
	 * Shared by both players. The main branch starts the once-a-second progress timer and the
	 * 3-second control hide; the ad branch pauses the main video and starts the countdown. Sizing
	 * and hiding the spinner happen in both cases.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == mpHandler.getMediaPlayer()) {
			setMainShow();
			initStateTimer();
			initHideBackLayout();
			thumbView.setVisibility(View.GONE);
			mpHandler.start();
			isMainStartPlaying=true;
		}else if (mp ==mpHandler.getMediaPlayerADS()) {
			setADSShow();
			// The main video is paused only if it is running, so a ZT ad that follows a user pause
			// does not change the main player.
			if (mpHandler.getMediaPlayer().isPlaying()) {
				mpHandler.getMediaPlayer().pause();
				surfaceView.setVisibility(View.GONE);
			}
			surfaceViewADS.setVisibility(View.VISIBLE);
			thumbView.setVisibility(View.GONE);
			mpHandler.startADS();
			adsDaoJiShi();
		}
		setVideoRatio();
		loading.setVisibility(View.GONE);
		// The size listener is attached only on API level 14 and above; it rescales the surface
		// whenever the stream reports new dimensions.
		if (Build.VERSION.SDK_INT >= 14) {
			mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width,
						int height) {
					try {
						setVideoRatio();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	private void setMainShow() {
		adsTime.setVisibility(View.GONE);
		ctrlLayout.setVisibility(View.VISIBLE);
	}
	private void setADSShow() {
		adsTime.setVisibility(View.VISIBLE);
		ctrlLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Fires for either player; onPlayCompletion uses the ad flags and indices to decide what plays
	 * next.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		System.out.println("PageVideoPlayer onCompletion");
		onPlayCompletion();
	}
	/**
	 * Without ads, any completion closes the activity. With ads, each branch resets the ad player,
	 * then either plays the next clip in its list or marks the list done and returns to the main
	 * video. With two BFQ clips, index 0 finishes, 0+1 > 1 is false, so clip 1 plays; when it
	 * finishes, 1+1 > 1 is true and main playback begins.
	 */
	private void onPlayCompletion() {
		if (ads!=null) {
			clearAdsTime();
			// Clearing isFirst stops a surface that is created again later from calling
			// onPlayerReady and restarting the whole sequence.
			isFirst = false;
			if (!isADBFQOver) {
				if (ads.getAdsBFQ() != null && ads.getAdsBFQ().size() > 0) {
					mpHandler.resetADS();
					if (currentADBFQ + 1 > ads.getAdsBFQ().size() - 1) {
						isADBFQOver = true;
						surfaceViewADS.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						playMain(playURL);
					} else {
						currentADBFQ++;
						surfaceViewADS.setVisibility(View.GONE);
						getADStimeAndUrl(ads.getAdsBFQ(),currentADBFQ);
					}
				}
			} 
			
			if (isMainStartPlaying) {
				// ZT clips follow one another only while no BFZ break is active and the BFQ list
				// is finished; after the last one, the main surface and controls return.
				if (!isAutoPause && isADBFQOver) {
					if (ads.getAdsZT() != null && ads.getAdsZT().size() > 0 &&isMainOver==false) {
							mpHandler.resetADS();
							isAutoPause = false;
							if (currentADZT + 1 > ads.getAdsZT().size() - 1) {
								isADZTOver = true;
								surfaceViewADS.setVisibility(View.GONE);
								surfaceView.setVisibility(View.VISIBLE);
								setMainShow();
							} else {
								currentADZT++;
								surfaceViewADS.setVisibility(View.GONE);
								getADStimeAndUrl(ads.getAdsZT(),currentADZT);
							}
					}
				}
				
				// BFZ clips chain until the list ends; the main video then resumes, or is paused
				// if it is already running.
				if (isAutoPause && isADBFQOver && !isADBFZOver) {
					if (ads.getAdsBFZ() != null && ads.getAdsBFZ().size() > 0) {
						mpHandler.resetADS();
						if (currentADBFZ + 1 > ads.getAdsBFZ().size() - 1) {
							isADBFZOver = true;
							isAutoPause = false;
							if (mpHandler.isPlaying()) {
								mpHandler.pause();
							} else {
								surfaceViewADS.setVisibility(View.GONE);
								surfaceView.setVisibility(View.VISIBLE);
								mpHandler.start();
								setMainShow();
							}
						} else {
							currentADBFZ++;
							surfaceViewADS.setVisibility(View.GONE);
							getADStimeAndUrl(ads.getAdsBFZ(),currentADBFZ);
						}
					}
				}

				if (!isADBFHOver) {
					if (ads.getAdsBFH() != null && ads.getAdsBFH().size() > 0) {
						// BFH clips play only once the main video has stopped within its last two
						// seconds. Unlike the other lists, the index advances after playing: with
						// two clips, index 0 plays and the index becomes 1; then clip 1 plays, the
						// list is marked done and the method returns; the next completion reaches
						// setBack.
						if (!mpHandler.isPlaying()&& isMainOver) {
							playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
							surfaceView.setVisibility(View.GONE);
							surfaceViewADS.setVisibility(View.GONE);
							getADStimeAndUrl(ads.getAdsBFH(),currentADBFH);
							if (currentADBFH==ads.getAdsBFH().size()-1) {
								isADBFHOver = true;
								return ;
							}else {
								currentADBFH++;
							}
						}
					} else {
						isADBFHOver = true;
					}
				} 
				
				// The activity closes only when both the BFH list and the main video are finished.
				if (isADBFHOver&& isMainOver) {
					setBack();
				}
			}
		}else{
			setBack();
		}
		
	}
	
	/**
	 * True when current lies in [min, max]: for 5000 in [3000, 7000], max(3000, 5000) = 5000
	 * equals min(5000, 7000) = 5000; for 2000, 3000 differs from 2000.
	 */
	public static boolean rangeInDefined(int current, int min, int max) {
		return Math.max(min, current) == Math.min(current, max);
	}
	/**
	 * Prepares the countdown and the click target for the clip at index, then loads it on the ad
	 * player.
	 */
	private void getADStimeAndUrl(List<Advertising> adslist,int index) {
		Advertising currentADS = adslist.get(index);
		adsRemainingTime = currentADS.getDuration();
		redirectUrl = currentADS.getRedirect();
		playADS(currentADS.getAdURl());
	}
	/**
	 * Returning true keeps MediaPlayer from also calling onCompletion after this handler has
	 * already closed the activity.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Hides the overlays, tells the user, stops all timers and players, then closes the
		// activity.
		if (loading != null) {
			thumbView.setVisibility(View.GONE);
		}
		loading.setVisibility(View.GONE);
		showToast("播放出错");
		clear();
		setBack();
		return true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Playback restarts after every finished seek, even if the player was paused before the
		// seek.
		isSeeking = false;
		if (loading != null) {
			thumbView.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			mpHandler.start();
		}
	}

	/**
	 * Scales the current video to fit inside the control layout while keeping its aspect ratio:
	 * for 640x480 in 1920x1080, wRatio is 0.333 and hRatio is 0.444, so dividing by 0.444 gives
	 * roughly 1440x1080, centered. A zero dimension leaves the layout unchanged.
	 */
	public void setVideoRatio() {
		try {
			// Uses the ad player's dimensions while an ad runs, otherwise the main player's;
			// either way the result is applied to the main surfaceView.
			if (mpHandler.isPlayingADS()) {
				videoWidth = mpHandler.getADSVideoWidth();
				videoHeight = mpHandler.getADSVideoHeight();
			}else {
				videoWidth = mpHandler.getVideoWidth();
				videoHeight = mpHandler.getVideoHeight();
			}
			loading.setVisibility(View.GONE);
			if (videoWidth != 0 && videoHeight != 0) {
				float wRatio = (float) videoWidth / (float) ctrlLayout.getWidth();
				float hRatio = (float) videoHeight / (float) ctrlLayout.getHeight();
				float ratio = Math.max(wRatio, hRatio);
				videoWidth = (int) Math.ceil((float) videoWidth / ratio);
				videoHeight = (int) Math.ceil((float) videoHeight / ratio);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(videoWidth, videoHeight);
				params.gravity = Gravity.CENTER;
				surfaceView.setLayoutParams(params);
				surfaceView.requestLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected Handler adsHandler;
	/**
	 * Starts a once-a-second countdown. For a 15-second clip at position 6400 ms, 15 - 6 = 9 is
	 * shown. When the value goes negative, the clip is treated as finished through
	 * onPlayCompletion, even if the player itself has not completed.
	 */
	public void adsDaoJiShi() {
		adsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (mpHandler.isPlayingADS()) {
					int remaining = adsRemainingTime - mpHandler.mediaPlayerADS.getCurrentPosition() / 1000;
					if (remaining>=0) {
						adsTime.setText("广告还有"+remaining+"秒");
					}else{
						onPlayCompletion();
						adsTime.setVisibility(View.GONE);
						clearAdsTime();
					}
				}
			}
		};
		adsTimerTask=new ADSTimerTask();
		adsTimer=new Timer();
		adsTimer.schedule(adsTimerTask, 0, 1000);
	}

	/**
	 * 启动定时器
	 */
	private void initStateTimer() {
		// Runs on the main thread once a second. It applies a pending startTime seek, refreshes
		// the time labels, sets isMainOver, and starts the BFZ break when the formatted position
		// matches bfzTime seconds, once per break because breakTime must still be 0.
		stateHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				try {
					if (mpHandler != null) {
						// While the user drags the bar, the labels, the isMainOver check and the
						// BFZ trigger are skipped; the bar's progress is still set below.
						if (!isDraging) {
							// startTime is set by changeStream before switching streams; it is
							// applied once here and then cleared.
							if (startTime>0) {
								mpHandler.seekTo(startTime);
								startTime=0;
							}
							setCurrentText(TimeHandler.getHHMMSS(mpHandler.getCurrentPosition() / 1000));
							durationView.setText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));
							isMainOver=rangeInDefined(mpHandler.getCurrentPosition(), mpHandler.getDuration()-2000, mpHandler.getDuration());
							if (ads!=null) {
								if (ads.getAdsBFZ()!=null&&ads.getAdsBFZ().size()>0&&ads.getBfzTime() != 0) {
									if (ads.getBfzTime()*1000<mpHandler.getDuration() && Utils.formatTime(mpHandler.getCurrentPosition()).equals(Utils.formatTime(ads.getBfzTime() * 1000))) {
										if (breakTime == 0) {
											breakTime =mpHandler.getCurrentPosition();
											adsRemainingTime = ads .getAdsBFZ().get(currentADBFZ).getDuration();
											isAutoPause = true;
											redirectUrl=ads.getAdsBFZ().get(currentADBFZ).getRedirect();
											playADS(ads.getAdsBFZ().get(currentADBFZ).getAdURl());	
										}
									}
								}else {
									// Content without a BFZ list or time marks BFZ finished, so
									// onPlayCompletion never waits for it.
									isADBFZOver=true;
								}
							}
						}
						// Maps position to bar units: 30000 ms of 120000 ms with a max of 1000
						// gives 250.
						float vol = (float) mpHandler.getCurrentPosition() / (float) mpHandler.getDuration();
						float floatProgress = vol * seekBar.getMax();
						int progress = (int) floatProgress;
						seekBar.setProgress(progress);
						if (mpHandler.isPlaying()) {
							if (isSeeking) {
								loading.setVisibility(View.VISIBLE);
							}else{
								thumbView.setVisibility(View.GONE);
								loading.setVisibility(View.GONE);
								volume.setVisibility(View.VISIBLE);
							}
							playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_pause_button_selector));
							
						} else {
							playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		stateTimer = new Timer();
		stateTimerTask=new StateTimerTask();
		stateTimer.schedule(stateTimerTask, 0, 1000);
	}

	/**
	 * 初始化隐藏布局
	 */
	@SuppressLint("HandlerLeak")
	private void initHideBackLayout() {
		// Hides the control bar when HideBackTask fires and drops the one-shot timer, so a later
		// touch can schedule a new one.
		ctrlHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (ctrlLayout != null) {
						if (ctrlTimer != null) {
							ctrlTimer.cancel();
							ctrlTimer = null;
						}
						ctrlLayout.setVisibility(View.GONE);
						super.handleMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		startTimer();
	}

	/**
	 * Schedules a single hide of the controls three seconds from now; callers cancel any earlier
	 * ctrlTimer first.
	 */
	private void startTimer() {
		ctrlTimer = new Timer();
		ctrlTimer.schedule(new HideBackTask(), 3000);
	}

	/**
	 * Runs on the Timer's thread and only posts a message, so all view work happens in
	 * stateHandler on the main thread.
	 */
	class StateTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				Message message = stateHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class HideBackTask extends TimerTask {
		@Override
		public void run() {
			try {
				Message message = ctrlHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Does nothing when the ad has no redirect. Pausing with isADSPlaying set lets onResume
	 * restart the ad and its countdown when the user comes back.
	 */
	private void adsOnClick(String redirectUrl) {
		if (!TextUtils.isEmpty(redirectUrl)) {
			if (mpHandler.isPlayingADS()) {
				isADSPlaying=true;
				mpHandler.pauseADS();
			}
			Uri uri = Uri.parse(redirectUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	class OnContainerTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean consumed = false;
			// Only ACTION_DOWN is handled and consumed; while an ad plays, a tap opens its link
			// instead of showing the controls.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (ctrlLayout != null) {
					if (mpHandler.isPlayingADS()) {
						adsOnClick(redirectUrl);
						consumed = true;
					} else {
						ctrlLayout.setVisibility(View.VISIBLE);
						if (ctrlTimer != null) {
							ctrlTimer.cancel();
							ctrlTimer = null;
						}
						startTimer();
						consumed = true;
					}
				}
			}
			return consumed;
		}
	}

	/**
	 * Posts to adsHandler each second; the Timer thread never touches views itself.
	 */
	class ADSTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				Message message = adsHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops stateHandler from updating the time labels while the thumb is moving.
			isDraging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDraging = false;
			if (mpHandler != null) {
				// Turns the released position into milliseconds: progress 300 of 1000 on a 200000
				// ms video seeks to 60000 ms.
				float vol = (float) seekBar.getProgress()
						/ (float) seekBar.getMax();
				int seekTime = (int) (mpHandler.getDuration() * vol);
				setSeek(seekTime);
			}
		}
	}

	class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Every change, whether from the user or from initVolume polling, is written to the
			// system stream through setVolume.
			setVolume();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Fetches and parses the ad lists off the main thread, then chooses the first clip on the main
	 * thread.
	 */
	class LoadADSDetailTask extends MyAsyncTask{
		private int strategyId;
		public LoadADSDetailTask(int strategyId) {
			this.strategyId = strategyId;
		}
		@Override
		protected Object doInBackground() {
			
			try {
				// A failed request or parse is caught here, so ads is not assigned and
				// onPostExecute works with its current value.
				String json = MMSApi.getAdData(strategyId,rein);
				ads = JsonParser.parseAdvertising(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (ads!=null) {
				try {
					if (ads.getAdsBFQ()!=null&&ads.getAdsBFQ().size()>0) {
						// currentADBFQ is 0 after resetData, so this starts the first BFQ clip
						// with the main surface hidden.
						redirectUrl=ads.getAdsBFQ().get(currentADBFQ) .getRedirect();
						adsRemainingTime = ads.getAdsBFQ().get(currentADBFQ) .getDuration();
						surfaceView.setVisibility(View.GONE);
						surfaceViewADS.setVisibility(View.VISIBLE);
						playADS(ads.getAdsBFQ().get(currentADBFQ).getAdURl());
					} else {
						isADBFQOver = true;
						// An empty BFQ list is marked done so that onPlayCompletion moves on to
						// the other lists after the main video starts.
						playMain(playURL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				playMain(playURL);
			}
		}
	}

	class HolderCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
			// Listeners are attached again on every surface change, because playMain and playADS
			// may have swapped the player instances.
			setMediaPlayerListener();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			setMediaPlayerListener();
			// Only the first creation starts playback; onPause and onPlayCompletion clear isFirst,
			// so a surface created again after returning to the activity does not restart the
			// video.
			if (isFirst) {
				onPlayerReady();
			}
			isFirst = false;
		}
	}
	
	class HolderCallbackADS implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
			// Binds the ad surface's holder to the ad player and attaches the ad listeners
			// whenever that surface appears or changes.
			initMediaPlayerADS();
			mpHandler.setHolderADS(surfaceViewADS.getHolder());
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			initMediaPlayerADS();
			mpHandler.setHolderADS(surfaceViewADS.getHolder());
		}
	}
	
	@Override
	public void onPause() {
		try {
			if (mpHandler == null) {
				return;
			} else {
				// Records which player was running so onResume restarts only that one; isPlaying
				// is cleared first so a paused video stays paused.
				isFirst = false;
				isPlaying = false;
				if (mpHandler.isPlaying()) {
					mpHandler.pause();
					isPlaying = true;
					isADSPlaying=false;
				}
				if (mpHandler.isPlayingADS()) {
					mpHandler.pauseADS();
					isADSPlaying=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onPause();
		}
	}

	@Override
	public void onResume() {
		try {
			if (isPlaying) {
				if (mpHandler != null) {
					mpHandler.start();
				}
			}
			if (isADSPlaying) {
				if (mpHandler != null) {
					surfaceViewADS.setVisibility(View.VISIBLE);
					mpHandler.startADS();
					// The old countdown is cancelled before a new one starts, so only one timer
					// posts to adsHandler.
					clearAdsTime();
					adsDaoJiShi();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onResume();
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (volThread != null) {
				// Stops the volume polling loop; clear then stops the timers and players.
				volThread.interrupt();
			}
			clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through setBack so the timers and players stop before finish; returning true
		// consumes the key.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			setBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	 
	private int startTime;
	private Thread volThread;
	class myVolThread implements Runnable {
		//监听音量按键变化
		@Override
		public void run() {
			// The loop runs until interrupted. sleep clears the interrupt flag when it throws, so
			// the catch sets it again to end the loop.
			while (!Thread.currentThread().isInterrupted()) {
				Message message = new Message();
				message.what = PROGRESS_CHANGED;
				myHandler.sendMessage(message);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	/**
	 * Created as a field, so it is bound to the thread that builds the activity; polling re-reads
	 * the system volume only while not muted.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				if (!isMute) {
					initVolume();
				}
				break;
			}
		}
	};

	/**
	 * True until the first surface creation has called onPlayerReady.
	 */
	private boolean isFirst=true;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId==bqradio.getId()) {
			gqbtn.setBackgroundResource(R.drawable.bq_lan);
			bqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqradio.setTextColor(getResources().getColor(R.color.bqhui));
		} else if (checkedId==gqradio.getId()) {
			bqradio.setTextColor(getResources().getColor(R.color.bqhui));
			gqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqbtn.setBackgroundResource(R.drawable.gq_lan);
		}
		isAutoPlay=true;
		changeStream(checkedId);
	}

	public void changeStream(int checkedId) {
		if (streams == null) {
			return;
		}
		String playStream = null;
		if (checkedId==bqradio.getId()) {
			// Picks the last stream marked isdefault "1" for one choice and the last one not so
			// marked for the other; with no match playStream stays null, and setPlayURL then
			// returns early.
			for (int j = 0; j < streams.size(); j++) {
				if (streams.get(j).getIsdefault().equals("1")) {
					playStream=streams.get(j).getPlayURL();
				}
			}
		}else if (checkedId==gqradio.getId()) {
			for (int j = 0; j < streams.size(); j++) {
				if (!streams.get(j).getIsdefault().equals("1")) {
					playStream=streams.get(j).getPlayURL();
				}
			}
		}
		if (mpHandler != null) {
			try {
				System.out.println("===============playStream"+playStream);
				if (mpHandler.isPlaying()) {
					// The current position is saved only if the video is running; stateHandler
					// seeks the new stream to it on its first tick after preparation.
					startTime = mpHandler.getCurrentPosition();
					mpHandler.pause();
				}
				setPlayURL(playStream)	;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
