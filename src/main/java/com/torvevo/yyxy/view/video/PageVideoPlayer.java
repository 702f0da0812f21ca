/*
 * Plays on-demand, live or replayed video into a SurfaceView through a MediaPlayerHandler, and
 * draws its own controls: play/pause, seek bar, volume, mute, quality switch, full-screen layout
 * and previous/next buttons. Callers set the mode with setLive or setReview, pass content with
 * setCurrentPlay, then call setPlay_Url or setPlayStreams. A URL then flows from setPlay (network
 * check) to gotoPlay (history record, reset) to playMain, which builds a fresh MediaPlayer and
 * registers this view as its listener. onPrepared starts a one-second state timer that refreshes
 * progress and a three-second timer that hides the controls; both post to Handlers so UI work runs
 * on the thread that made them. A background thread polls the system music volume every 100 ms,
 * and clicks and player events go out through the optional listener interfaces at the end.
 */
package com.torvevo.yyxy.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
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

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Advertising;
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

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own listener for the player, its buttons and the quality radio group, so all
 * these events arrive in the methods below.
 */
public class PageVideoPlayer extends RelativeLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, View.OnClickListener, ImageLoaderInterface, RadioGroup.OnCheckedChangeListener {

    /**
     * The message code that myVolThread sends to myHandler; myHandler ignores any other code.
     */
    protected static final int PROGRESS_CHANGED = 257;

    private HistoryService history;
    /**
     * setLive and setReview each clear the other flag. When either flag is true, gotoPlay always
     * starts playback. isLive also turns off the end-of-video check in the state timer.
     */
    private boolean isLive;
    private boolean isReview;
    /**
     * Recomputed on each state-timer tick for non-live video. It becomes true when the position is
     * within the last 2000 ms of the player's duration.
     */
    private boolean isMainOver;
    private boolean isMainStarting;
    private int liveOrReviewADSId;
    private boolean isFullScreen;
    /**
     * Length in ms from setPlay_Url. The value 0 means the player's own duration drives the
     * duration label, the progress value and the seek calculation.
     */
    private int duration;
    /**
     * Used once. Whichever of setPlayPause or the state timer seeks to it first sets it back to 0,
     * and changeStream refills it with the current position.
     */
    private int startTime;		// 初始化视频时记录视频播放起始时间
    /**
     * Tracks whether the quality menu is shown; each gqbtn click flips it.
     */
    private boolean isstateshow;
    /**
     * Set by setDownbtnShow. setNormalScreen shows the download button only when this is true.
     */
    private boolean isShow;
    /**
     * Set by showShareBtn. setNormalScreen shows the share button again only when this is true.
     */
    private boolean isShareShow;
    private Content currentPlaycontent;
    /**
     * The last list given to setPlayStreams. play and changeStream pick URLs from it by the
     * isdefault flag "1".
     */
    private List<Stream> streams;
    /**
     * ctrlTimer hides the controls after 3 s, adsTimer ticks each second for adsDaoJiShi, and
     * stateTimer refreshes progress each second. clear and clearAdsTime cancel these timers and
     * set them to null.
     */
    protected Timer ctrlTimer;
    protected Timer adsTimer;
    protected Timer stateTimer;
    /**
     * Each handler receives one timer task's messages. Each is created on the calling thread just
     * before its timer is scheduled, so the UI updates run on that thread rather than on the Timer
     * thread.
     */
    protected Handler ctrlHandler;
    protected Handler adsHandler;
    protected Handler stateHandler;
    protected HideBackTask hideBackTask;
    public ADSTimerTask adsTimerTask;
    public StateTimerTask stateTimerTask;

    /**
     * True only after onPrepared has run for the current player; playMain and clear set it back to
     * false. Play/pause, seek, resume, pause, completion and error handling all check it.
     */
    public boolean isPlayerPrepared = false;
    /**
     * Set when the surface is created and never cleared in this class. setPlayPause does nothing
     * until it is true.
     */
    public boolean isHolderPrepared = false;
    protected boolean isPlaying = false;
    protected boolean isSeeking = false;
    /**
     * While true, setVolume writes 0 and myHandler stops re-reading the system volume.
     */
    protected boolean isMute = false;
    /**
     * True while the user drags the seek bar, so the state timer does not move the thumb under the
     * finger.
     */
    protected boolean isDraging = false;
    
    /**
     * Working values for setVideoRatio. After it runs, one of the two is -1 (MATCH_PARENT) and the
     * other is the fitted size in pixels.
     */
    protected int videoWidth;
    protected int videoHeight;

    protected AudioManager audioManager;
    private Context context;
    /**
     * Passed to mpHandler.setPlayURL to decide whether the player starts once prepared. play()
     * sets it true on the user's first start; after that, taps toggle pause instead.
     */
    private boolean isAutoPlay = false;
    private boolean isAutoPause;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoFullScreenListener fsListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoReadyListener readyListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoShareListener shareListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoErrorListener errorListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoCompleteListener completeListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoFavoriteListener favoriteListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoDownloadListener downloadListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoListListener listListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPlayingListener playingListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnPageVideoBackListener backClickListener;
    private com.torvevo.yyxy.view.video.PageVideoPlayer.OnGotoPlayListener gotoPlayListener;

    /**
     * URL kept for a later user-started play when auto-play is off; gotoPlay overwrites it with
     * each URL it starts.
     */
    private String play_url;
    private String lastLabel;
    private String nextLabel;
    /**
     * playMain replaces its mediaPlayer for every new URL, so callbacks compare their player with
     * mpHandler.getMediaPlayer() to ignore older players.
     */
    public MediaPlayerHandler mpHandler;
    
    protected ImageButton back;					// 竖屏时显示的返回按钮
    protected RelativeLayout titleBar;			// 标题栏
    protected RelativeLayout bottomBar;			// 底部控制栏
    protected ImageButton backBtn;				// 返回按钮
    protected TextView titleView;				// 标题
    protected TextView lastBtn;					// 上一集按钮
    protected TextView nextBtn;					// 下一集按钮
    protected RelativeLayout loading;			// 加载环
    protected RelativeLayout ctrlLayout;		// 播放控制面板
    protected ImageButton playBtn;				// 中间居中播放按钮
    protected ImageButton playPauseBtn;			// 左下角播放按钮（竖屏）
    private ImageButton playScreenPauseBtn;		// 左下角播放按钮（横屏）
    protected ImageButton favoriteBtn;			// 收藏按钮
    protected ImageButton shareBtn;				// 分享按钮
    protected ImageButton ipv4IcBtn;
    protected ImageButton downloadBtn;			// 下载按钮
    protected ImageButton screenBtn;			// 横切屏按钮
    protected ImageButton ce_downloadBtn;		// 横屏后侧边栏小下载按钮
    private ImageButton ce_favoriteBtn;
    private ImageButton ce_shareBtn;
    protected RelativeLayout relLiveBaradcast;
    protected TextView currentView;				// 当前时间读秒
    protected TextView durationView;			// 视频总时间读秒
    protected SeekBar seekBar;					// 视频进度条
    protected VolumeSeekBar volBar;				// 音量条
    protected ImageButton volBtn;				// 静音按钮
    private LinearLayout cebianlan;				// 侧边栏区域
    protected SurfaceView surfaceView;			// 播放视频的SurfaceView
    protected RelativeLayout videoContainer;	// 放surfaceView的大盒子
    protected ImageView thumbView;				// 播放前显示缩略图 
    private RelativeLayout state;				// 清晰度菜单
    private LinearLayout streamState;           // 清晰度按钮
    private ImageButton bqbtn;
    private ImageButton gqbtn;
    private RadioGroup radioGroup;
    private RadioButton bqradio;
    private RadioButton gqradio;
    /**
     * Read in init and read again on each setPlay call.
     */
    private NetworkType type;
    private Thread volThread;
    /**
     * Comes from shared preferences with a default of true. When it is false on mobile data,
     * setPlay starts nothing and the download buttons are disabled.
     */
    private boolean isMobileOpend; 
    private SharedPreferencesHelper sp; 
    
    /**
     * Does not inflate the layout or call init, so the view fields stay null and mpHandler is
     * never created.
     */
    public PageVideoPlayer(Context context) {
		super(context);
		this.context = context;
	}
    
    /**
     * Like the one-argument constructor, it does not inflate the layout or call init; defStyleAttr
     * is not passed on.
     */
    public PageVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The constructor used for XML inflation. It inflates the layout into this view, looks up
     * every child, then calls init, which must come after the lookups because it calls methods on
     * these views.
     */
    public PageVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.simple_video_in_detail_page, this);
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
        ipv4IcBtn=(ImageButton) findViewById(R.id.video_player_chat_ipv4_ic);
        downloadBtn = (ImageButton) findViewById(R.id.page_player_download_button);
        screenBtn = (ImageButton) findViewById(R.id.page_player_screen_button);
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
        
        // Quality menu, switch buttons and radios. Their clicks and checks come back to onClick
        // and onCheckedChanged.
        state=(RelativeLayout)findViewById(R.id.state);
        streamState = (LinearLayout) findViewById(R.id.streamstate);
        bqbtn = (ImageButton) findViewById(R.id.biaoqing);
        gqbtn = (ImageButton) findViewById(R.id.gaoqing);
        gqbtn.setOnClickListener(this);
        bqbtn.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);
        bqradio=(RadioButton) findViewById(R.id.radio0);
        gqradio=(RadioButton) findViewById(R.id.radio1);
        init();
    }

    public void setOnPageVideoReadyListener(OnPageVideoReadyListener listener) {
        this.readyListener = listener;
    }

    public void setOnPageVideoBackListener(OnPageVideoBackListener listener) {
        this.backClickListener = listener;
    }
    
    public void setOnPageVideoFullScreenListener(OnPageVideoFullScreenListener listener) {
        this.fsListener = listener;
    }

    public void setOnPageVideoShareListener(OnPageVideoShareListener listener) {
        this.shareListener = listener;
    }
    
    public void setOnPageVideoErrorListener(OnPageVideoErrorListener listener) {
        this.errorListener = listener;
    }
    
    public void setOnPageVideoFavoriteListener(OnPageVideoFavoriteListener listener) {
        this.favoriteListener = listener;
    }
    
    public void setOnPageVideoDownloadListener(OnPageVideoDownloadListener listener) {
        this.downloadListener = listener;
    }
    
    public void setOnPageVideoCompleteListener(OnPageVideoCompleteListener listener) {
        this.completeListener = listener;
    }
    
    public void setOnPageVideoListListener(OnPageVideoListListener listener) {
        this.listListener = listener;
    }
    
    public void setOnPlayingListener(OnPlayingListener listener) {
        this.playingListener = listener;
    }

    /**
     * Clears review mode first, so at most one of the two flags is true.
     */
    public void setLive(boolean isLive) {
    	this.isReview = false;
        this.isLive = isLive;
    }
    
    public void setReview(boolean isReview) {
    	this.isLive = false;
        this.isReview = isReview;
    }
    
	public void setLiveOrReviewADSId(int liveOrReviewADSId) {
		this.liveOrReviewADSId = liveOrReviewADSId;
	}
	
    /**
     * A null URL or missing thumbView leaves the image unchanged, and a blank URL shows the
     * default picture. Any other URL goes to imageLoader with optionsrecommed, both inherited
     * through ImageLoaderInterface; errors are printed and dropped.
     */
    public void setThumbnail(String url) {
    	try {
	    	if(url!=null&&thumbView!=null){
	    		if("".equals(url.trim())){
	    			thumbView.setImageResource(R.drawable.common_list_item_default_img_recommend);
	    		}else {
	    			imageLoader.displayImage(url, thumbView, optionsrecommed);
				}
	    	}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * gotoPlay uses this content for the history record and its advertise id. With null, on-demand
     * playback always starts.
     */
    public void setCurrentPlay(Content content){
    	currentPlaycontent = content;
    }

    /**
     * Zeroes the progress and both time labels, so nothing from the previous video shows while the
     * next one loads.
     */
    private void resetSeekBar() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentView.setText("00:00");
        durationView.setText("00:00");
    }
   
    /**
     * Creates a new player and sets its URL like playMain, but without initMediaPlayer, the
     * loading view or the gotoPlayListener call.
     */
    private void playMainView (String playURL) {
    	try {
    		mpHandler.mediaPlayer = new MediaPlayer();
			mpHandler.setPlayURL(context, playURL, isAutoPlay);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * 只有播放一个流的setPlay URL地址方法
     * @param play_url
     * @param isAutoPlay 是否自动播放
     * @param startTime 起始时间
     * @param duration 视频总时长，0表示取播放器的时长
     */
    public void setPlay_Url(String play_url, boolean isAutoPlay, int startTime, int duration) {
    	this.duration = duration;
    	this.startTime = startTime;
        this.isAutoPlay = isAutoPlay;
        this.play_url=play_url;
        // With auto-play on, playback starts now. Otherwise the URL is only kept and the centre
        // button shown; a later press makes play() pass play_url to setPlay.
        if (isAutoPlay) {
            setPlay(play_url);
        }else{
            playBtn.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    }
    /**
     * 只有播放一个流的setPlay URL地址方法
     * @param play_url
     * @param isAutoPlay 是否自动播放
     * @param startTime 起始时间
     */
    public void setPlay_Url(String play_url, boolean isAutoPlay, int startTime) {
		// Delegates with a duration of 0, so the player's own duration drives the labels and the
		// seek bar.
		setPlay_Url(play_url, isAutoPlay, startTime, 0);
    }
    /**
     * 专门用来处理多链接的方法
     * @param streamList
     * @param startTime
     * @param isAutoPlay
     * @param isplayBtnshow 为true时不显示播放按钮
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void setPlayStreams(List<Stream> streamList, int startTime, boolean isAutoPlay, boolean isplayBtnshow) 
    		throws IllegalArgumentException, SecurityException,IllegalStateException, IOException {
		try {
			System.out.println("PageVideoPlayer setPlayStreams streamList = " + streamList + ", isAutoPlay = " + isAutoPlay);
			this.startTime = startTime;
			this.isAutoPlay = isAutoPlay;
			this.streams = streamList;
			// A null or empty list changes only the stored fields, and the view stays as it was.
			if (streams != null && streams.size() >= 1) {
				if (isAutoPlay) {
					if (streams.size() > 1) {
						// Checking bqradio fires onCheckedChanged if it was not already checked.
						// That call sets isAutoPlay and runs changeStream for the stream flagged
						// "1".
						if (gqbtn != null && gqradio != null) {
							gqbtn.setBackgroundResource(R.drawable.bq_lan);
							bqradio.setChecked(true);
						}
						// setPlay runs once for each stream flagged "1". If no stream is flagged,
						// nothing starts here.
						for (int i = 0; i < streams.size(); i++) {
							if (streams.get(i).getIsdefault().equals("1")) {
								setPlay(streams.get(i).getPlayURL());
							}
						}
					} else {
						setPlay(streams.get(0).getPlayURL());
					}
				} else {
					if (isplayBtnshow) {
						playBtn.setVisibility(View.GONE);
					} else {
						playBtn.setVisibility(View.VISIBLE);
					}
					// Nothing loads until the user presses play, so the loading ring is hidden.
					loading.setVisibility(View.GONE);
				}
			}
		 } catch (Exception e) {
			 e.printStackTrace();
		}
    }
    /**
     * 只有播放一个流的setPlay URL地址方法
     * @param playurl
     * @param startTime 起始时间
     * @param isAutoPlay 是否自动播放
     * @param isplayBtnshow 为true时不显示播放按钮
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void setPlayStreams(String playurl, int startTime, boolean isAutoPlay, boolean isplayBtnshow) 
    		throws IllegalArgumentException,SecurityException, IllegalStateException, IOException {
		try {
			this.startTime = startTime;
			this.isAutoPlay = isAutoPlay;
			if (isAutoPlay) {
				// With auto-play on, a null or empty URL does nothing at all, and the loading view
				// keeps its state.
				if (playurl != null && !playurl.equals("")) {
					if (gqbtn != null && gqradio != null) {
						gqbtn.setBackgroundResource(R.drawable.bq_lan);
						bqradio.setChecked(true);
					}
					setPlay(playurl);
				}
			} else {
				if (isplayBtnshow) {
					playBtn.setVisibility(View.GONE);
				} else {
					playBtn.setVisibility(View.VISIBLE);
					// The URL is stored only when the button is shown, because play() falls back
					// to play_url when no stream list is set.
					play_url=playurl;
				}
				loading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void setPlay(String playURL) {
    	try {
			if (surfaceView != null) {
				// Re-reads the network type each time. On any type other than WIFI or MOBILE,
				// nothing is started.
				type = HttpUtils.getNetworkType(this.getContext());
				if (type == NetworkType.WIFI) {
					gotoPlay(playURL);
				} else if (type == NetworkType.MOBILE) {
					// On mobile data, playback needs the isMobileOpend setting. Without it, only
					// the download buttons change.
					if(isMobileOpend){
						gotoPlay(playURL);
					}else {
						// 不能下载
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
     * 直接播放视频
     */
    private void gotoPlay(String playURL) throws IOException {
    	try {
    		
    		// History errors are caught here, so a failed id conversion or insert does not stop
    		// the playback steps below.
    		if (currentPlaycontent != null) {
				System.out.println("点播历史记录 :" + currentPlaycontent.getId());
				if (history.getCountByNewsId(Integer.valueOf(currentPlaycontent.getId())) == 0) {	// 先判断这片视频是否已经加入历史记录，如果没有才添加
					history.insert(currentPlaycontent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both play/pause buttons are re-enabled on every call, even when the URL turns out to be
		// empty.
		playPauseBtn.setClickable(true);
		playScreenPauseBtn.setClickable(true);
		System.out.println("PageVideoPlayer setPlay playURL = " + playURL + ", isAutoPlay = " + isAutoPlay);
    	if (!TextUtils.isEmpty(playURL)) {
    		play_url = playURL;
    		surfaceView.setVisibility(View.VISIBLE);
			// The old player is released, and clear cancels timers, drops the prepared listener
			// and clears isPlayerPrepared, all before playMain builds the new player.
			mpHandler.release();
			resetSeekBar();
			clear();
			if (isLive || isReview) {
				playMain(play_url);
			} else {
				if (currentPlaycontent != null) {
					// 带广告的点播内容不在这里播放
					if (currentPlaycontent.getAdvertiseId() <= 0) {
						playMain(play_url);
					}
				} else {
					playMain(play_url);
				}
			}
		}
	}

    public void setGotoPlayListener (OnGotoPlayListener gotoPlayListener) {
    	this.gotoPlayListener = gotoPlayListener;
    }
    
    private void init() {
    	// Created first, because every play path and the surface callbacks use mpHandler.
    	mpHandler = new MediaPlayerHandler();
        mpHandler.setmContext(context);
        setNormalScreen();
        ctrlLayout.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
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
        videoContainer.setOnClickListener(new OnContainerClickListener());
        surfaceView.getHolder().addCallback(new HolderCallback());
        volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range equals the music stream's range, so one bar step is one volume step.
        volBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        initVolume();
        // Polls every 100 ms so the volume bar follows volume changes made outside this view. It
        // runs until the view is detached from its window and starts again when it is attached.
        volThread = new Thread(new myVolThread());
        volThread.start();
        
        sp = new SharedPreferencesHelper(getContext(), "YangYinCollege");
        // Read once here, so a later change to the setting applies only to a newly built view.
        isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true); 
        type=HttpUtils.getNetworkType(getContext());
        // On mobile data without permission, the play and download buttons cannot be clicked from
        // the start.
        if(type==NetworkType.MOBILE && !isMobileOpend){
        	playBtn.setClickable(false);
        	downloadBtn.setClickable(false);
        	ce_downloadBtn.setClickable(false);
        }
    }
    
    /**
     * Bound to the thread that constructs the view. Each PROGRESS_CHANGED message re-reads the
     * system volume, except while muted, so unmuting restores the volume the bar still shows.
     */
    Handler myHandler = new Handler() {  
        public void handleMessage(Message msg) {   
             switch (msg.what) {  
             case PROGRESS_CHANGED:  
                 if (!isMute) {
                     initVolume();  
                 }
                 break;  
             }   
             super.handleMessage(msg);   
        }  
     };  
    
    /**
     * Sends a fresh PROGRESS_CHANGED every 100 ms until interrupted. An interrupt during sleep is
     * set on the thread again, so the loop condition sees it and the loop ends.
     */
    class myVolThread implements Runnable {   
        public void run() {   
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
    
    private void initVolume() {
        // Stream 3 is AudioManager.STREAM_MUSIC, the stream that setVolume changes. For example, a
        // volume of 6 out of 15 gives a fraction of 0.4.
        float max = (float)audioManager.getStreamVolume(3) / (float)audioManager.getStreamMaxVolume(3);
        // With the bar max also 15, progress becomes 6. A changed progress fires
        // OnVolBarChangeListener, which writes the same volume back through setVolume.
        volBar.setProgress((int)((float)volBar.getMax() * max));
        // For a fraction of 0.4, setThumbPos receives 0.4 / 4 * 3 = 0.3.
        volBar.setThumbPos(max /4* 3,Integer.MIN_VALUE);
    }
    
    /**
     * Called from both surface callbacks. It registers the main listeners and gives mpHandler the
     * same holder for ads playback.
     */
    public void setMediaPlayerListener() {
    	initMediaPlayer();
    	mpHandler.setHolderADS(surfaceView.getHolder());
    }
    
    /**
     * Points the current player at the surface and registers this view for completion, error,
     * prepared and seek events. It must run again for every new MediaPlayer, which playMain does.
     */
    public void initMediaPlayer() {
    	mpHandler.setHolder(surfaceView.getHolder());
    	mpHandler.getMediaPlayer().setOnCompletionListener(this);
    	mpHandler.getMediaPlayer().setOnErrorListener(this);
    	mpHandler.setOnPreparedListener(this);
    	mpHandler.getMediaPlayer().setOnSeekCompleteListener(this);
    }

    /**
     * A fresh player is built for each URL and marked unprepared before loading. If setPlayURL
     * throws, the loading view and the gotoPlayListener call are skipped.
     */
    private void playMain(String playURL) {
    	try {
			mpHandler.mediaPlayer = new MediaPlayer();
			initMediaPlayer();
			isPlayerPrepared = false;
			mpHandler.setPlayURL(context, playURL, isAutoPlay);
			loading.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			if (gotoPlayListener != null) {
				gotoPlayListener.onGotoPlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == back.getId()) {			// 这个按钮是竖屏时返回键
        	setBack();
        }
        // Before the first prepare, the play/pause buttons start playback through play() instead
        // of toggling.
        if(v.getId() == playPauseBtn.getId()) {
        	if (isPlayerPrepared) {				// 控制竖屏下播放暂停
        		setPlayPause();
        	} else {
				play();
			}
        }
        if(v.getId() == playBtn.getId()) {
        	play();
        }
        if(v.getId() == playScreenPauseBtn.getId()) {
        	if (isPlayerPrepared) {				// 控制横屏下播放暂停
        		setPlayPause();
        	} else {
				play();
			}
        }
        if(v.getId() == volBtn.getId()) {
        	setMute();
        }
        if(v.getId() == shareBtn.getId()) {		// 竖屏分享按钮
        	setShare();
        }
        if(v.getId() == favoriteBtn.getId()) {	// 竖屏收藏按钮
        	setFavorite();
        }
        if(v.getId() == downloadBtn.getId()) {	// 下载按钮
        	setDownload();
        }
        if(v.getId() == screenBtn.getId()) {	// 横竖切屏按钮
        	setSwitchScreen();
        }
        if(v.getId() == ce_shareBtn.getId()) {	// 横屏下分享按钮
        	setShare();
        }
        if(v.getId() == ce_favoriteBtn.getId()) {	// 横屏下收藏按钮
        	setFavorite();
        }
        if(v.getId() == ce_downloadBtn.getId()) {	// 横屏下下载按钮
        	setDownload();
        }
        if(v.getId() == backBtn.getId()) {
        	setBack();
        }
        if(v.getId() == lastBtn.getId()) {			// 上一集按钮
        	setLast();
        }
        if(v.getId() == nextBtn.getId()) {			// 下一集按钮
        	setNext();
        }
        // Shows or hides the quality menu and flips isstateshow to match.
        if(v.getId() == gqbtn.getId()) {			// 清晰度按钮
			if(isstateshow){
    			state.setVisibility(View.GONE);
    			isstateshow=!isstateshow?true:false;
    		}else {
    			state.setVisibility(View.VISIBLE);
    			isstateshow=!isstateshow?true:false;
    		}
		}
    }
    
    /**
     * On the first press with auto-play off, it turns auto-play on, picks the URL the same way
     * setPlayStreams does and hides the thumbnail. Later presses toggle play and pause. With no
     * streams and no play_url, only the loading view is hidden and the thumbnail stays.
     */
    private void play() {
    	if (isAutoPlay) {
			setPlayPause();
		} else {
			isAutoPlay = true;
			if (streams != null && streams.size() > 0) {
				if (streams.size() > 1) {
					for (int i = 0; i < streams.size(); i++) {
						if (streams.get(i).getIsdefault().equals("1")) {
							setPlay(streams.get(i).getPlayURL());
						}
					}
				} else {
					setPlay(streams.get(0).getPlayURL());
				}
			} else {
				if (play_url == null) {
					loading.setVisibility(View.GONE);
					return;
				} else {
					setPlay(play_url);
				}
			}
			thumbView.setVisibility(View.GONE);
		}
    }

    /**
     * Does nothing until the surface exists. It pauses only a prepared player that is playing.
     * Otherwise it starts the player, shows loading until the state timer or seek completion hides
     * it, and seeks once to any pending startTime.
     */
    private void setPlayPause() {
    	if(isHolderPrepared) {
    		if(mpHandler.isPlaying() && isPlayerPrepared) {
    			isAutoPause = false;
    			playPauseBtn.setBackgroundResource(R.drawable.play);
    			playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_play_icon);
    			mpHandler.pause();
    		} else {					// 如果没在播放
    			playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_pause_icon);
    			playPauseBtn.setBackgroundResource(R.drawable.pause);
    			mpHandler.start();
    			setMainShow();
    			thumbView.setVisibility(View.GONE);
    			loading.setVisibility(View.VISIBLE);
    			if (startTime > 0) {			// 将视频定位到起始播放位置
    				mpHandler.seekTo(startTime);
    				startTime = 0;
				}
    		}
    	}
    }
    
    private void setSwitchScreen() {
    	try {
			// The layout changes only when the listener's owner calls setFullScreen or
			// setNormalScreen.
			if (fsListener != null) {
				fsListener.onFullScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void setFullScreen() {
    	isFullScreen = true;
        // The stream switch appears only when more than one stream is set.
        if(streams!=null && streams.size()>1){streamState.setVisibility(View.VISIBLE);}
        gqbtn.setVisibility(View.GONE);
        bqbtn.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        playScreenPauseBtn.setVisibility(View.VISIBLE);
        playPauseBtn.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        // Alpha 60 of 255 leaves the bars mostly see-through over the video.
        titleBar.getBackground().setAlpha(60);
        bottomBar.getBackground().setAlpha(60);
        volBar.setVisibility(View.VISIBLE);
        volBtn.setVisibility(View.VISIBLE);
        if (mpHandler.isPlaying()) {
			surfaceView.setVisibility(View.VISIBLE);
		} else {
			// When the player is not playing and auto-play is off, the surface is hidden so the
			// thumbnail stays visible.
			if (!isAutoPlay) {
				surfaceView.setVisibility(View.GONE);
			}
		}
        downloadBtn.setVisibility(View.GONE);
        screenBtn.setBackgroundResource(R.drawable.video_player_screen_icon_press);
        if(this.getLayoutParams()!=null){
        	setVideoRatio(this.getLayoutParams().width, this.getLayoutParams().height);
        }
    }
    
    public void setNormalScreen() {
        isFullScreen = false;
        streamState.setVisibility(View.GONE);
        state.setVisibility(View.GONE);
        // Alpha 200 of 255 makes the bars mostly opaque in the normal layout.
        titleBar.getBackground().setAlpha(200);
        bottomBar.getBackground().setAlpha(200);
        back.setVisibility(View.VISIBLE);
        playPauseBtn.setVisibility(View.VISIBLE);
        playScreenPauseBtn.setVisibility(View.GONE);
        favoriteBtn.setVisibility(View.VISIBLE);
        // init calls this method before setDownbtnShow or showShareBtn can run, so both buttons
        // stay as laid out the first time.
        if (isShow) {
        	downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_button_selector));
        }
        if (isShareShow) {
        	shareBtn.setVisibility(View.VISIBLE);
		}
        screenBtn.setBackgroundResource(R.drawable.video_player_screen_button_selector);
        titleBar.setVisibility(View.GONE);
        volBar.setVisibility(View.GONE);
        volBtn.setVisibility(View.GONE);
        cebianlan.setVisibility(View.GONE);
        if(this.getLayoutParams()!=null){
        	setVideoRatio(this.getLayoutParams().width, this.getLayoutParams().height);
        }
    }
    
    /**
     * isMute flips, the icon changes, and setVolume then writes 0 or restores the volume from the
     * bar. Because myHandler skips re-reading while muted, the bar keeps the level it had before
     * muting.
     */
    protected void setMute() {
        try {
        	isMute = !isMute;
            if(isMute) {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
            } else {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
            }
            setVolume();  
        } catch (Exception e) {
        	if(isMute) {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
            } else {
                volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
            }
            setVolume();  
        }
    }
    
    protected void setVolume() {
        try {
        	if(audioManager != null) {
		    	int volume = 0;
		        if(!isMute) {
		        	// Example: progress 6 with bar max 15 and stream max 15 gives 6 / 15 * 15 = 6.
		        	// The cast drops any fraction, so a value just under a whole step rounds down.
		        	volume = (int)((float)volBar.getProgress() / (float)volBar.getMax() * (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		        }
		        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);  
        	}
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * This helper and the ones below forward to their listener and do nothing when no listener is
     * set.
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
     * switchLastNextButton decides which of these buttons are visible; this method only forwards
     * the click.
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
     * Stops every timer, including the ads timer, then stops a prepared player that is playing. It
     * also shows the thumbnail and removes the prepared listener. The player object itself is
     * kept; gotoPlay releases it separately.
     */
    public void clear() {
    	try {
    		if(hideBackTask != null) {
                hideBackTask.cancel();
                hideBackTask = null;
            }
            if(ctrlTimer != null) {
            	ctrlTimer.cancel();
            	ctrlTimer.purge();
            	ctrlTimer = null;
            }
            if (stateTimerTask != null) {
            	stateTimerTask.cancel();
            	stateTimerTask = null;
			}
            if (stateTimer != null) {
            	stateTimer.cancel();
            	stateTimer.purge();
            	stateTimer = null;
			}
            clearAdsTime();						// 取消播放广告用的计时器
            if (mpHandler.isPlaying() && isPlayerPrepared) {
				mpHandler.stop();
			}
            thumbView.setVisibility(View.VISIBLE);
            mpHandler.getMediaPlayer().setOnPreparedListener(null);
            isPlayerPrepared = false;
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Cancels both objects and sets them to null, so a second call finds nothing to cancel.
     */
    public void clearAdsTime() {
    	if(adsTimer != null) {
        	adsTimer.cancel();
        	adsTimer.purge();
        	adsTimer = null;
        }
        if(adsTimerTask != null) {
        	adsTimerTask.cancel();
        	adsTimerTask = null;
        }
    }
    
    /**
     * Ignored before prepare. The loading view shown here is hidden by onSeekComplete, which also
     * restarts playback.
     */
    private void setSeek(int seekTime) {
    	if(isPlayerPrepared) {
	    	mpHandler.seekTo(seekTime);
	        if(loading != null) {
	          loading.setVisibility(View.VISIBLE);
	        }
    	}
    }
    
    private void setCurrentText(String currentTime) {
    	currentView.setText(currentTime);
    }
    
    private void setDurationText(String durationTime) {
        // The " / " prefix makes the two labels read as current / total. resetSeekBar writes
        // "00:00" without the prefix.
        durationView.setText(" / " + durationTime);
    }
    
    public void showDurationView() {
    	durationView.setVisibility(View.VISIBLE);
    }
    
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The icons reset to "play" here; the state timer switches them to "pause" once the player
		// is actually playing.
		playPauseBtn.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.video_player_play_button_selector));
		playScreenPauseBtn.setBackgroundDrawable(getResources()
				.getDrawable(
						R.drawable.video_playerscreen_play_button_selector));
		setVideoRatio(getWidth(), getHeight());
		// Only the current player may start the timers and auto-start. A prepare from a replaced
		// player only resizes the surface.
		if (mp == mpHandler.getMediaPlayer()) {
			isPlayerPrepared = true;
			setMainShow();
			initStateTimer();
			initHideBackLayout();
			if (mpHandler.getIsAutoPlay()) {
				thumbView.setVisibility(View.GONE);
				mpHandler.start();
			}
			isMainStarting = true;
		}
		// API 14 and above re-fit the surface whenever the video reports a new size.
		if (Build.VERSION.SDK_INT>=14) {
			mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						@Override
						public void onVideoSizeChanged(MediaPlayer mp,
								int width, int height) {
							try {
								setVideoRatio(getWidth(), getHeight());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
    }
    
    private void setADSShow() {
        ctrlLayout.setVisibility(View.GONE);
    }
    
    private void setMainShow() {
    	ctrlLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
    	// Ignored for replaced players and before prepare. Otherwise it hides the centre play
    	// button and tells completeListener.
    	if (mp == mpHandler.getMediaPlayer() && isPlayerPrepared) {
    		System.out.println("PageVideoPlayer onCompletion");
    		playBtn.setVisibility(View.GONE);
    		if (completeListener != null) {
    			completeListener.onComplete();
    		}
		}
    }
    
    private void adsOnClick(String redirectUrl) {
    	// Opens the redirect URL with an ACTION_VIEW intent; a null or empty URL does nothing.
    	if (!TextUtils.isEmpty(redirectUrl)) {
			Uri data = Uri.parse(redirectUrl);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(data);
			context.startActivity(intent);
		}
    }
    
    /**
     * 取广告数组中指定位置的广告
     * @param adslist
     * @param index
     */
    private void getADStimeAndUrl(List<Advertising> adslist, int index) {
    	Advertising ads = adslist.get(index);
    }
    
    public static boolean rangeInDefined(int current, int min, int max){
    	// True when current lies within [min, max]. Example: 5 in [3, 8] gives max(3,5)=5 and
    	// min(5,8)=5, so true. 2 gives 3 against 2, so false.
    	return Math.max(min, current) == Math.min(current, max);
	}
    
	@Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	// Errors before prepare are not handled here. Returning false tells MediaPlayer the error
    	// was unhandled, so it then calls onCompletion.
    	if (isPlayerPrepared) {
    		System.out.println("PageVideoPlayer onError");
            if(loading != null) {
                loading.setVisibility(View.GONE);
            }
            thumbView.setVisibility(View.GONE);
            if (errorListener != null) {
        		errorListener.onError();
        	}
            if (mpHandler != null) {
            	// ResetTask resets the player in its doInBackground step.
            	new ResetTask().execute();
			}
		}
        return false;
    }

	/**
	 * w and h are the box to fit the video in. Example: a box of 800x600 with a 1280x720 video
	 * gives a ratio of 1.78, which is more than 1.33, so the height becomes 720*800/1280 = 450 and
	 * the width -1. A 480x640 video gives a width of 600*480/640 = 450 and a height of -1.
	 */
	public void setVideoRatio(int w, int h) {
		try {
			if (mpHandler == null) {
				videoWidth = w;
				videoHeight = h;
			} else {
				// While ads are playing, the ad video's size is used instead of the main video's
				// size.
				if (mpHandler.isPlayingADS()) {
					videoWidth = mpHandler.getADSVideoWidth();
					videoHeight = mpHandler.getADSVideoHeight();
				} else {
					videoWidth = mpHandler.getVideoWidth();
					videoHeight = mpHandler.getVideoHeight();
				}
				loading.setVisibility(View.GONE);
			}
			// An unknown size of 0 falls back to the box, which makes the video fill it.
			if (videoWidth == 0) {
				videoWidth = w;
			}
			if (videoHeight == 0) {
				videoHeight = h;
			}

			surfaceView.getHolder().setFixedSize(w, h);
			if ((float) videoWidth / (float) videoHeight > (float) w / (float) h) {
				videoHeight = (int) ((float) videoHeight * (float) w / (float) videoWidth);
				videoWidth = -1;
			} else {
				videoWidth = (int) ((float) h * (float) videoWidth / (float) videoHeight);
				videoHeight = -1;
			}
			System.out.println("PageVideoPlayer setVideoRatio final videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);
			// The cast needs the SurfaceView's parent to be a LinearLayout; if it is not, the
			// exception is printed and the size stays unchanged.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
			params.width = videoWidth;
			params.height = videoHeight;
			params.gravity = Gravity.CENTER;
			surfaceView.setLayoutParams(params);
			surfaceView.getHolder().setSizeFromLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		System.out.println("PageVideoPlayer onSeekComplete");
		if (isPlayerPrepared && loading != null) {
			loading.setVisibility(View.GONE);
			thumbView.setVisibility(View.GONE);
			// Playback restarts after every seek, so a seek made while paused also resumes the
			// video.
			mpHandler.start();
		}
	}
    public void resume() {
    	// Does nothing before prepare.
    	if(isPlayerPrepared) {
    		mpHandler.start();
    	}
    }
    
    /**
     * Schedules a tick every 1000 ms, with the first tick immediate. Each tick posts an empty
     * message to adsHandler, which is created on the calling thread; clearAdsTime stops the ticks.
     */
    public void adsDaoJiShi() {
    	adsHandler = new Handler() {
            public void handleMessage(Message msg) { 
            	super.handleMessage(msg);
            }
        };
        adsTimerTask = new ADSTimerTask();
		adsTimer = new Timer();
        adsTimer.schedule(adsTimerTask, 0, 1000);
    }
    
    /**
     * Runs on the Timer thread, so it only posts a message, and the handler does any UI work.
     */
    class ADSTimerTask extends TimerTask {
        public void run() {
        	try {
        		Message message = adsHandler.obtainMessage();
        		message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }        
	}
    
    /**
     * Fires once, 3 s after startTimer, and ctrlHandler then hides the control layout.
     */
    class HideBackTask extends TimerTask {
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
     * Both surfaceCreated and surfaceChanged attach the current player to the surface. Creation
     * also marks the holder ready and tells readyListener. Destruction is not tracked, so
     * isHolderPrepared stays true afterwards.
     */
    class HolderCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
			setMediaPlayerListener();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			setMediaPlayerListener();
			isHolderPrepared = true;
            if (readyListener != null) {
                readyListener.onReady();
            }
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}
    
    /**
     * Marks the holder ready and tells readyListener without attaching any player or listener.
     */
    class HolderCallbackADS implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			isHolderPrepared = true;
            if (readyListener != null) {
                readyListener.onReady();
            }
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}

	private void initStateTimer() {
		stateHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				try {
					if (mpHandler.isPlaying() && isPlayerPrepared) {
						if (playingListener != null) {
							playingListener.onPlaying();
						}
						playBtn.setVisibility(View.GONE);
						playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_pause_button_selector));
						playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_pause_button_selector));
						// While the user drags, the tick keeps the time label and thumb unchanged.
						if (!isDraging) {
							if (startTime > 0) {			// 将视频定位到起始播放位置
			    				mpHandler.seekTo(startTime);
			    				startTime = 0;
							}
							setCurrentText(TimeHandler.getHHMMSS(mpHandler.getCurrentPosition() / 1000));
							float progress = 0.0f;
							// Example: at 30000 ms of 120000 ms with a bar max of 100, progress is
							// 0.25 * 100 = 25. Time labels take seconds, so ms values are divided
							// by 1000.
							if (duration == 0) {
								setDurationText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));
								progress = (float) mpHandler.getCurrentPosition() / (float) mpHandler.getDuration() * (float) seekBar.getMax();
							} else {
								setDurationText(TimeHandler.getHHMMSS(duration / 1000));
								progress = (float) mpHandler.getCurrentPosition() / (float) duration * (float) seekBar.getMax();
							}
							seekBar.setProgress((int) (progress));
							loading.setVisibility(View.GONE);
							thumbView.setVisibility(View.GONE);
							if (!isLive) {
								// For a duration of 120000 ms, the check passes for positions from
								// 118000 to 120000.
								isMainOver = rangeInDefined(mpHandler.getCurrentPosition(),mpHandler.getDuration() - 2000, mpHandler.getDuration());
							}
						}
					} else {
						// While paused or not yet playing, both buttons show the play icon again
						// each second.
						playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
						playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_play_button_selector));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		stateTimerTask = new StateTimerTask();
		stateTimer = new Timer();
		stateTimer.schedule(stateTimerTask, 0, 1000);					// 每秒改变一次
	}
    
    /**
     * The handler cancels and drops ctrlTimer, then hides the controls. OnContainerClickListener
     * shows them again and restarts this 3 s countdown.
     */
    private void initHideBackLayout() {
        ctrlHandler = new Handler() {
        	@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
        		try {
    				if (ctrlLayout != null) {
    					if(ctrlTimer != null) {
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
    
    class StateTimerTask extends TimerTask {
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
     * Each call creates a new Timer thread, and callers cancel the old ctrlTimer first.
     */
    private void startTimer() {
        hideBackTask = new HideBackTask();
        ctrlTimer = new Timer();
        ctrlTimer.schedule(hideBackTask, 3*1000);
    }
    
    class OnContainerClickListener implements OnClickListener {
    	private long lastClickTime = 0L;
    	
		@Override
		public void onClick(View v) {
			try {
				long clickTime = System.currentTimeMillis();
				// Two taps within 500 ms switch the screen mode through fsListener, and each tap
				// still updates lastClickTime.
				if ((clickTime - lastClickTime) < 500L) {
					setSwitchScreen();
				}
				lastClickTime = clickTime;
				// While the centre play button is visible, taps do not reveal the controls.
				if (ctrlLayout != null && playBtn.getVisibility() != View.VISIBLE) {
					if(ctrlTimer != null) {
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
	
    class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDraging = false;
			// Example: progress 40 of 100 with duration 0 and a player duration of 200000 ms seeks
			// to 80000 ms.
			float percent = (float)seekBar.getProgress() / (float)seekBar.getMax();
        	int seekTime = 0;
			if (duration == 0) {
				seekTime = (int)(mpHandler.getDuration() * percent);
			} else {
				seekTime = (int)(duration * percent);
			}
        	setSeek(seekTime);
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			isDraging = true;
		}
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	}
    
    class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		public void onStartTrackingTouch(SeekBar seekBar) {

		}
		/**
		 * fromUser is not checked, so both drags and initVolume's updates write the system volume.
		 */
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			setVolume();
		}
	}
    
    /**
     * Resets mpHandler after a playback error, so a new URL can be loaded later.
     */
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
     * 视频播放完成后要进行操作的接口
     *
     */
    public interface OnPageVideoCompleteListener {
    	/**
    	 * Called only for the current player after it has been prepared.
    	 */
    	public void onComplete();
    }
    
    /**
     * 点击返回按钮的接口
     *
     */
    public interface OnPageVideoBackListener {
    	public void onBackClick();
    }
    
    /**
     * 播放错误时要进行的操作的接口
     *
     */
    public interface OnPageVideoErrorListener {
    	/**
    	 * Called from onError only when the player had already been prepared.
    	 */
    	public void onError();
    }
    
    /**
     * 点击收藏按钮的接口
     *
     */
    public interface OnPageVideoFavoriteListener {
    	public void onFavorite();
    }
    
    /**
     * 点击下载按钮的接口
     *
     */
    public interface OnPageVideoDownloadListener {
    	public void onDownload();
    }
    
    /**
     * 点击上一集和下一集按钮的接口
     *
     */
    public interface OnPageVideoListListener {		
    	public void onLast();
    	public void onNext();
    }
    
    public interface OnPageVideoFullScreenListener {
    	/**
    	 * Called from the screen buttons and from double taps on the video area.
    	 */
    	public void onFullScreen();
    }
    
    public interface OnPageVideoReadyListener {
    	/**
    	 * Called when the surface is created and video can be shown.
    	 */
    	public void onReady();
    }

    public interface OnPageVideoShareListener{
    	public void onShare();
    }
    
    public interface OnPlayingListener{
    	/**
    	 * Called on every state-timer tick while the prepared player is playing.
    	 */
    	public void onPlaying();
    }
    
    public interface OnGotoPlayListener {
    	/**
    	 * Called after playMain has handed a new URL to the player.
    	 */
    	public void onGotoPlay();
    }
    
    /**
     * 获得收藏按钮
     * @return ce_favoriteBtn
     */
    public ImageButton getCeFavoriteBtn(){
    	return ce_favoriteBtn;
    }
    /**
     * 获得收藏按钮
     * @return favoriteBtn
     */
    public ImageButton getFavoriteBtn(){
    	return favoriteBtn;
    }
   /**
    * 获得下载按钮
    * @return downloadBtn
    */
    public ImageButton getDownLoadBtn(){
    	return downloadBtn;
    }
    /**
     * 获得分享按钮
     * @return shareBtn
     */
    public ImageButton getShareBtn(){
    	return shareBtn;
    }
    /**
     * 获得ipv4聊天按钮
     * @return ipv4IcBtn
     */
    public ImageButton getIpv4Btn(){
    	return ipv4IcBtn;
    }
    /**
     * 获得侧边栏下载按钮
     * @return ce_downloadBtn
     */
    public ImageButton getCebianDownLoadBtn(){
    	return ce_downloadBtn;
    }
    /**
     * 设置收藏按钮
     * @param favoriteBtn
     */
    public void setFavoriteBtn(ImageButton favoriteBtn){
    	// Only the field is replaced. The new button gets no click listener from this view, and
    	// the layout does not change.
    	this.favoriteBtn=favoriteBtn;
    }
    /**
     * 设置进度条是否显示
     * @param isSeeshow
     */
    public void showSeekBar(boolean isSeeshow){
    	if(seekBar!=null){
	    	if(isSeeshow){
	    		seekBar.setVisibility(View.VISIBLE);
	    	}else{
	    		seekBar.setVisibility(View.GONE);
	    	}
    	}
    }
    /**
     * 显示下载按钮
     */
    public void showDownloadBtn(){
    	if(downloadBtn!=null){
    		downloadBtn.setVisibility(View.VISIBLE);
    	}
    }
    
    /** 
     * 显示分享按钮，并记录竖屏时是否展示
     * @param isshow
     */
    public void showShareBtn(boolean isshow){
		// The button is shown at once whatever the flag; the flag matters only when
		// setNormalScreen runs.
		if (shareBtn != null) {
			this.isShareShow = isshow;
			shareBtn.setVisibility(View.VISIBLE);
		}
    }
    
    public void showScreenBtn() {
    	if (screenBtn != null) {
    		screenBtn.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * 设置是否显现下载按钮
     * @param isShow
     */
    public void setDownbtnShow(boolean isShow){
    	this.isShow=isShow;
    }
    /**
     * 设置传进来的标题
     * @param title
     */
    public void setTitleText(String title){
    	if(titleView!=null){
        	titleView.setText(title);
    	}
    }
    public int getCurrentPosition(){
    	// The position is in ms, the same unit that seekTo and startTime use.
    	return mpHandler.getCurrentPosition();
    }
    
    public boolean getReady(){
    	// True once the surface has been created.
    	return isHolderPrepared;
    }
    
    public void pause(){
    	if(isPlayerPrepared)
    	mpHandler.pause();
    }
    
    public void switchLastNextButton() {
		int listIndex = VideoPlaylistHandler.getCurrentIndex();
		int total = VideoPlaylistHandler.getSize();

		if (total == 0) {
			nextBtn.setVisibility(View.GONE);
			lastBtn.setVisibility(View.GONE);
		} else {
			// Example: index 0 of 3 shows next and hides last. Index 2 of 3 hides next and shows
			// last. An empty list hides both.
			if (listIndex < total - 1) {
				nextBtn.setVisibility(View.VISIBLE);
			} else {
				nextBtn.setVisibility(View.GONE);
			}
			if (listIndex > 0) {
				lastBtn.setVisibility(View.VISIBLE);
			} else {
				lastBtn.setVisibility(View.GONE);
			}
		}
	}
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// init has already started volThread, so the first attach starts no second thread. A
    	// non-null audioManager shows that init has run.
    	if (audioManager != null && volThread == null) {
    		volThread = new Thread(new myVolThread());
    		volThread.start();
    	}
    }

    @Override
    protected void onDetachedFromWindow() {
    	if (volThread != null) {
    		// The interrupt ends the poll loop. Setting the field to null lets the next attach
    		// start a new thread.
    		volThread.interrupt();
    		volThread = null;
    	}
    	super.onDetachedFromWindow();
    }
    
    public void setLastLabel(String label) {
    	lastLabel = label;
    	// A null label is stored but leaves the button text unchanged.
    	if (lastBtn != null && lastLabel != null) {
			lastBtn.setText(lastLabel);
		}
    }
    
    public void setNextLabel(String label) {
    	nextLabel = label;
    	if (nextBtn != null && nextLabel != null) {
			nextBtn.setText(nextLabel);
		}
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The radios are recoloured and the quality button is swapped. Auto-play is forced so the
		// new stream starts as soon as it is prepared.
		if(checkedId==bqradio.getId()){
			gqbtn.setBackgroundResource(R.drawable.bq_lan);
			bqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqradio.setTextColor(getResources().getColor(R.color.bqhui));
		}else if(checkedId==gqradio.getId()){
			bqradio.setTextColor(getResources().getColor(R.color.bqhui));
			gqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqbtn.setBackgroundResource(R.drawable.gq_lan);
		}
		isAutoPlay=true;
		changeStream(checkedId);
	}
	
	public void changeStream(int id) {
		String playStream = null;
		if (id == bqradio.getId()) {
			// The bq choice takes the last stream flagged "1"; the gq choice takes the last stream
			// not flagged. With no match, playStream stays null and gotoPlay starts nothing.
			// With no stream list set, the loop is skipped and playStream stays null.
			for (int i = 0; streams != null && i < streams.size(); i++) {
				if (streams.get(i).getIsdefault().equals("1")) {
					playStream = streams.get(i).getPlayURL();
				}
			}
		} else if (id == gqradio.getId()) {
			for (int i = 0; i < streams.size(); i++) {
				if (!streams.get(i).getIsdefault().equals("1")) {
					playStream = streams.get(i).getPlayURL();
				}
			}
		}
		if (mpHandler != null) {
			try {
				System.out.println("===============playStream" + playStream);
				// The position is kept as startTime so the new stream resumes there once a seek
				// runs. If nothing is playing, the earlier startTime is kept.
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
