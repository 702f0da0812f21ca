/*
 * Plays the address passed in the "playUrl" intent extra in a full-screen VideoView with a media
 * controller, covering it with a non-cancelable progress dialog until playback is ready. The
 * player callbacks close the dialog on prepare, on the first nonzero video size, or on error. They
 * also store the MediaPlayer so onDestroy can release it. Known video dimensions are kept in
 * fields so setVideoRatio can fit the view to the screen, both when the size arrives and on a
 * configuration change. Playback completion, the back key on the dialog, or an empty address end
 * the activity.
 */
package com.torvevo.yyxy.view.house;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.torvevo.yyxy.R;

public class VideoPlayerActivity extends Activity implements 
		OnPreparedListener, OnErrorListener, OnKeyListener, OnCompletionListener {

	private VideoView mVideoView;
	/**
	 * Player handed to the prepare and error callbacks. It stays null until one of them runs and
	 * is released in onDestroy.
	 */
	private MediaPlayer mMediaPlayer;
	private Dialog mDialog;

	/**
	 * Last nonzero video size reported by the size listener. Both stay 0 until then, and
	 * setVideoRatio does nothing while either is 0.
	 */
	private int mVideoWidth;
	private int mVideoHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player);
		mVideoView = (VideoView) findViewById(R.id.videoView);
		
		// Shown before the address is checked, so with an empty address it is still up when finish
		// runs; onDestroy dismisses it.
		mDialog = ProgressDialog.show(VideoPlayerActivity.this, "", "正在加载视频,请稍候 ...");
		mDialog.setOnKeyListener(this);
		// Being non-cancelable, the dialog does not close itself on back; onKey handles the back
		// key instead.
		mDialog.setCancelable(false);
		
		String url = getIntent().getStringExtra("playUrl");
		
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (!TextUtils.isEmpty(url)) {
        	System.out.println("playUrl========" + Uri.parse(url));
        	mVideoView.setOnPreparedListener(this);
        	mVideoView.setOnErrorListener(this);
        	mVideoView.setOnCompletionListener(this);
        	mVideoView.requestFocus();
        	mVideoView.setMediaController(new MediaController(this));
        	mVideoView.setVideoURI(Uri.parse(url));
        	mVideoView.start();
        	
		} else {

			Toast.makeText(this, "播放地址错误", Toast.LENGTH_SHORT).show();
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		dismiss();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		// Releases the player captured by onPrepared or onError. Nulling both references lets a
		// later call skip them.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * When the dialog closes depends on the API level. On 14 and 15 it closes at prepare. On 16
	 * and up it waits until a nonzero video size is known. Below 14 it closes here.
	 */
	public void onPrepared(MediaPlayer mp) {
		// Null-checked so a null argument does not overwrite a player stored earlier.
		if (mp != null) {
			mMediaPlayer = mp;
		}
		
		int sdk_int = Build.VERSION.SDK_INT;
		System.out.println("SDK_INT:" + sdk_int);
		if (sdk_int == 14 || sdk_int == 15) {
			dismiss();
		}
		
		if (sdk_int >= 14) {
			OnVideoSizeChangedListener sizeListener = new OnVideoSizeChangedListener() {
				public void onVideoSizeChanged(MediaPlayer mp,
						int vWidth, int vHeight) {
					try {
						System.out.println("onVideoSizeChanged : " + vWidth + " " + vHeight);
						int w = mp.getVideoWidth();
						int h = mp.getVideoHeight();
						// A 0 width or height means the size is not known yet, so the report is
						// ignored and the dialog stays up until a later one.
						if (w != 0 && h != 0) {
							mVideoWidth = w;
							mVideoHeight = h;
							dismiss();
							setVideoRatio(mVideoView, mVideoWidth, mVideoHeight);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			mp.setOnVideoSizeChangedListener(sizeListener);
			// The size may already have been reported before prepare, so it is applied here too.
			sizeListener.onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
		} else {
			dismiss();
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp != null) {
			mMediaPlayer = mp;
		}
		
		dismiss();
		// Returning false marks the error as not handled, so the platform's default error handling
		// follows.
		return false;
	}
	
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
	
	private void dismiss() {
		if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;

		// Back on the dialog ends the activity with RESULT_OK and returns true so the event is
		// consumed. Every other key returns false and goes on to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			setResult(RESULT_OK);
			finish();
			result = true;
		}
		return result;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-fits the view with the stored size. Before any size is known both are 0 and nothing
		// changes.
		setVideoRatio(mVideoView, mVideoWidth, mVideoHeight);
	}
	
	// Scales the view to fit the screen while keeping the video's aspect ratio
	private void setVideoRatio(View view, int vWidth, int vHeight) {
		if (vWidth != 0 && vHeight != 0) {
			try {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				
				float scaleParamW = (float) vWidth / displayMetrics.widthPixels;
				float scaleParamH = (float) vHeight / displayMetrics.heightPixels;
				
				// The larger ratio decides, so neither side exceeds the screen. Example: a 480x360
				// video on a 1920x1080 screen gives ratios 0.25 and about 0.333. Dividing by 0.333
				// yields 1440x1080, which fills the height. Smaller videos are scaled up the same
				// way.
				float scaleParam = Math.max(scaleParamW, scaleParamH);
				
				int formatWidth = (int) Math.ceil(vWidth / scaleParam);
				int formatHeight = (int) Math.ceil(vHeight / scaleParam);
				
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = formatWidth;
				params.height = formatHeight;
				view.setLayoutParams(params);
				view.requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
