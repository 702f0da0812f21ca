package com.torvevo.yyxy.view.video;

import static org.robolectric.Shadows.shadowOf;

import java.time.LocalTime;

import org.json.JSONArray;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.torvevo.yyxy.stub.StubServer;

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

	/**
	 * The server's day of that channel (its programmes repeat from 00:00) becomes three programmes around now,
	 * within today: one over (from 00:00 to this minute; of no length in the day's first minute), one live until
	 * 23:59:59, one to come at 23:59:59.
	 */
	public static void dayAroundNow(StubServer server, int channelId) throws Exception {
		JSONArray programmes = StubServer.filter(server.json("video.json").getJSONArray("channels"), "id", channelId)
				.getJSONObject(0).getJSONArray("programmes");
		int now = LocalTime.now().toSecondOfDay() / 60 * 60;
		int[] durations = {now, 86399 - now, 1};
		for (int k = 0; k < durations.length; k++) {
			programmes.getJSONObject(k).put("duration", durations[k]);
		}
	}

	/** The main player of the full-screen player. */
	public static MediaPlayer player(SimplePlayerActivity a) {
		return a.mpHandler.mediaPlayer;
	}

	/** The pre-roll, pause and break ads' player of the full-screen player. */
	public static MediaPlayer ad(SimplePlayerActivity a) {
		return a.mpHandler.mediaPlayerADS;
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

	/** The activity's fragment of that type. */
	public static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type);
	}

	/** The first row of a day's schedule that is live (1), over (0) or to come (2). */
	public static int first(ListView list, int type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) == type) {
				return i;
			}
		}
		throw new AssertionError("no row of type " + type);
	}

	/** The row the adapter draws for position (rows off screen are not laid out here). */
	public static View row(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}
}
