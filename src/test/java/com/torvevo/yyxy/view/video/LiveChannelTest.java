/*
 * Checks live channels inside TVLiveActivity opened with detailType 1: the channel tabs, each
 * channel's schedule for today, live and catch-up playback, reservation alarms, and favourite and
 * share. Before each test, PlayerHost.dayAroundNow rewrites the stub server's first channel into a
 * programme that is over, one live now and one still to come. That gives every kind of schedule
 * row whatever the time of day, and the activity is then built and given time to load. schedule
 * reads the list of one channel page, while PlayerHost.first and row find and draw a row of a
 * given kind.
 */
package com.torvevo.yyxy.view.video;

import static com.torvevo.yyxy.view.video.PlayerHost.first;
import static com.torvevo.yyxy.view.video.PlayerHost.plays;
import static com.torvevo.yyxy.view.video.PlayerHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.video.fragment.LiveChannelPlaylistFragment;

/** Live TV in TVLiveActivity (detailType 1, started by name): LiveChannelDetailHandler. */
public class LiveChannelTest extends AppTest {

	/**
	 * Shared by every test and set up fresh in open before each one.
	 */
	private TVLiveActivity tv;

	@Before
	public void open() throws Exception {
		PlayerHost.media();
		PlayerHost.dayAroundNow(server, 1);
		tv = Robolectric.buildActivity(TVLiveActivity.class, new Intent().putExtra("detailType", 1)).setup().get();
		// The wait covers the channel list, the schedule request and the start of the first live
		// stream.
		settle(2500);
	}

	private ListView schedule(int page) {
		// The fragment at index page is taken as that channel's schedule page; only page 0, the
		// channel that dayAroundNow rewrote, is used.
		return PlayerHost.list(((LiveChannelPlaylistFragment) tv.getSupportFragmentManager().getFragments().get(page)).getView());
	}

	@Test
	public void opensVideoChannelsWithTodaysScheduleAndPlaysTheFirstLive() {
		assertEquals(2, tv.getViewPager().getAdapter().getCount());
		assertEquals("校园一台", tv.getViewPager().getAdapter().getPageTitle(0));
		assertEquals("艺术频道", tv.getViewPager().getAdapter().getPageTitle(1));
		ListView list = schedule(0);
		Program p = (Program) list.getAdapter().getItem(0);
		// dayAroundNow keeps the day starting at midnight, so the first programme begins at
		// 00:00:00.
		assertEquals("00:00:00", p.getStartTime());
		assertEquals("校园新闻", p.getTitle());
		// row draws a fresh view from the adapter, so rows off screen can be checked too.
		TextView live = (TextView) row(list, first(list, 1)).findViewById(R.id.live_channel_playlist_live_button);
		assertEquals("正在直播...", live.getText().toString());
		assertTrue(plays(tv.getPlayer().mpHandler.getMediaPlayer(), server.url() + "/media/live1_bq.m3u8"));
		assertTrue(tv.getPlayer().mpHandler.isPlaying());
		// A live stream has no seek bar; catch-up shows it again.
		assertEquals(View.GONE, tv.findViewById(R.id.page_player_seekbar).getVisibility());

		// Switching the indicator to the second channel starts that channel's live stream.
		tv.getIndicator().setCurrentItem(1);
		settle(1500);
		assertTrue(plays(tv.getPlayer().mpHandler.getMediaPlayer(), server.url() + "/media/live2_bq.m3u8"));
	}

	@Test
	public void catchUpPlaysThePastProgrammeAndLiveGoesBack() throws Exception {
		ListView list = schedule(0);
		int past = first(list, 0);
		Program p = (Program) list.getAdapter().getItem(past);
		row(list, past).findViewById(R.id.live_channel_playlist_review_button).performClick();
		settle(1500);
		// The catch-up stream address is built from the programme id with the _bq suffix.
		assertTrue(plays(tv.getPlayer().mpHandler.getMediaPlayer(), server.url() + "/media/vod_" + p.getProgramId() + "_bq.mp4"));
		assertEquals(View.VISIBLE, tv.findViewById(R.id.page_player_seekbar).getVisibility());
		assertEquals("播放中...", ((TextView) row(list, past).findViewById(R.id.live_channel_playlist_review_button)).getText().toString());
		String reports = server.json("video.json").getJSONArray("reports").toString();
		// The catch-up play must be reported to the server as a vod entry with the programme id;
		// the whole report list serves as the failure message.
		assertTrue(reports, reports.contains("{\"type\":\"vod\",\"value\":\"" + p.getProgramId() + "\"}"));

		row(list, first(list, 1)).findViewById(R.id.live_channel_playlist_live_button).performClick();
		settle(1000);
		assertTrue(plays(tv.getPlayer().mpHandler.getMediaPlayer(), server.url() + "/media/live1_bq.m3u8"));
		assertEquals(View.GONE, tv.findViewById(R.id.page_player_seekbar).getVisibility());
	}

	@Test
	public void reservingAComingProgrammeSetsItsAlarmOnce() {
		ListView list = schedule(0);
		int coming = first(list, 2);
		Program p = (Program) list.getAdapter().getItem(coming);
		TextView appoint = (TextView) row(list, coming).findViewById(R.id.live_channel_playlist_qppoint_button);
		assertEquals("预约", appoint.getText().toString());
		appoint.performClick();
		assertEquals("已预约", appoint.getText().toString());
		assertEquals(Utils.cutDate(p.getStartTime()) + " 《" + p.getTitle() + "》 预约成功", ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) tv.getSystemService(Context.ALARM_SERVICE));
		// The alarm fires at the programme's start time in milliseconds.
		assertEquals(p.getStartTimeFormatMS(), alarms.peekNextScheduledAlarm().triggerAtTime);
		// Drawing the row again shows that the reserved state is kept in the adapter's data, not
		// only on the tapped view.
		assertEquals("已预约", ((TextView) row(list, coming).findViewById(R.id.live_channel_playlist_qppoint_button)).getText().toString());

		appoint.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("不能重复预约"));
		// The second tap is refused, so exactly one alarm remains.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void favouriteAndShareTheChannel() {
		tv.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("直播频道收藏成功", ShadowToast.getTextOfLatestToast());
		// Channel 1's favourite is stored in the content table under news id 1.
		assertTrue(new ContentService(tv).getCountByNewsId(1) > 0);
		tv.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("取消当前直播频道收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(new ContentService(tv).getCountByNewsId(1) > 0);

		tv.findViewById(R.id.page_player_share_button).performClick();
		Intent share = shadowOf(tv).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		Content c = (Content) share.getSerializableExtra("content");
		assertEquals("校园一台", c.getTitle());
		assertEquals(server.url() + "/page/live1.html", c.getRefUrl());
	}
}
