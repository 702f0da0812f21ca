package com.torvevo.yyxy.view.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.torvevo.yyxy.download.DownloadService;

/** The host's part that Robolectric does not do for the players, and lookups the player tests share. */
public class PlayerHost {

	/** Every media address is a playable 60 s stream (an ad address plays 30 s). */
	public static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.toString().contains("/ad_") ? 30000 : 60000, 0));
	}

	/** The surface comes up, as the device reports it. */
	public static void surface(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
	}

	/** Android binds the real download service for whoever asks. */
	public static DownloadService downloadService() {
		DownloadService service = Robolectric.setupService(DownloadService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(new Intent()));
		return service;
	}

	/** The main player of the full-screen player. */
	public static MediaPlayer player(SimplePlayerActivity a) {
		return a.mpHandler.mediaPlayer;
	}

	public static boolean plays(MediaPlayer mp, String url) {
		return mp != null && DataSource.toDataSource(url).equals(shadowOf(mp).getDataSource());
	}

	/** The first ListView at or below v. */
	public static ListView list(View v) {
		return find(v, ListView.class);
	}

	/** The first view of that type at or below v. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The row the adapter draws for position (rows off screen are not laid out here). */
	public static View row(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}
}
