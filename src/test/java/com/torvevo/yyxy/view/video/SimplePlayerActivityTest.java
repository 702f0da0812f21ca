/*
 * Drives SimplePlayerActivity under Robolectric. Each test builds content 901 through CisApi and
 * JsonParser, sets its ad strategy, and lets openVideoPlayActivity start the player from a plain
 * host activity; the intent it started is then replayed. The main stream player is read from the
 * activity's mpHandler and the ad player through PlayerHost. Playback advances only as the main
 * looper is idled, while the on-screen timers tick on real time, so playTo and playUntil mix
 * looper idling with real sleeps.
 */
package com.torvevo.yyxy.view.video;

import static com.torvevo.yyxy.view.video.PlayerHost.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.handle.TimeHandler;

/** The full-screen player, opened as DetailHandler.openVideoPlayActivity opens it. */
public class SimplePlayerActivityTest extends AppTest {

	/**
	 * Kept so a test can drive lifecycle steps such as pause and resume on the running player.
	 */
	private ActivityController<SimplePlayerActivity> controller;
	private SimplePlayerActivity player;

	@Before
	public void media() {
		// Runs before every test, ahead of any player being built; aStreamErrorShowsAndCloses
		// replaces the media info provider after it.
		PlayerHost.media();
	}

	/** Opens content 901 (two streams) with that ad strategy; the surfaces come up. */
	private void open(int adStrategy) {
		// The ad strategy overwrites the parsed one, so each test picks which ad breaks run: 0 in
		// the controls test and 7 in the ad test.
		Content content = JsonParser.parseGetContentDetail(CisApi.getContentDetail(901, null));
		content.setAdvertiseId(adStrategy);
		// openVideoPlayActivity starts the player from an activity, so a plain set-up Activity
		// serves as the caller and its started intent is read back from its shadow.
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		DetailHandler.openVideoPlayActivity(content, detail);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// Starting from the captured intent keeps every extra exactly as openVideoPlayActivity
		// wrote it.
		controller = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup();
		player = controller.get();
		// The ad surface comes up first and the main surface second, after setup and before the
		// one-second settle.
		PlayerHost.surface((SurfaceView) player.findViewById(R.id.page_player_surfaceviewADS));
		PlayerHost.surface((SurfaceView) player.findViewById(R.id.simple_video_surfaceview));
		settle(1000);
	}

	private MediaPlayer main() {
		return player.mpHandler.mediaPlayer;
	}

	private MediaPlayer ad() {
		return PlayerHost.ad(player);
	}

	/** The main stream reaches that position, and a tick of the one-second timer (real time) shows it. */
	private void playTo(int position) throws InterruptedException {
		// Idles the looper for exactly the gap to the target: from 5000 ms to 20300 ms that is
		// 15300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(position - main().getCurrentPosition()));
		TextView shown = (TextView) player.findViewById(R.id.simple_video_current_textview);
		// The label is refreshed by a real-time timer. The loop therefore sleeps in 50 ms steps
		// and drains the looper until the label starts with the target's whole seconds in
		// TimeHandler's format (20300 gives 20 s). It gives up after 30 s without failing.
		for (long end = System.currentTimeMillis() + 30000; !shown.getText().toString().startsWith(TimeHandler.getHHMMSS(position / 1000))
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the players and the one-second timers run until the condition holds (at most 15 s of play). */
	private static boolean playUntil(java.util.function.BooleanSupplier condition) {
		// Each round settles 1000 ms and sleeps 300 ms for the real-time timers. After 15 rounds
		// it stops and returns the last check, so callers must assert the result.
		for (int i = 0; i < 15 && !condition.getAsBoolean(); i++) {
			settle(1000);
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return condition.getAsBoolean();
	}

	@Test
	public void playsPausesSeeksSetsVolumeAndQuality() {
		open(0);
		// Strategy 0 plays the main stream at once from the c901_bq address, with no ad in front.
		assertTrue(plays(main(), server.url() + "/media/c901_bq.mp4"));
		assertTrue(main().isPlaying());
		// One button toggles: the first click pauses, the second resumes.
		player.findViewById(R.id.simple_video_play_pause_button).performClick();
		assertFalse(main().isPlaying());
		player.findViewById(R.id.simple_video_play_pause_button).performClick();
		assertTrue(main().isPlaying());

		SeekBar seek = (SeekBar) player.findViewById(R.id.simple_video_seekbar);
		// Only the stop-tracking callback is invoked by hand, as a drag release would. Half the
		// bar's maximum must land at or past 30000 ms.
		seek.setProgress(seek.getMax() / 2);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		settle(200);
		assertTrue(main().getCurrentPosition() >= 30000);

		// The volume bar writes STREAM_MUSIC directly, and the mute button toggles between 0 and
		// the remembered level.
		AudioManager audio = (AudioManager) player.getSystemService(android.content.Context.AUDIO_SERVICE);
		((SeekBar) player.findViewById(R.id.simple_video_vol_bar)).setProgress(5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.findViewById(R.id.simple_video_vol_btn).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.findViewById(R.id.simple_video_vol_btn).performClick();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// muted a while, as the volume bar's poll runs, then unmuted
		player.findViewById(R.id.simple_video_vol_btn).performClick();
		settle(500);
		player.findViewById(R.id.simple_video_vol_btn).performClick();
		// Still 5, so the bar's polling while muted did not replace the remembered level with 0.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The quality button opens the state panel. Choosing radio1 switches to the c901_gq
		// stream, which must keep playing from past 30000 ms rather than restart.
		player.findViewById(R.id.gaoqing).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.state).getVisibility());
		player.findViewById(R.id.radio1).performClick();
		settle(1500);
		assertTrue(plays(main(), server.url() + "/media/c901_gq.mp4"));
		assertTrue(main().isPlaying());
		assertTrue(main().getCurrentPosition() >= 30000);
	}

	@Test
	public void adBreaksCountDownOpenTheirLinksAndEndThePlayer() throws Exception {
		// Strategy 7 brings pre-roll, pause, mid-roll and post-roll ads in this test, in that
		// order.
		open(7);
		TextView adsTime = (TextView) player.findViewById(R.id.adsTime);
		assertTrue(plays(ad(), server.url() + "/media/ad_pre.mp4"));
		assertTrue(ad().isPlaying());
		// Waits until the countdown reads 0 to 2 seconds left, so the tap below lands while the
		// pre-roll still runs.
		assertTrue(playUntil(() -> adsTime.getText().toString().matches("广告还有[0-2]秒")));
		assertEquals(View.VISIBLE, adsTime.getVisibility());
		// A down event on the container opens the pre-roll's page with ACTION_VIEW and pauses the
		// ad. Pausing and resuming the activity must start the ad again.
		player.findViewById(R.id.simple_video_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent link = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.url() + "/page/ad_pre.html", link.getDataString());
		assertFalse(ad().isPlaying());
		controller.pause().resume();
		assertTrue(ad().isPlaying());

		// The countdown hides once the pre-roll ends, and the main stream at the c901_bq address
		// takes over.
		assertTrue(playUntil(() -> adsTime.getVisibility() == View.GONE));
		assertTrue(plays(main(), server.url() + "/media/c901_bq.mp4"));
		// the main stream starts once it is prepared, which may take another tick
		assertTrue(playUntil(() -> main().isPlaying()));

		// Pausing the main stream brings in the pause ad. The test waits for that ad to stop, and
		// then the same button resumes the main stream.
		player.findViewById(R.id.simple_video_play_pause_button).performClick();
		settle(500);
		assertFalse(main().isPlaying());
		assertTrue(plays(ad(), server.url() + "/media/ad_pause.mp4"));
		assertTrue(playUntil(() -> !ad().isPlaying()));
		player.findViewById(R.id.simple_video_play_pause_button).performClick();
		assertTrue(main().isPlaying());

		// Playing past 20300 ms brings in the mid-roll, which holds the main stream until the
		// mid-roll ends.
		playTo(20300);
		settle(300);
		assertTrue(plays(ad(), server.url() + "/media/ad_mid.mp4"));
		assertFalse(main().isPlaying());
		assertTrue(playUntil(() -> main().isPlaying()));

		// At 58500 ms the post-roll plays. The player must still be open when the post-roll starts
		// and finish only after it.
		playTo(58500);
		assertTrue(playUntil(() -> plays(ad(), server.url() + "/media/ad_post.mp4")));
		assertFalse(player.isFinishing());
		assertTrue(playUntil(() -> player.isFinishing()));
	}

	@Test
	public void aStreamErrorShowsAndCloses() {
		// Every data source gets a 60000 ms stream that raises MEDIA_ERROR_UNKNOWN at 2000 ms. The
		// error therefore misses open's 1000 ms settle and fires within the 3000 ms one below.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
			info.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return info;
		});
		open(0);
		assertFalse(player.isFinishing());
		settle(3000);
		assertEquals("播放出错", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}
}
