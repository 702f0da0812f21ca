package com.torvevo.yyxy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Records AMR voice clips and plays them back. timeView shows the seconds elapsed while
 * recording or playing. One clip plays at a time across all instances, so a new instance can
 * stop what an earlier one started.
 */
public class AudioRecorder {

	/** Shorter recordings are dropped. */
	private static final long MIN_TIME = 1000;

	private static MediaPlayer player;
	private static ImageView playView;
	/** The instance whose clip is playing (its timeView counts). */
	private static AudioRecorder playing;

	private Context context;
	private TextView timeView;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private Handler handler = new Handler();
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (timeView != null) {
				timeView.setText(Utils.formatTime((int) (System.currentTimeMillis() - startTime)));
			}
			handler.postDelayed(this, 1000);
		}
	};

	public AudioRecorder(Context context, TextView timeView) {
		this.context = context;
		this.timeView = timeView;
	}

	private void startTicker() {
		startTime = System.currentTimeMillis();
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}

	public void startSound() {
		stopPlay();
		try {
			File dir = context.getExternalCacheDir();
			if (dir == null) {
				dir = context.getCacheDir();
			}
			file = new File(dir, "record_" + System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getPath());
			recorder.prepare();
			recorder.start();
			startTicker();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			Toast.makeText(context, "无法录音", Toast.LENGTH_SHORT).show();
		}
	}

	/** Stops recording; returns the file path, or "" when the clip was too short or failed. */
	public String finishSound() {
		handler.removeCallbacks(ticker);
		if (recorder == null) {
			return "";
		}
		boolean ok = true;
		try {
			recorder.stop();
		} catch (Exception e) {
			ok = false;
		}
		releaseRecorder();
		if (!ok || System.currentTimeMillis() - startTime < MIN_TIME) {
			file.delete();
			Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
			return "";
		}
		return file.getPath();
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/** Plays the clip; an AnimationDrawable background of view runs while it plays. */
	public void play(Activity activity, String path, ImageView view) {
		stopPlay();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlay();
				}
			});
			player.prepare();
			player.start();
			playView = view;
			playing = this;
			animate(view, true);
			startTicker();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlay();
			Toast.makeText(activity, "无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	public void stopPlay() {
		if (playing != null) {
			playing.handler.removeCallbacks(playing.ticker);
			playing = null;
		}
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}
		if (playView != null) {
			animate(playView, false);
			playView = null;
		}
	}

	private static void animate(ImageView view, boolean run) {
		Drawable bg = view == null ? null : view.getBackground();
		if (bg instanceof AnimationDrawable) {
			if (run) {
				((AnimationDrawable) bg).start();
			} else {
				((AnimationDrawable) bg).stop();
			}
		}
	}
}
