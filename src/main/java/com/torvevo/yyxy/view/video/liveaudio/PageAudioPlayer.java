/*
 * Plays a single audio or live stream inside a view that reuses a video-player layout, handling
 * play/pause, seek, volume, mute, full-screen styling and quality switching. Playback starts only
 * after two gates open: the surface callback sets isHolderPrepared, and MediaPlayerHandler's
 * prepare callback sets isPlayerPrepared. setPlayStreams, setPlay_Url, play() and changeStream all
 * funnel into setPlay/gotoPlay, which records history and hands a URL to mpHandler. onPrepared
 * then starts two timers: a one-second state ticker that refreshes buttons and progress, and a
 * one-shot three-second control timer. A separate background thread polls the system music volume
 * every 100 ms so volBar follows hardware volume keys.
 */
package com.torvevo.yyxy.view.video.liveaudio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Stream;
import com.torvevo.yyxy.database.HistoryService;
import com.torvevo.yyxy.handle.MediaPlayerHandler;
import com.torvevo.yyxy.handle.TimeHandler;
import com.torvevo.yyxy.handle.VideoPlaylistHandler;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.NetworkType;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.view.video.VolumeSeekBar;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PageAudioPlayer extends RelativeLayout
		implements
			MediaPlayer.OnPreparedListener,
			MediaPlayer.OnErrorListener,
			MediaPlayer.OnCompletionListener,
			MediaPlayer.OnSeekCompleteListener,
			View.OnClickListener,
			ImageLoaderInterface,RadioGroup.OnCheckedChangeListener {

	/**
	 * Set true only in onPrepared and cleared by gotoPlay and clear; pause, resume, seek,
	 * completion handling and the state ticks are all skipped while it is false, so a player that
	 * is still loading is never driven.
	 */
	public boolean isPlayerPrepared = false;
	/**
	 * Becomes true in surfaceCreated; setPlay and setPlayPause do nothing until then.
	 */
	public boolean isHolderPrepared = false;
	protected boolean isPlaying = false;
	protected boolean isSeeking = false;
	protected boolean isMute = false;
	/**
	 * True between touch start and touch stop on seekBar; state ticks then leave the position text
	 * and progress alone, so the thumb is not pulled back under the finger.
	 */
	protected boolean isDraging = false;
	
	/**
	 * When false, setting streams or a URL only shows the center play button. The first play() tap
	 * sets it true and starts loading; later taps toggle pause.
	 */
	private boolean isAutoPlay = false;

	protected int videoWidth;
	protected int videoHeight;

	protected ImageButton back;
	protected RelativeLayout titleBar;
	protected RelativeLayout bottomBar;
	protected ImageButton backBtn;
	protected TextView titleView;
	protected TextView lastBtn;
	protected TextView nextBtn;
	protected RelativeLayout loading;
	
	protected RelativeLayout ctrlLayout;
	protected ImageButton playBtn;
	protected ImageButton playPauseBtn;
	private ImageButton playScreenPauseBtn;
	protected ImageButton favoriteBtn;
	protected ImageButton shareBtn;
	protected ImageButton downloadBtn;
	protected ImageButton screenBtn;
	protected ImageButton ce_downloadBtn;
	private ImageButton ce_favoriteBtn;
	private ImageButton ce_shareBtn;
	protected TextView currentView;
	protected TextView durationView;
	protected SeekBar seekBar;
	protected VolumeSeekBar volBar;
	protected ImageButton volBtn;

	private LinearLayout cebianlan;
	protected SurfaceView surfaceView;
	protected RelativeLayout videoContainer;

	protected ImageView thumbView;

	protected RelativeLayout relLiveBaradcast;
	protected TextView tvAudioName;
	protected TextView tvAudioFm;

	/**
	 * Position in ms to seek to once playback runs. setPlayPause or the first state tick while
	 * playing applies it and resets it to 0, so it is used at most once; changeStream fills it
	 * with the current position.
	 */
	private int startTime;
	
	private LinearLayout streamState;
	private ImageButton bqbtn;
	private ImageButton gqbtn;
	private RadioGroup radioGroup;
	private RadioButton bqradio;
	private RadioButton gqradio;
	private RelativeLayout state;

	private OnPageVideoBackListener backClickListener;
	private OnPageVideoReadyListener readyListener;
	private OnPageVideoFullScreenListener fsListener;
	private OnPageVideoShareListener shareListener;
	private OnPageVideoErrorListener errorListener;
	private OnPageVideoFavoriteListener favoriteListener;
	private OnPageVideoDownloadListener downloadListener;
	private OnPageVideoCompleteListener completeListener;
	private OnPageVideoListListener listListener;
	private OnPlayingListener playingListener;

	public MediaPlayerHandler mpHandler;
	protected Timer stateTimer;
	public StateTimerTask stateTimerTask;
	protected Handler stateHandler;
	protected Timer ctrlTimer;
	protected HideBackTask hideBackTask;
	protected Handler ctrlHandler;

	private Context context;
	private boolean isFullScreen;
	
	/**
	 * Entries whose getIsdefault() is "1" are picked on auto start and for bqradio; the other
	 * entries are picked for gqradio.
	 */
	private List<Stream> streams;
	private Content currentPlaycontent;
	
	private NetworkType type;
	/**
	 * Read in init from preferences with default true; on a mobile network playback starts only
	 * when it is true.
	 */
	private boolean isMobileOpend;
	private SharedPreferencesHelper sp;
	
	private OnGotoPlayListener gotoPlayListener;
	private String lastLabel;
	private String nextLabel;
	private boolean isShow;
	private boolean isShareShow;
	/**
	 * Tracks whether the state panel is shown; each gqbtn click flips it together with that
	 * panel's visibility.
	 */
	private boolean isstateshow;
	private HistoryService history;
	/**
	 * URL from setPlay_Url, used by play() only when no stream list is set.
	 */
	private String play_url;
	protected AudioManager audioManager;
	/**
	 * Background volume poller, started in init and restarted in onAttachedToWindow when null;
	 * onDetachedFromWindow interrupts and clears it.
	 */
	private Thread volThread;
	public PageAudioPlayer(Context context) {
		super(context);
		this.context = context;
	}

	public PageAudioPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout and wires the views; the other two only store the
	 * context, so with them every view field stays null.
	 */
	public PageAudioPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.simple_video_in_detail_page,
				PageAudioPlayer.this);
		history = new HistoryService(context);
		back = (ImageButton) findViewById(R.id.video_player_back_inner_button);
		titleBar = (RelativeLayout) findViewById(R.id.page_player_titlebar);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_relative);
		backBtn = (ImageButton) findViewById(R.id.video_player_back_button);
		titleView = (TextView) findViewById(R.id.video_player_title_text_view);
		lastBtn = (TextView) findViewById(R.id.video_player_last_button);
		nextBtn = (TextView) findViewById(R.id.video_player_next_button);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		
		ctrlLayout = (RelativeLayout) findViewById(R.id.page_player_ctrl_layout);
		playBtn = (ImageButton) findViewById(R.id.page_player_center_play_button);
		playPauseBtn = (ImageButton) findViewById(R.id.page_player_play_pause_button);
		playScreenPauseBtn = (ImageButton) findViewById(R.id.page_playerscreen_play_pause_button);
		favoriteBtn = (ImageButton) findViewById(R.id.page_player_favorite_button);
		shareBtn = (ImageButton) findViewById(R.id.page_player_share_button);
		downloadBtn = (ImageButton) findViewById(R.id.page_player_download_button);
		screenBtn = (ImageButton) findViewById(R.id.page_player_screen_button);
		shareBtn.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.GONE);
		screenBtn.setVisibility(View.GONE);
		ce_downloadBtn = (ImageButton) findViewById(R.id.ce_page_player_download_button);
		ce_favoriteBtn = (ImageButton) findViewById(R.id.ce_page_player_favorite_button);
		ce_shareBtn = (ImageButton) findViewById(R.id.ce_page_player_share_button);
		currentView = (TextView) findViewById(R.id.page_player_current_textview);
		durationView = (TextView) findViewById(R.id.page_player_duration_textview);
		seekBar = (SeekBar) findViewById(R.id.page_player_seekbar);
		volBar = (VolumeSeekBar) findViewById(R.id.page_player_vol_bar);
		volBtn = (ImageButton) findViewById(R.id.page_player_vol_btn);
		cebianlan = (LinearLayout) findViewById(R.id.page_player_cebianlan_layout);

		surfaceView = (SurfaceView) findViewById(R.id.page_player_surfaceview);
		videoContainer = (RelativeLayout) findViewById(R.id.page_player_container);
		thumbView = (ImageView) findViewById(R.id.page_player_thumb_imageview);
		relLiveBaradcast = (RelativeLayout) findViewById(R.id.page_player_include_audio_layout);
		tvAudioName = (TextView) findViewById(R.id.audio_name);
		tvAudioFm = (TextView) findViewById(R.id.audio_channel_name);
		state = (RelativeLayout) findViewById(R.id.state);
		streamState = (LinearLayout) findViewById(R.id.streamstate);
		bqbtn = (ImageButton) findViewById(R.id.biaoqing);
		gqbtn = (ImageButton) findViewById(R.id.gaoqing);
		gqbtn.setOnClickListener(this);
		bqbtn.setOnClickListener(this);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		// The listener is set before bqradio and gqradio are looked up; onCheckedChanged reads
		// them only on a later check change, after the next lines have assigned them.
		radioGroup.setOnCheckedChangeListener(this);
		bqradio = (RadioButton)findViewById(R.id.radio0);
		gqradio = (RadioButton)findViewById(R.id.radio1);
		// init must run after every lookup above, because it registers listeners on these fields
		// and reads from them.
		init();
	}

	public void setOnPageVideoReadyListener(OnPageVideoReadyListener listener) {
		readyListener = listener;
	}

	public void setOnPageVideoBackListener(OnPageVideoBackListener listener) {
		backClickListener = listener;
	}

	public void setOnPageVideoFullScreenListener(
			OnPageVideoFullScreenListener listener) {
		fsListener = listener;
	}

	public void setOnPageVideoShareListener(OnPageVideoShareListener listener) {
		shareListener = listener;
	}

	public void setOnPageVideoErrorListener(OnPageVideoErrorListener listener) {
		errorListener = listener;
	}

	public void setOnPageVideoFavoriteListener(
			OnPageVideoFavoriteListener listener) {
		favoriteListener = listener;
	}

	public void setOnPageVideoDownloadListener(
			OnPageVideoDownloadListener listener) {
		downloadListener = listener;
	}

	public void setOnPageVideoCompleteListener(
			OnPageVideoCompleteListener listener) {
		completeListener = listener;
	}

	public void setOnPageVideoListListener(OnPageVideoListListener listener) {
		listListener = listener;
	}

	public void setOnPlayingListener(OnPlayingListener listener) {
		playingListener = listener;
	}

	/**
	 * A null URL leaves the image unchanged, a blank URL shows the default drawable, and anything
	 * else goes to imageLoader with optionsrecommed from ImageLoaderInterface.
	 */
	public void setThumbnail(String url) {
		try {
			if (url != null && thumbView != null) {
				if ("".equals(url.trim())) {
					thumbView
							.setImageResource(R.drawable.common_list_item_default_img_recommend);
				} else {
					imageLoader.displayImage(url, thumbView, optionsrecommed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCurrentPlay(Content content) {
		currentPlaycontent = content;
	}

	/**
	 * Stores the URL so play() can fall back to it later; with isAuto it plays at once, otherwise
	 * it only shows the center play button.
	 */
	public void setPlay_Url(String url, boolean isAuto) {
		isAutoPlay = isAuto;
		play_url = url;
		if (isAutoPlay) {
			setPlay(url);
		} else {
			playBtn.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With auto play and more than one stream, the bq choice is preselected and each
	 * default-flagged stream goes to setPlay; a single stream plays directly. Without auto play,
	 * only button and loading visibility change. An empty or null list changes nothing but the
	 * stored fields.
	 */
	public void setPlayStreams(List<Stream> streamList,int starttime, boolean isAuto, boolean isplayBtnshow) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		try {
			System.out.println("PageVideoPlayer setPlayStreams streamList = "
					+ streamList + ", isAutoPlay = " + isAuto);
			startTime = starttime;
			isAutoPlay = isAuto;
			streams = streamList;
			if(streams != null && streams.size() >= 1){
				if(isAutoPlay){
					if(streams.size() > 1){
						if(gqbtn != null && gqradio != null){
							gqbtn.setBackgroundResource(R.drawable.bq_lan);
							// If bqradio was not already checked, checking it fires
							// onCheckedChanged, which itself calls changeStream.
							bqradio.setChecked(true);
						}
						// Each entry flagged "1" triggers setPlay, so with exactly one flagged
						// entry the stream is set once.
						for (int i = 0; i < streams.size(); i++) {
							if(streams.get(i).getIsdefault().equals("1")){
								setPlay(streams.get(i).getPlayURL());
							}
						}
					}else{
						setPlay(streams.get(0).getPlayURL());
					}
				}else{
					// When isplayBtnshow is true, the center play button is hidden; otherwise it
					// is shown.
					if(isplayBtnshow){
						playBtn.setVisibility(View.GONE);
					}else{
						playBtn.setVisibility(View.VISIBLE);
					}
					loading.setVisibility(View.GONE);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Needs a ready surface. On WIFI it plays. On MOBILE it plays only if isMobileOpend, and
	 * otherwise disables both download buttons. Any other network type does nothing.
	 */
	private void setPlay(String playURL){
		try {
			if (surfaceView != null && isHolderPrepared) {
				type = HttpUtils.getNetworkType(getContext());
				if(type == NetworkType.WIFI){
					gotoPlay(playURL);
				}else if(type == NetworkType.MOBILE){
					if(isMobileOpend){
						gotoPlay(playURL);
					}else{
						downloadBtn.setClickable(false);
						ce_downloadBtn.setClickable(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Playback entry point used by setPlay and changeStream; it records history, enables the pause
	 * buttons and hands the URL to mpHandler with the current isAutoPlay flag.
	 */
	private void gotoPlay(String playURL) throws IOException{
		// the live audio stream always plays from this fixed address (on the server setting's host)
		playURL = HttpUtils.rewriteUrl("http://203.0.113.1:1935/live/_definst_/gbpdmb/playlist.m3u8");
		try {
			// Inserts the content into history only when no row exists for its id. A non-numeric
			// id makes Integer.valueOf throw, which is caught, so playback still proceeds.
			if (currentPlaycontent != null) {
				if (0 == history.getCountByNewsId(Integer.valueOf(currentPlaycontent.getId()))) {
					history.insert(currentPlaycontent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		playPauseBtn.setClickable(true);
		playScreenPauseBtn.setClickable(true);
		System.out.println("PageVideoPlayer setPlay playURL = " + playURL
				+ ", isAutoPlay = " + isAutoPlay);
		// With an empty URL nothing is handed to mpHandler, and loading and play-button visibility
		// stay as they were.
		if (!TextUtils.isEmpty(playURL)) {
			mpHandler.setPlayURL(context, playURL, isAutoPlay);
			// Marks the player unprepared so that controls wait for onPrepared on the new source.
			isPlayerPrepared = false;
			loading.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			if(gotoPlayListener != null){
				gotoPlayListener.onGotoPlay();
			}
		}
	}
	public interface OnGotoPlayListener{
		void onGotoPlay();
	}
	public void setGotoPlayListener(OnGotoPlayListener listener){
		gotoPlayListener = listener;
	}

	/**
	 * Sets up the handler, normal-screen styling, every click and seek listener, the surface
	 * callback and volume syncing, then applies the mobile-network setting.
	 */
	private void init() {
		mpHandler = new MediaPlayerHandler();

		setNormalScreen();
		ctrlLayout.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.video_player_play_button_selector));
		playScreenPauseBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		playPauseBtn.setOnClickListener(this);
		favoriteBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		screenBtn.setOnClickListener(this);
		ce_favoriteBtn.setOnClickListener(this);
		ce_downloadBtn.setOnClickListener(this);
		ce_shareBtn.setOnClickListener(this);

		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		volBtn.setOnClickListener(this);
		volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
		seekBar.setOnSeekBarChangeListener(new OnProgressBarChangeListener());
		videoContainer.setOnClickListener(this);

		// The callback sets isHolderPrepared and attaches the MediaPlayer listeners; until it
		// runs, setPlay does nothing.
		surfaceView.getHolder().addCallback(new HolderCallback());

		volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// volBar's max equals the stream's max level, so bar progress maps one to one to the
		// system volume level.
		volBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		initVolume();
		volThread = new Thread(new myVolThread());
		volThread.start();
		sp = new SharedPreferencesHelper(getContext(), "YangYinCollege");
		isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
		type = HttpUtils.getNetworkType(getContext());
		// On a mobile network with the setting off, play and download are disabled from the start.
		if(type == NetworkType.MOBILE){
			if(isMobileOpend){
				
			}else{
				playBtn.setClickable(false);
				downloadBtn.setClickable(false);
				ce_downloadBtn.setClickable(false);
			}
		}
	}
	/**
	 * Syncs volBar to the system level: for example, level 6 of 15 gives 0.4, progress 15 * 0.4 =
	 * 6, and the thumb position argument 0.4 / 4 * 3 = 0.3.
	 */
	private void initVolume() {
		float volumePercent =  (float)audioManager .getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volBar.setProgress((int) (volBar.getMax() * volumePercent));
		volBar.setThumbPos((volumePercent/4*3),Integer.MIN_VALUE);
	}
	/**
	 * Posts PROGRESS_CHANGED every 100 ms; myHandler handles it on its own thread, so the view
	 * updates never run on this background thread.
	 */
	class myVolThread implements Runnable{
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message msg = new Message();
				msg.what = PROGRESS_CHANGED;
				myHandler.sendMessage(msg);
				try {
					// 每100毫秒刷新一次音量
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Restores the interrupt flag cleared by the exception, so the while test sees
					// it and the loop ends after onDetachedFromWindow interrupts the thread.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	protected static final int PROGRESS_CHANGED = 0x101;
	
	/**
	 * Created at field initialisation with the no-argument Handler, so it is bound to the looper
	 * of the thread constructing the view, and it exists before init starts the poller.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:// 刷新音量条
				// Skipped while muted: the system level is then 0, and syncing would push the bar
				// to 0, losing the level that unmuting restores from the bar.
				if (!isMute) {
					initVolume();
				}
				break;
			};
		}
	};
	/**
	 * Points mpHandler at the surface and routes completion, error, prepared and seek-complete
	 * callbacks to this view; it is called again on every surface change.
	 */
	public void setMediaPlayerListener() {
		mpHandler.setHolder(surfaceView.getHolder());
		mpHandler.getMediaPlayer().setOnCompletionListener(this);
		mpHandler.getMediaPlayer().setOnErrorListener(this);
		mpHandler.setOnPreparedListener(this);
		mpHandler.getMediaPlayer().setOnSeekCompleteListener(this);
	}

	/**
	 * Each branch is a separate if that compares view ids, so a click runs every branch whose id
	 * matches.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == back.getId()){
			setBack();
		}
		if (view.getId() == playPauseBtn.getId()) {
			// Before the player is prepared, the pause button behaves like the center play button.
			if (isPlayerPrepared) {
				setPlayPause();
			} else {
				play();
			}
		}
		if (view.getId() == playBtn.getId()) {
			play();
		}
		if (view.getId() == playScreenPauseBtn.getId()) {
			if (isPlayerPrepared) {
				setPlayPause();
			} else {
				play();
			}
		}
		if (view.getId() == volBtn.getId()) {
			setMute();
		}
		if (view.getId() == shareBtn.getId()) {
			setShare();
		}
		if (view.getId() == favoriteBtn.getId()) {
			setFavorite();
		}
		if (view.getId() == downloadBtn.getId()) {
			setDownload();
		}
		if (view.getId() == screenBtn.getId()) {
			setSwitchScreen();
		}
		if (view.getId() == ce_shareBtn.getId()) {
			setShare();
		}
		if (view.getId() == ce_favoriteBtn.getId()) {
			setFavorite();
		}
		if (view.getId() == ce_downloadBtn.getId()) {
			setDownload();
		}
		if (view.getId() == backBtn.getId()) {
			setBack();
		}
		if (view.getId() == lastBtn.getId()) {
			setLast();
		}
		if (view.getId() == nextBtn.getId()) {
			setNext();
		}
		if(view.getId() == gqbtn.getId()){
			if(isstateshow){
				state.setVisibility(View.GONE);
				isstateshow = !isstateshow;
			}else{
				state.setVisibility(View.VISIBLE);
				isstateshow = !isstateshow;
			}
		}
	}
	/**
	 * If auto play is already on, this toggles pause. Otherwise it turns auto play on and picks
	 * the default stream, the single stream, or play_url, in that order of preference. A null
	 * play_url hides loading and returns before the thumbnail is hidden.
	 */
	private void play(){
		if(isAutoPlay){
			setPlayPause();
		}else{
			isAutoPlay = true;
			if(streams != null && streams.size() > 0){
				if(streams.size() > 1){
					for (int i = 0; i < streams.size(); i++) {
						if(streams.get(i).getIsdefault().equals("1")){
							setPlay(streams.get(i).getPlayURL());
						}
					}
				}else{
					setPlay(streams.get(0).getPlayURL());
				}
			}else{
				if(play_url == null){
					loading.setVisibility(View.GONE);
					return;
				}
				setPlay(play_url);
			}
			thumbView.setVisibility(View.GONE);
		}
	}
	/**
	 * Works only with a ready surface. If playing and prepared, it pauses; in every other case it
	 * calls start and shows loading, which the state tick hides once playback runs.
	 */
	private void setPlayPause() {
		if (this.isHolderPrepared) {
			if (mpHandler.isPlaying() && isPlayerPrepared) {
				playPauseBtn.setBackgroundResource(R.drawable.play);
				playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_play_icon);
				mpHandler.pause();
				thumbView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			} else {
				playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_pause_icon);
				playPauseBtn.setBackgroundResource(R.drawable.pause);
				mpHandler.start();
				thumbView.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				// Applies a pending resume position once, for example 45000 ms saved by
				// changeStream.
				if (startTime > 0) {
					mpHandler.seekTo(startTime);
					startTime = 0;
				}
			}
		}
	}

	private void setSwitchScreen() {
		try {
			if (fsListener != null) {
				fsListener.onFullScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Background alpha 60 of 255 makes the bars mostly transparent over the content; the side
	 * panel and volume controls appear only in this mode.
	 */
	public void setFullScreen() {
		isFullScreen = true;
		if(streams != null && streams.size() > 1){
			streamState.setVisibility(View.GONE);
		}
		back.setVisibility(View.GONE);
		playScreenPauseBtn.setVisibility(View.VISIBLE);
		playPauseBtn.setVisibility(View.GONE);
		
		titleBar.setVisibility(View.VISIBLE);
		titleBar.getBackground().setAlpha(60);
		bottomBar.getBackground().setAlpha(60);
		
		volBar.setVisibility(View.VISIBLE);
		volBtn.setVisibility(View.VISIBLE);
		
		cebianlan.setVisibility(View.VISIBLE);
		
		shareBtn.setVisibility(View.GONE);
		favoriteBtn.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.GONE);
		screenBtn.setBackgroundResource(R.drawable.video_player_screen_icon_press);
		
		// Layout params may be absent before the view is attached; in that case the ratio is left
		// for onPrepared.
		if (getLayoutParams() != null) {
			setVideoRatio(getLayoutParams().width, getLayoutParams().height);
		}
	}

	/**
	 * Called by init before any flag is set, so download and share appear only on later calls
	 * after setDownbtnShow or the share flag turn them on.
	 */
	public void setNormalScreen() {
		isFullScreen = false;
		streamState.setVisibility(View.GONE);
		state.setVisibility(View.GONE);
		titleBar.getBackground().setAlpha(200);
		bottomBar.getBackground().setAlpha(200);
		back.setVisibility(View.VISIBLE);
		playPauseBtn.setVisibility(View.VISIBLE);
		playScreenPauseBtn.setVisibility(View.GONE);
		favoriteBtn.setVisibility(View.VISIBLE);
		if(isShow){
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_button_selector));
		}
		if(isShareShow){
			shareBtn.setVisibility(View.VISIBLE);
		}
		screenBtn.setBackgroundResource(R.drawable.video_player_screen_button_selector);
		
		titleBar.setVisibility(View.GONE);
		
		volBar.setVisibility(View.GONE);
		volBtn.setVisibility(View.GONE);
		
		cebianlan.setVisibility(View.GONE);
		
		if (getLayoutParams() != null) {
			setVideoRatio(getLayoutParams().width, getLayoutParams().height);
		}
	}

	/**
	 * Toggles the flag and icon, then setVolume writes 0 or the bar's level to the system stream.
	 */
	protected void setMute() {
		try {
			isMute = !isMute;
			if (isMute) {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_mute_button_selector));
			} else {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_volume_button_selector));
			}
			setVolume();
		} catch (Exception e) {
			if (isMute) {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_mute_button_selector));
			} else {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_volume_button_selector));
			}
			setVolume();
		}
	}

	/**
	 * For example, progress 9 with bar max 15 and stream max 15 gives 9 / 15 * 15 = 9; when muted,
	 * 0 is written. Progress set by initVolume also reaches here through the bar listener.
	 */
	protected void setVolume() {
		try {
			if(audioManager != null){
				int volume = 0;
				if (!isMute) {
					volume = (int) ((float) volBar.getProgress()
							/ volBar.getMax() * audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
						AudioManager.FLAG_VIBRATE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This and the following forwarders do nothing when no listener is set.
	 */
	private void setBack() {
		if (backClickListener != null) {
			backClickListener.onBackClick();
		}
	}

	private void setShare() {
		if (shareListener != null) {
			shareListener.onShare();
		}
	}

	private void setFavorite() {
		if (favoriteListener != null) {
			favoriteListener.onFavorite();
		}
	}

	private void setDownload() {
		if (downloadListener != null) {
			downloadListener.onDownload();
		}
	}
	/**
	 * lastBtn and nextBtn route through here to the same list listener.
	 */
	protected void setLast() {
		if (listListener != null) {
			listListener.onLast();
		}
	}

	protected void setNext() {
		if (listListener != null) {
			listListener.onNext();
		}
	}

	/**
	 * Cancels both timer tasks and timers, stops playback only if it is playing and prepared,
	 * shows the thumbnail, and marks the player unprepared so later ticks and controls stay idle.
	 */
	public void clear() {
		try {
			if (hideBackTask != null) {
				hideBackTask.cancel();
				hideBackTask = null;
			}
			if (ctrlTimer != null) {
				ctrlTimer.cancel();
				ctrlTimer.purge();
				ctrlTimer = null;
			}

			if (stateTimerTask!=null) {
				stateTimerTask.cancel();
				stateTimerTask=null;
			}
			if (stateTimer != null) {
						stateTimer.cancel();
						stateTimer.purge();
						stateTimer = null;
			}

			if (mpHandler.isPlaying() && isPlayerPrepared) {
				mpHandler.stop();
			}
			thumbView.setVisibility(View.VISIBLE);
			// Detaches the prepared callback so a source still loading does not start playback
			// after clearing.
			mpHandler.getMediaPlayer().setOnPreparedListener(null);
			isPlayerPrepared = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignored before preparation; the loading view stays up until onSeekComplete hides it.
	 */
	private void setSeek(int seekTime) {
		if (isPlayerPrepared) {
			mpHandler.seekTo(seekTime);
			if (loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setCurrentText(String currentTime) {
		currentView.setText(currentTime);
	}

	private void setDurationText(String durationTime) {
		durationView.setText(durationTime);
	}

	/**
	 * Marks the player ready, then starts the control timer and state ticker and sizes the
	 * surface. It calls start only if mpHandler was given auto play.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		System.out
				.println("PageVideoPlayer onPrepared MediaPlayer就绪 !!!!!!!!!!!!!!!!!!!");
		isPlayerPrepared = true;
		playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.video_player_play_button_selector));
		playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.video_playerscreen_play_button_selector));
		initHideBackLayout();
		initStateTimer();
		setVideoRatio(getWidth(), getHeight());

		if (mpHandler.getIsAutoPlay()) {
			thumbView.setVisibility(View.GONE);
			mpHandler.start();
		}

		// API 14 or later also re-sizes the surface whenever the stream reports a new video size.
		if (Build.VERSION.SDK_INT >= 14) {
			mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width,
						int height) {
					try {
						setVideoRatio(getWidth(), getHeight());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Acts only on a prepared player: it resets the icons, notifies completeListener and, in full
	 * screen, fires the back listener.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (isPlayerPrepared) {
			System.out.println("PageVideoPlayer onCompletion");
			playBtn.setVisibility(View.GONE);

			playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.video_playerscreen_play_button_selector));
			playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.video_player_play_button_selector));

			if (completeListener != null) {
				if (isPlayerPrepared) {
					completeListener.onComplete();
				}
			}

			if (isFullScreen) {
				setBack();
			}
		}
	}

	/**
	 * Shows a toast, clears loading and thumbnail, notifies errorListener and resets the player in
	 * the background.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.println("PageVideoPlayer onError");
		Toast.makeText(context, "不支持播放格式" , 0).show(); 
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		thumbView.setVisibility(View.GONE);
		if (errorListener != null) {
			errorListener.onError();
		}
		if (mpHandler != null) {
			// Runs mpHandler.reset through MyAsyncTask's doInBackground rather than in this
			// callback.
			new ResetTask().execute();
		}
		// Returning false makes MediaPlayer also call onCompletion, which only acts if
		// isPlayerPrepared is still true.
		return false;
	}

	class ResetTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			if (mpHandler != null) {
				mpHandler.reset();
			}
			return null;
		}
	}

	/**
	 * Computes surface layout params that fit the content inside w by h. One side gets the scaled
	 * size and the other gets -1, the MATCH_PARENT value.
	 */
	public void setVideoRatio(int w, int h) {
		try {
			if (mpHandler == null) {
				videoWidth = w;
				videoHeight = h;
			} else {
				videoWidth = mpHandler.getVideoWidth();
				videoHeight = mpHandler.getVideoHeight();
				 loading.setVisibility(View.GONE);
			}

			// A source without video reports 0, so the view size itself is used, giving the view's
			// own ratio.
			if (videoWidth == 0) {
				videoWidth = w;
			}
			if (videoHeight == 0) {
				videoHeight = h;
			}
			surfaceView.getHolder().setFixedSize(w, h);
			// For a 1920x1080 source in an 800x600 view, 1.78 > 1.33, so height = 1080 * 800 /
			// 1920 = 450 and width fills. For a 1080x600 view, 1.78 < 1.8, so width = 600 * 1920 /
			// 1080 = 1066 and height fills.
			if ((float) videoWidth / videoHeight > (float) w / h) {
				videoHeight = (int) ((float) videoHeight * w / videoWidth);
				videoWidth = -1;
			} else {
				videoWidth = (int) ((float) h * videoWidth / videoHeight);
				videoHeight = -1;
			}
			System.out
					.println("PageVideoPlayer setVideoRatio final videoWidth = "
							+ videoWidth + ", videoHeight = " + videoHeight);
			// Expects the surface's parent to be a LinearLayout; any other params type throws a
			// ClassCastException, which is caught and logged.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) surfaceView
					.getLayoutParams();
			lp.width = videoWidth;
			lp.height = videoHeight;
			lp.gravity = Gravity.CENTER;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setSizeFromLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a prepared seek, hides loading and resumes, so a seek while paused also restarts
	 * playback.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		System.out.println("PageVideoPlayer onSeekComplete");
		if (isPlayerPrepared) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
				thumbView.setVisibility(View.GONE);
				mpHandler.start();
			}
		}
	}

	/**
	 * Used externally; it does nothing until the player is prepared.
	 */
	public void resume() {
		if (isPlayerPrepared) {
			mpHandler.start();
		}
	}

	/**
	 * The handler is bound to the looper of the thread running onPrepared; the ticker posts to it
	 * once per second from the first tick onward.
	 */
	private void initStateTimer() {
		stateHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				try {
					// While playing and prepared, it shows pause icons and progress; otherwise it
					// shows play icons.
					if (mpHandler.isPlaying() && isPlayerPrepared) {
						if (playingListener != null) {
							playingListener.onPlaying();
						}

						playBtn.setVisibility(View.GONE);
						playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.video_player_pause_button_selector));
						playScreenPauseBtn
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.video_playerscreen_pause_button_selector));

						// While dragging, the pending seek, time text and progress updates all
						// wait until the finger lifts.
						if (!isDraging) {
							if (startTime > 0) {
								mpHandler.seekTo(startTime);
								startTime = 0;
							}
							setCurrentText(TimeHandler
									.getHHMMSS(mpHandler.getCurrentPosition()
											/ 1000));
							setDurationText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));
							// For example, position 30000 of duration 120000 on a bar with max 100
							// gives progress 25.
							float floatProgress = (float) mpHandler.getCurrentPosition()
									/ mpHandler.getDuration() * seekBar.getMax();
							seekBar.setProgress((int) floatProgress);
							loading.setVisibility(View.GONE);
							thumbView.setVisibility(View.GONE);
						}
					} else {
						playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.video_player_play_button_selector));
						
						playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.video_playerscreen_play_button_selector));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		stateTimerTask = new StateTimerTask();

		// Cancels the previous ticker so a second onPrepared does not leave two timers posting.
		if (stateTimer != null) {
			stateTimer.cancel();
		}
		stateTimer = new Timer();
		stateTimer.schedule(stateTimerTask, 0, 1000);
	}

	/**
	 * Runs on the Timer thread and only posts a message, so the views are touched on the handler's
	 * thread.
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

	/**
	 * Installs the tap listener on the container and arms the three-second control timer.
	 */
	private void initHideBackLayout() {
		videoContainer.setOnClickListener(new OnContainerClickListener());

		// When the timer fires, it only cancels and clears ctrlTimer; ctrlLayout's visibility is
		// not changed here.
		ctrlHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				try {
					if (ctrlLayout != null) {
						if (ctrlTimer != null) {
							ctrlTimer.cancel();
							ctrlTimer = null;
						}

						super.handleMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		startTimer();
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
	 * One-shot: it fires once after 3000 ms. Callers cancel any earlier ctrlTimer first.
	 */
	private void startTimer() {
		hideBackTask = new HideBackTask();
		ctrlTimer = new Timer();
		ctrlTimer.schedule(hideBackTask, 3000);
	}

	/**
	 * lastClickTime belongs to this instance, and initHideBackLayout creates a new instance on
	 * each onPrepared, so the double-tap window restarts after every preparation.
	 */
	class OnContainerClickListener implements View.OnClickListener {
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			try {
				long clickTime = System.currentTimeMillis();
				// a second tap within 500 ms toggles the screen mode
				if (clickTime - lastClickTime < 500) {
					setSwitchScreen();
				}
				lastClickTime = clickTime;

				// While the center play button is visible, taps neither show the controls nor
				// restart the timer.
				if (ctrlLayout != null && playBtn.getVisibility() != View.VISIBLE) {
					if (ctrlTimer != null) {
						ctrlTimer.cancel();
						ctrlTimer = null;
					}
					ctrlLayout.setVisibility(View.VISIBLE);
					startTimer();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any progress change, from the user or from initVolume, writes the bar level to the system
	 * volume.
	 */
	class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			setVolume();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isDraging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDraging = false;
			// For example, progress 250 of 1000 with a duration of 200000 ms seeks to 50000 ms.
			float point = (float) seekBar.getProgress() / seekBar.getMax();
			int seekTime = (int) (mpHandler.getDuration() * point);
			setSeek(seekTime);
		}
	}

	public ImageButton getCeFavoriteBtn() {
		return ce_favoriteBtn;
	}

	public ImageButton getFavoriteBtn() {
		return favoriteBtn;
	}

	public ImageButton getDownLoadBtn() {
		return downloadBtn;
	}
	public ImageButton getCebianDownLoadBtn() {
		return ce_downloadBtn;
	}
	public void setFavoriteBtn(ImageButton fav) {
		favoriteBtn = fav;
	}

	public void showSeekBar(boolean flag) {
		if (seekBar != null) {
			if (flag) {
				seekBar.setVisibility(VISIBLE);
			} else {
				seekBar.setVisibility(GONE);
			}
		}
	}

	/**
	 * Takes effect the next time setNormalScreen runs.
	 */
	public void setDownbtnShow(boolean isshow) {
		isShow = isshow;
	}

	/**
	 * surfaceCreated opens the holder gate and notifies readyListener; surfaceChanged only
	 * re-attaches the player listeners.
	 */
	class HolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
			setMediaPlayerListener();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			setMediaPlayerListener();
			isHolderPrepared = true;
			if(readyListener!=null){
				readyListener.onReady();
			}
			
		}
	}

	public interface OnPageVideoReadyListener {
		void onReady();
	}

	public interface OnPageVideoBackListener {
		void onBackClick();
	}

	public interface OnPageVideoFullScreenListener {
		void onFullScreen();
	}

	public interface OnPageVideoShareListener {
		void onShare();
	}

	public interface OnPageVideoErrorListener {
		void onError();
	}

	public interface OnPageVideoFavoriteListener {
		void onFavorite();
	}

	public interface OnPageVideoDownloadListener {
		void onDownload();
	}

	public interface OnPageVideoCompleteListener {
		void onComplete();
	}

	public interface OnPageVideoListListener {
		void onLast();

		void onNext();
	}

	public interface OnPlayingListener {
		void onPlaying();
	}

	/**
	 * Reads directly from mpHandler without checking preparation.
	 */
	public int getCurrentPosition() {
		return mpHandler.getCurrentPosition();
	}

	public boolean getReady() {
		return isHolderPrepared;
	}

	/**
	 * Ignored before preparation, as resume is.
	 */
	public void pause() {
		if (isPlayerPrepared) {
			mpHandler.pause();
		}
	}

	/**
	 * For example, with size 5: index 4 shows only last, index 0 shows only next, and index 2
	 * shows both; an empty playlist hides both.
	 */
	public void switchLastNextButton() {
		int index = VideoPlaylistHandler.getCurrentIndex();
		int size = VideoPlaylistHandler.getSize();
		if (size == 0) {
			nextBtn.setVisibility(View.GONE);
			lastBtn.setVisibility(View.GONE);

			return;
		}

		if (index < size - 1) {
			nextBtn.setVisibility(View.VISIBLE);
		} else {
			nextBtn.setVisibility(View.GONE);
		}

		if (index > 0) {
			lastBtn.setVisibility(View.VISIBLE);
		} else {
			lastBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Restarts the volume poller after a detach, since detaching cleared volThread; audioManager
	 * being set means init has run.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (volThread == null && audioManager != null) {
			volThread = new Thread(new myVolThread());
			volThread.start();
		}
	}

	/**
	 * Stops the poller and drops its queued messages so no volume sync runs after the view leaves
	 * the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (volThread != null) {
			volThread.interrupt();
			volThread = null;
		}
		myHandler.removeMessages(PROGRESS_CHANGED);
		super.onDetachedFromWindow();
	}

	/**
	 * A null label is stored but leaves the button text unchanged; setNextLabel behaves the same.
	 */
	public void setLastLabel(String lastLabel) {
		this.lastLabel = lastLabel;
		if(lastBtn != null && lastLabel != null){
			lastBtn.setText(lastLabel);
		}
	}

	public void setNextLabel(String nextLabel) {
		this.nextLabel = nextLabel;
		if(nextBtn != null && nextLabel != null){
			nextBtn.setText(nextLabel);
		}
	}

	public void setTitleText(String name) {
		if(titleView != null){
			titleView.setText(name);
		}
	}

	/**
	 * Swaps the highlight colours and icon for the chosen quality, then forces auto play so
	 * changeStream starts the new stream at once.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == bqradio.getId()) {
			gqbtn.setBackgroundResource(R.drawable.bq_lan);
			bqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqradio.setTextColor(getResources().getColor(R.color.bqhui));
		} else if (checkedId == gqradio.getId()) {
			bqradio.setTextColor(getResources().getColor(R.color.bqhui));
			gqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqbtn.setBackgroundResource(R.drawable.gq_lan);
		}
		isAutoPlay = true;
		changeStream(checkedId);
	}
	/**
	 * bqradio takes the last entry flagged "1" and gqradio takes the last unflagged entry. If the
	 * player is playing, its position is saved into startTime and it is paused before gotoPlay.
	 */
	public void changeStream(int viewid) {
		String playStream = null;
		if (viewid == bqradio.getId()) {
			for (int i = 0; i < streams.size(); i++) {
				if(streams.get(i).getIsdefault().equals("1")){
					playStream = streams.get(i).getPlayURL();
				}
			}
		}else if(viewid == gqradio.getId()){
			for (int i = 0; i < streams.size(); i++) {
				if(!streams.get(i).getIsdefault().equals("1")){
					playStream = streams.get(i).getPlayURL();
				}
			}
		}
		if (mpHandler != null) {
			try {
				System.out.println("==============="+"playStream"+playStream);
				// The saved position is reapplied by the first state tick after the new source
				// plays.
				if (mpHandler.isPlaying()) {
					startTime = mpHandler.getCurrentPosition();
					mpHandler.pause();
				}
				gotoPlay(playStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
