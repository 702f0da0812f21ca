/*
 * Wraps two Android MediaPlayer instances, a main player and a separate one for ads, behind
 * null-checked calls that do nothing when the player is absent. The getters create players lazily.
 * A URL is loaded by reset, setDataSource and prepare, after which start, seek, pause and stop act
 * on that player. Only the main player tracks a prepared flag, which the wrapped prepared listener
 * or the synchronous local path sets, and its position and duration read as 0 until then. release
 * drops the main player so the next getter call builds a fresh one.
 */
package com.torvevo.yyxy.handle;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.torvevo.yyxy.view.video.PageVideoPlayer;

import java.io.IOException;

public class MediaPlayerHandler {

	/**
	 * True only between a finished prepare of the main player and the next remote load or release;
	 * getDuration and getCurrentPosition return 0 while it is false.
	 */
	private boolean PLAYER_PREPARED = false;

	public MediaPlayer mediaPlayer = null;// 视频源
	public MediaPlayer mediaPlayerADS = null; ////// 视频源 广告的视频源

	private PageVideoPlayer player;

	private boolean isAutoPlay = false;

	public MediaPlayerHandler() {
	}

	public void setmContext(Context mContext) {
		player = new PageVideoPlayer(mContext);
	}

	public MediaPlayer getMediaPlayer() {

		if (mediaPlayer == null) {
			createMediaPlayer();
		}
		return mediaPlayer;
	}

	public MediaPlayer getMediaPlayerADS() {

		if (mediaPlayerADS == null) {
			createMediaPlayerADS();
		}
		return mediaPlayerADS;
	}

	public void createMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		// The field is assigned first, so this getter call returns it rather than creating another
		// player.
		getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	public void createMediaPlayerADS() {
		mediaPlayerADS = new MediaPlayer();
		getMediaPlayerADS().setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void setPlayURL(final Context context, final String url, final boolean isAutoPlay)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {

		// Runs on a new thread and holds the handler's monitor, the same one release takes, so a
		// release waits until the data source is set and async preparation has been requested.
		// Exceptions here are printed and never reach the caller.
		new Thread(new Runnable() {
			public void run() {
				synchronized (MediaPlayerHandler.this) {
				try {
					// The auto-play flag is stored before the empty-URL check, so a blank URL
					// still updates what getIsAutoPlay returns.
					MediaPlayerHandler.this.isAutoPlay = isAutoPlay;
					if (url == null || "".equals(url.trim())) {
						return;
					}

					reset();

					// Uses the field directly, so a main player must already exist from
					// getMediaPlayer or createMediaPlayer.
					mediaPlayer.setDataSource(url);
					// Set again by the prepared listener once preparation completes.
					PLAYER_PREPARED = false;
					prepareAsync();

				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}).start();

	}

	public void setPlayURLADS(final Context context, final String url)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {

		new Thread(new Runnable() {
			public void run() {
				try {
					if (url == null || "".equals(url.trim())) {
						return;
					}

					resetADS();

					// Unlike the main path, no lock is taken and no prepared flag is kept for the
					// ads player.
					mediaPlayerADS.setDataSource(url);
					prepareAsyncADS();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public void setPlayLocalURL(Context context, String url, boolean isAutoPlay)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {

		try {
			this.isAutoPlay = isAutoPlay;
			if (url == null || "".equals(url.trim())) {
				return;
			}

			reset();
			
			// Unlike setPlayURL, this creates the player if it is absent and prepares on the
			// calling thread, so the flag can be set at once. IOException is rethrown and other
			// exceptions are only printed.
			getMediaPlayer().setDataSource(context, Uri.parse(url));
			prepare();
			PLAYER_PREPARED = true;

		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The main player's prepare marks it prepared, then reaches the listener. */
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				PLAYER_PREPARED = true;
				listener.onPrepared(mp);
			}
		});
	}

	/**
	 * Only attaches when the main player already exists; it does not create one.
	 */
	public void setHolder(SurfaceHolder surfaceHolder) {
		if(mediaPlayer != null){
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			getMediaPlayer().setDisplay(surfaceHolder);
			getMediaPlayer().setScreenOnWhilePlaying(true);
		}
	}

	public void setHolderADS(SurfaceHolder surfaceHolder) {
		if(mediaPlayerADS != null){
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			getMediaPlayerADS().setDisplay(surfaceHolder);
			getMediaPlayerADS().setScreenOnWhilePlaying(true);
		}
	}

	public void reset() {
		if(mediaPlayer != null){
			mediaPlayer.reset();
		}
	}
	public void resetADS() {
		if(mediaPlayerADS != null){
			mediaPlayerADS.reset();
		}
	}

	public void start() {
		if(mediaPlayer != null){
			mediaPlayer.start();
		}
	}
	public void startADS() {
		if(mediaPlayerADS != null){
			mediaPlayerADS.start();
		}
	}

	public void seekTo(int position) {
		if(mediaPlayer != null){
			mediaPlayer.seekTo(position);
		}
	}

	public void pause() {
		if(mediaPlayer != null){
			mediaPlayer.pause();
		}
	}

	public void pauseADS() {
		if(mediaPlayerADS != null){
			getMediaPlayerADS().pause();
		}
	}

	public void prepare() throws IllegalStateException, IOException {
		if(mediaPlayer != null){
			getMediaPlayer().prepare();
		}
	}

	public void prepareADS() throws IllegalStateException, IOException {
		if(mediaPlayerADS != null){
			getMediaPlayerADS().prepare();
		}
	}

	public void prepareAsync() {
		if(mediaPlayer != null){
			getMediaPlayer().prepareAsync();
		}
	}

	public void prepareAsyncADS() {
		if(mediaPlayerADS != null){
			getMediaPlayerADS().prepareAsync();
		}
	}

	public int getCurrentPosition() {
		// Returns 0 before preparation and whenever the reported position passes the duration,
		// e.g. duration 60000 with position 60500 gives 0.
		if(mediaPlayer == null || !PLAYER_PREPARED || getDuration() < getMediaPlayer().getCurrentPosition()){
			return 0;
		}
	
		return getMediaPlayer().getCurrentPosition();
	}

	public int getDuration() {
		if(mediaPlayer == null || !PLAYER_PREPARED){
			return 0;
		}
		return getMediaPlayer().getDuration();
	}

	public MediaPlayer.TrackInfo[] getTrackInfo() {
		return mediaPlayer == null ? null : getMediaPlayer().getTrackInfo();
	}

	public int getVideoWidth() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
	}

	/**
	 * @return 视频原始的高
	 */
	public int getVideoHeight() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
	}

	public int getADSVideoWidth() {
		return mediaPlayerADS == null ? 0 : mediaPlayerADS.getVideoWidth();
	}

	/**
	 * @return 视频原始的高
	 */
	public int getADSVideoHeight() {
		return mediaPlayerADS == null ? 0 : mediaPlayerADS.getVideoHeight();
	}

	public boolean isPlaying() {
		return mediaPlayer == null ? false : getMediaPlayer().isPlaying();
	}

	public boolean isPlayingADS() {
		return mediaPlayerADS == null ? false : getMediaPlayerADS().isPlaying();
	}

	public void setVolume(float vol) {
		if(mediaPlayer != null){
			getMediaPlayer().setVolume(vol, vol);
		}
	}

	/**
	 * Shares the monitor with setPlayURL's worker; destory then clears the field and the prepared
	 * flag.
	 */
	public synchronized void release() {
		if(mediaPlayer != null){
			mediaPlayer.release();
			destory();
		}
	}

	/**
	 * Nulling the field lets getMediaPlayerADS build a new ads player on next use.
	 */
	public void releaseADS() {
		if(mediaPlayerADS != null){
			mediaPlayerADS.release();
			mediaPlayerADS = null;
		}
	}

	public void destory() {
		mediaPlayer = null;
		PLAYER_PREPARED = false;
	}

	public boolean getIsAutoPlay() {
		return isAutoPlay;
	}

	public void stop() {
		if(mediaPlayer != null){
			mediaPlayer.stop();
		}
	}

	public void stopADS() {
		if(mediaPlayerADS != null){
			mediaPlayerADS.stop();
		}
	}
}
