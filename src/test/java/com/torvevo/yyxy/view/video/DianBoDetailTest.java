/*
 * Checks on-demand items inside TVLiveActivity, opened by an intent carrying detailType and
 * detailID. It covers the playing title, the tabs for past episodes, intro and comments, the play,
 * pause, seek and volume controls, full screen with a quality switch, and favourite and share.
 * open builds the activity through a controller kept in a field, so that rotate can later feed it
 * a configuration change. mp reads the media player of whatever activity tv holds.
 * PlayerHost.media runs before each test so every media address plays as a 60-second stream, which
 * the seek check relies on.
 */
package com.torvevo.yyxy.view.video;

import static com.torvevo.yyxy.view.video.PlayerHost.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.handle.FavoriteHandler;
import com.torvevo.yyxy.stub.StubServer;
import com.torvevo.yyxy.view.news.YyNewsListActivity;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.video.fragment.CommentFragment;
import com.torvevo.yyxy.view.video.fragment.IntroHeBeiFragment;
import com.torvevo.yyxy.view.video.fragment.PreFragment;

/**
 * On-demand items in TVLiveActivity (detailType 5, DianBoHandler, as DianBoThreeFragment opens
 * them; detailType 4, WangBoHandler, started by name) with PageVideoPlayer and the tabs.
 */
public class DianBoDetailTest extends AppTest {

	/**
	 * Set only by open; tests that build the activity another way leave it unset, so rotate may be
	 * used only after open.
	 */
	private ActivityController<TVLiveActivity> controller;
	private TVLiveActivity tv;

	@Before
	public void media() {
		PlayerHost.media();
	}

	/**
	 * Waits two seconds after setup so the detail request and the tabs it fills can finish before
	 * the test looks at views.
	 */
	private TVLiveActivity open(int type, int id) {
		controller = Robolectric.buildActivity(TVLiveActivity.class, new Intent().putExtra("detailType", type).putExtra("detailID", id)).setup();
		tv = controller.get();
		settle(2000);
		return tv;
	}

	private MediaPlayer mp() {
		// Reads through tv's player on each call, so it follows whichever activity tv holds at the
		// time.
		return tv.getPlayer().mpHandler.getMediaPlayer();
	}

	@Test
	public void thirdLevelListOpensTheItemWithItsTabs() {
		YyNewsListActivity news = Robolectric.buildActivity(YyNewsListActivity.class, new Intent().putExtra("type", 3)).setup().get();
		settle(1500);
		// The list's first fragment holds the sections; the test expects four rows and taps the
		// second, at position 1.
		ListView sections = PlayerHost.list(news.getSupportFragmentManager().getFragments().get(0).getView());
		assertEquals(4, sections.getCount());
		assertEquals("艺苑周刊", ((TextView) PlayerHost.row(sections, 1).findViewById(R.id.video_item_list_item_title)).getText().toString());
		sections.performItemClick(null, 1, 1);
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals(TVLiveActivity.class.getName(), next.getComponent().getClassName());

		// Builds the player from the intent the list started, so it sees exactly the extras the
		// list put in.
		tv = Robolectric.buildActivity(TVLiveActivity.class, next).setup().get();
		settle(2000);
		assertEquals("艺苑周刊 第3期", ((TextView) tv.findViewById(R.id.video_player_title_text_view)).getText().toString());
		assertEquals("往期", tv.getViewPager().getAdapter().getPageTitle(0));
		assertEquals("介绍", tv.getViewPager().getAdapter().getPageTitle(1));
		assertEquals("评论", tv.getViewPager().getAdapter().getPageTitle(2));
		// A third-level item opens without playing: the centre button is shown and the player
		// stays idle until it is tapped.
		assertEquals(View.VISIBLE, tv.findViewById(R.id.page_player_center_play_button).getVisibility());
		assertFalse(tv.getPlayer().mpHandler.isPlaying());

		tv.findViewById(R.id.page_player_center_play_button).performClick();
		settle(500);
		// The first play picks the stream with the _bq suffix for item 901.
		assertTrue(plays(mp(), server.url() + "/media/c901_bq.mp4"));
		assertTrue(mp().isPlaying());
	}

	@Test
	public void aPastEpisodeTappedPlaysAndTheListPagesOn() {
		open(5, 901);
		ListView episodes = PlayerHost.list(PlayerHost.tab(tv, PreFragment.class).getView());
		// The count holds one row beyond the three episodes, which is why position 2 is the second
		// episode here.
		assertEquals(3, episodes.getCount() - 1);
		Content second = (Content) episodes.getItemAtPosition(2);
		assertEquals("艺苑周刊 第2期", second.getTitle());
		assertEquals("2026-12-05", ((TextView) PlayerHost.row(episodes, 2).findViewById(R.id.created)).getText().toString());
		// Tapping the episode row swaps the title and the stream in place, without starting
		// another activity.
		episodes.performItemClick(null, 2, 2);
		settle(1500);
		assertEquals("艺苑周刊 第2期", ((TextView) tv.findViewById(R.id.video_player_title_text_view)).getText().toString());
		assertTrue(plays(mp(), server.url() + "/media/c902.mp4"));
		assertTrue(mp().isPlaying());

		// Calls the fragment's pull-up handler directly; with nothing further to load it shows a
		// toast and leaves the list at three episodes.
		PlayerHost.tab(tv, PreFragment.class).onPullUpToRefresh(null);
		settle(1000);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, episodes.getCount() - 1);
	}

	@Test
	public void introAndCommentTabs() {
		open(5, 201);
		View intro = PlayerHost.tab(tv, IntroHeBeiFragment.class).getView();
		assertEquals("音乐会现场", ((TextView) intro.findViewById(R.id.section_title)).getText().toString());
		assertEquals("李主持", ((TextView) intro.findViewById(R.id.play_people)).getText().toString());
		assertEquals("每月一场", ((TextView) intro.findViewById(R.id.play_time)).getText().toString());
		assertEquals("校内音乐会的全程录像。", ((TextView) intro.findViewById(R.id.content_detail)).getText().toString());

		// Index 2 is the comment tab, as the page titles in the first test show.
		tv.getViewPager().setCurrentItem(2);
		settle(1000);
		View comments = PlayerHost.tab(tv, CommentFragment.class).getView();
		assertEquals("总共有1条评论", ((TextView) comments.findViewById(R.id.total)).getText().toString());
		// As in the episode list, position 0 is not a comment, so the one comment sits at position
		// 1.
		assertEquals("演奏太精彩了。", ((Content) PlayerHost.list(comments).getItemAtPosition(1)).getComment());
	}

	@Test
	public void favouriteAndShareTheItem() {
		// while the detail loads, a tap on share opens nothing
		StubServer.Route detail = server.action("get_content_detail");
		CountDownLatch tapped = new CountDownLatch(1);
		// Replaces the detail route with one that holds each request until the latch opens or five
		// seconds pass, returning null on timeout. The share tap below therefore lands while the
		// detail is still missing.
		server.action("get_content_detail", req -> tapped.await(5, TimeUnit.SECONDS) ? detail.handle(req) : null);
		try {
			tv = Robolectric.buildActivity(TVLiveActivity.class, new Intent().putExtra("detailType", 5).putExtra("detailID", 901)).setup().get();
			tv.findViewById(R.id.page_player_share_button).performClick();
			assertNull(shadowOf(tv).getNextStartedActivity());
		} finally {
			// Opening the latch lets the held request through, and the original route is put back
			// so that open below loads normally.
			tapped.countDown();
			server.action("get_content_detail", detail);
		}

		open(5, 901);
		tv.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Content c = new Content();
		c.setId(901);
		// The lookup needs only the id, so a bare Content with id 901 finds the favourite the
		// button stored.
		assertTrue(FavoriteHandler.isZDFavorite(c));
		tv.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(FavoriteHandler.isZDFavorite(c));

		tv.findViewById(R.id.page_player_share_button).performClick();
		Intent share = shadowOf(tv).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("艺苑周刊 第3期", ((Content) share.getSerializableExtra("content")).getTitle());
	}

	@Test
	public void playPauseSeekVolumeAndMute() {
		open(5, 901);
		// Tells every callback the player registered that the surface was created, which
		// Robolectric does not do by itself.
		PlayerHost.surface((android.view.SurfaceView) tv.findViewById(R.id.page_player_surfaceview));
		tv.findViewById(R.id.page_player_play_pause_button).performClick();
		settle(1500);
		assertTrue(mp().isPlaying());
		tv.findViewById(R.id.page_player_play_pause_button).performClick();
		// Pause and resume act at once with no settle, while the first start needed time to
		// prepare.
		assertFalse(mp().isPlaying());
		tv.findViewById(R.id.page_player_play_pause_button).performClick();
		assertTrue(mp().isPlaying());

		SeekBar seek = (SeekBar) tv.findViewById(R.id.page_player_seekbar);
		seek.setProgress(seek.getMax() / 2);
		// Setting progress from code does not call the stop-tracking callback, so the test calls
		// it to commit the seek; halfway through a 60000 ms stream gives at least 30000 ms.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		settle(200);
		assertTrue(mp().getCurrentPosition() >= 30000);

		AudioManager audio = (AudioManager) tv.getSystemService(android.content.Context.AUDIO_SERVICE);
		SeekBar vol = (SeekBar) tv.findViewById(R.id.page_player_vol_bar);
		vol.setProgress(4);
		// The bar position maps onto the stream range with integer division; for example, with a
		// stream maximum of 15 and a bar maximum of 10, position 4 gives 4 * 15 / 10 = 6.
		assertEquals(4 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / vol.getMax(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tv.findViewById(R.id.page_player_vol_btn).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tv.findViewById(R.id.page_player_vol_btn).performClick();
		// Unmuting gives back the level held before muting.
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// muted a while, as the volume bar's poll runs, then unmuted
		tv.findViewById(R.id.page_player_vol_btn).performClick();
		settle(500);
		tv.findViewById(R.id.page_player_vol_btn).performClick();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void fullScreenBackAndQuality() {
		open(5, 901);
		tv.findViewById(R.id.page_player_center_play_button).performClick();
		settle(500);
		tv.findViewById(R.id.page_player_screen_button).performClick();
		// The button only asks for landscape; Robolectric does not turn the device, so rotate
		// applies the change through the controller.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tv.getRequestedOrientation());
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		// In landscape the tabs are hidden and the volume button and stream state panel are shown.
		assertEquals(View.GONE, tv.getViewPager().getVisibility());
		assertEquals(View.VISIBLE, tv.findViewById(R.id.page_player_vol_btn).getVisibility());
		assertEquals(View.VISIBLE, tv.findViewById(R.id.streamstate).getVisibility());

		tv.findViewById(R.id.gaoqing).performClick();
		assertEquals(View.VISIBLE, tv.findViewById(R.id.state).getVisibility());
		// radio1 switches to the _gq stream and radio0 back to _bq, each as a new data source on
		// the same player.
		tv.findViewById(R.id.radio1).performClick();
		settle(500);
		assertTrue(plays(mp(), server.url() + "/media/c901_gq.mp4"));
		tv.findViewById(R.id.radio0).performClick();
		settle(500);
		assertTrue(plays(mp(), server.url() + "/media/c901_bq.mp4"));

		// Back in full screen is consumed and asks for portrait instead of closing the activity.
		assertTrue(tv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.getRequestedOrientation());
		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, tv.getViewPager().getVisibility());
		assertFalse(tv.isFinishing());
		tv.findViewById(R.id.video_player_back_inner_button).performClick();
		assertTrue(tv.isFinishing());
	}

	/** The device turns as the activity asked. */
	private void rotate(int orientation) {
		// Copies the current configuration and changes only the orientation, so the rest of the
		// resources stay as they were.
		Configuration config = new Configuration(tv.getResources().getConfiguration());
		config.orientation = orientation;
		controller.configurationChange(config);
	}

	@Test
	public void wangBoItemOpensByNameWithFavouriteAndShare() {
		open(4, 902);
		assertEquals("艺苑周刊 第2期", ((TextView) tv.findViewById(R.id.video_player_title_text_view)).getText().toString());
		// The name-started item gets the same three tabs as the detailType 5 path.
		assertEquals(3, tv.getViewPager().getAdapter().getCount());
		assertEquals(View.VISIBLE, tv.findViewById(R.id.page_player_center_play_button).getVisibility());
		tv.findViewById(R.id.page_player_center_play_button).performClick();
		settle(500);
		assertTrue(plays(mp(), server.url() + "/media/c902.mp4"));
		// a past episode picked from the list is loaded again and plays (W2)
		PlayerHost.list(PlayerHost.tab(tv, PreFragment.class).getView()).performItemClick(null, 3, 3);
		settle(1500);
		assertTrue(plays(mp(), server.url() + "/media/c903.mp4"));

		tv.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		tv.findViewById(R.id.page_player_share_button).performClick();
		// Share carries the episode picked last, not the one the activity was opened with.
		assertEquals("艺苑周刊 第1期", ((Content) shadowOf(tv).getNextStartedActivity().getSerializableExtra("content")).getTitle());
	}
}
