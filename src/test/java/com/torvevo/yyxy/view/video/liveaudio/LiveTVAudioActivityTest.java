/*
 * Tests radio from the channel grid to the live player. Setup opens AudioChannelListActivity, taps
 * its first channel and keeps the intent it starts, and each test builds LiveTVAudioActivity from
 * that intent. open() raises the player surface after resume but before the window is visible,
 * then settles two seconds. Schedule tabs are read through the activity's fragments. Reports,
 * alarms, toasts and volume are checked against the server's video.json, the alarm shadow and
 * AudioManager. The test whose name starts with "without" skips the tap and builds its own intent.
 */
package com.torvevo.yyxy.view.video.liveaudio;

import static com.torvevo.yyxy.view.video.PlayerHost.plays;
import static com.torvevo.yyxy.view.video.PlayerHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.video.AudioChannelListActivity;
import com.torvevo.yyxy.view.video.PlayerHost;

/** Radio: AudioChannelListActivity (started by name) opens LiveTVAudioActivity with PageAudioPlayer. */
public class LiveTVAudioActivityTest extends AppTest {

	/**
	 * The path is appended to server.url(). The catch-up test expects this same address after a
	 * replay is chosen.
	 */
	private static final String RADIO = "/live/_definst_/gbpdmb/playlist.m3u8";
	/**
	 * Lets setup read the running test's name.
	 */
	@Rule
	public TestName name = new TestName();
	/**
	 * Captured from the channel list, or built by hand in the offline test.
	 */
	private Intent channel;
	private LiveTVAudioActivity radio;

	/** The channel list as it shows; its first channel tapped. */
	@Before
	public void tapFirstChannel() throws Exception {
		PlayerHost.media();
		// The offline test builds its list and intent itself against an unreachable server, so
		// nothing is prepared here.
		if (name.getMethodName().startsWith("without")) {
			return;
		}
		// Channel 11 is the id the offline test also uses. This is prepared before the list loads.
		PlayerHost.dayAroundNow(server, 11);
		AudioChannelListActivity list = Robolectric.buildActivity(AudioChannelListActivity.class).setup().get();
		settle(1000);
		GridView grid = PlayerHost.find(list.findViewById(R.id.audio_channel_list), GridView.class);
		// Two channels are listed, and the second one's name is read through the adapter. Position
		// 0 is then clicked with a null view, and the started intent is read from the list's
		// shadow.
		assertEquals(2, grid.getCount());
		assertEquals("古典之夜", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.audio_list_item_name)).getText().toString());
		grid.performItemClick(null, 0, 0);
		channel = shadowOf(list).getNextStartedActivity();
	}

	private ActivityController<LiveTVAudioActivity> open() {
		// the surface comes up as the window shows, before the live address has come back
		ActivityController<LiveTVAudioActivity> c = Robolectric.buildActivity(LiveTVAudioActivity.class, channel).create().start().postCreate(null).resume();
		radio = c.get();
		PlayerHost.surface((SurfaceView) radio.findViewById(R.id.page_player_surfaceview));
		c.visible();
		// The tests rely on this two-second settle for the live address, the schedule and playback
		// to arrive.
		settle(2000);
		return c;
	}

	private ListView day(int tab) {
		// The fragment index is the tab index: 0 today, 1 yesterday, 2 the day before, matching
		// the page titles asserted below.
		return PlayerHost.list(((LiveAudioPlaylistFragment) radio.getSupportFragmentManager().getFragments().get(tab)).getView());
	}

	@Test
	public void opensTheChannelLiveWithThreeDaysOfSchedule() throws Exception {
		open();
		assertEquals("校园之声 FM101.1", ((TextView) radio.findViewById(R.id.audio_name)).getText().toString());
		assertTrue(plays(radio.getPlayer().mpHandler.getMediaPlayer(), server.url() + RADIO));
		assertTrue(radio.getPlayer().mpHandler.isPlaying());
		// The live view is reported as type live, with the channel id as a string, in video.json's
		// reports array.
		assertTrue(server.json("video.json").getJSONArray("reports").toString().contains("{\"type\":\"live\",\"value\":\"11\"}"));
		assertEquals(3, radio.getViewPager().getAdapter().getCount());
		assertEquals("今天", radio.getViewPager().getAdapter().getPageTitle(0));
		assertEquals("昨天", radio.getViewPager().getAdapter().getPageTitle(1));
		assertEquals("前天", radio.getViewPager().getAdapter().getPageTitle(2));
		assertEquals("00:00", ((TextView) row(day(0), 0).findViewById(R.id.live_channel_playlist_startTime_textview)).getText().toString());
		assertEquals("清晨音乐", ((TextView) row(day(1), 0).findViewById(R.id.live_channel_playlist_title_textView)).getText().toString());
	}

	@Test
	public void catchUpOfYesterdaysProgramme() throws Exception {
		open();
		// Switching to tab 1 and settling lets yesterday's list lay out before its rows are read.
		radio.getIndicator().setCurrentItem(1);
		settle(500);
		ListView yesterday = day(1);
		// Row 2 of yesterday is a past programme showing the review label. After the click the row
		// is fetched again rather than reused.
		Program p = (Program) yesterday.getAdapter().getItem(2);
		TextView review = (TextView) row(yesterday, 2).findViewById(R.id.live_channel_playlist_review_button);
		assertEquals("回顾", review.getText().toString());
		review.performClick();
		settle(1500);
		assertEquals("播放中...", ((TextView) row(yesterday, 2).findViewById(R.id.live_channel_playlist_review_button)).getText().toString());
		// A replay is reported as type vod with the programme's id.
		assertTrue(server.json("video.json").getJSONArray("reports").toString().contains("{\"type\":\"vod\",\"value\":\"" + p.getProgramId() + "\"}"));
		assertTrue(plays(radio.getPlayer().mpHandler.getMediaPlayer(), server.url() + RADIO));
		assertTrue(radio.getPlayer().mpHandler.isPlaying());
	}

	@Test
	public void reservationSetAndCancelled() {
		open();
		ListView today = day(0);
		int coming = 0;
		// Finds the first row of view type 2, the kind holding the reservation button. The
		// assertion fails with a message if today has none.
		while (coming < today.getAdapter().getCount() && today.getAdapter().getItemViewType(coming) != 2) {
			coming++;
		}
		assertTrue("nothing to come", coming < today.getAdapter().getCount());
		Program p = (Program) today.getAdapter().getItem(coming);
		TextView appoint = (TextView) row(today, coming).findViewById(R.id.live_channel_playlist_qppoint_button);
		appoint.performClick();
		assertEquals("已预约", appoint.getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("《" + p.getTitle() + "》 预约成功"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) radio.getSystemService(Context.ALARM_SERVICE));
		// The alarm is scheduled at the programme's start time in milliseconds.
		assertEquals(p.getStartTimeFormatMS(), alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals("已预约", ((TextView) row(today, coming).findViewById(R.id.live_channel_playlist_qppoint_button)).getText().toString());

		// A second click on the same button cancels the reservation and removes the alarm, leaving
		// none scheduled.
		appoint.performClick();
		assertEquals("取消预约", ShadowToast.getTextOfLatestToast());
		assertEquals("预约", appoint.getText().toString());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void favouriteShareAndTheVolumeKept() {
		ActivityController<LiveTVAudioActivity> first = open();
		// The favourite button toggles: the first click adds the channel, the second removes it.
		radio.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("校园之声 FM101.1收藏成功", ShadowToast.getTextOfLatestToast());
		radio.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("取消当前直播频道收藏", ShadowToast.getTextOfLatestToast());
		radio.findViewById(R.id.page_player_share_button).performClick();
		Intent share = shadowOf(radio).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("校园之声", ((Content) share.getSerializableExtra("content")).getTitle());

		// The level at close, 3, must come back on the next open, overriding the 9 set while no
		// player was running.
		AudioManager audio = (AudioManager) radio.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		first.pause().stop().destroy();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		open();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void withoutTheServerNoChannelsNoAddressNoSchedule() {
		// Nothing is expected to answer on port 1 of localhost, so the list, live address and
		// schedule requests fail. The finally block restores the property for later tests.
		System.setProperty("yyxy.server", "http://127.0.0.1:1");
		try {
			Robolectric.buildActivity(AudioChannelListActivity.class).setup();
			settle(1000);
			assertEquals("没有广播频道", ShadowToast.getTextOfLatestToast());
			Channel c = new Channel();
			c.setChannelId(11);
			// Hand-built intent with channelId 11, the audio name and a Channel of id 11.
			channel = new Intent().putExtra("channelId", 11).putExtra("audioname", "校园之声").putExtra("channel", c);
			open();
			assertEquals("播放地址为空", ShadowToast.getTextOfLatestToast());
			assertEquals("节目单加载失败", ((TextView) radio.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fragment_detail_textview)).getText().toString());
		} finally {
			System.setProperty("yyxy.server", server.url());
		}
	}
}
