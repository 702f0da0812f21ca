/*
 * Drives the browse side of BaoliaoMainActivity and its detail screen under Robolectric, against
 * the test server's baoliao.json. It covers the tabs' login gate, the home pager's category lists
 * with paging and refresh, the detail screen's text, images, audio, video tiles and sharing, a
 * failed load, and the home page's recommended block. Helpers such as open, view, tab, login,
 * until, settle, pull and texts are inherited. The texts output is checked for strings each
 * followed by "|".
 */
package com.torvevo.yyxy.view.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.home.manager.HomeBaoLiaoManager;
import com.torvevo.yyxy.view.house.VideoPlayerActivity;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;
import com.torvevo.yyxy.widget.VolumeDialog;

public class BaoliaoBrowseTest extends BaoliaoTest {

	@Test
	public void tabsButHomeAskForLoginAndOpenAfterIt() {
		// Logged out, opening drafts shows a toast and starts the login screen for a result with
		// LOAD_CODE_DRAFTS. Home stays selected and no drafts view is created.
		login(false);
		BaoliaoMainActivity a = open(new Intent());
		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		assertNotNull(view(a, "home"));
		tab(a, "drafts");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UserLoginRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(BaoliaoMainActivity.LOAD_CODE_DRAFTS, login.requestCode);
		assertEquals("home", tabs.getCurrentTabTag());
		assertEquals(null, view(a, "drafts"));

		// login(true) comes before the result is delivered, so on RESULT_OK the screen sees a
		// logged-in user and moves to drafts.
		login(true);
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		settle(300);
		assertEquals("drafts", tabs.getCurrentTabTag());
		// Tabs switch by showing and hiding fragments: home stays in the fragment manager, hidden.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("drafts").isVisible());
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("home").isHidden());
	}

	@Test
	public void homePagesCategoriesAndPagesEachListBothWays() throws Exception {
		JSONArray programs = server.json("baoliao.json").getJSONArray("programs");
		// Appends nine copies of the first programme with ids 201 to 209 and recommend 0, so the
		// first category has more entries than one page holds.
		for (int i = 0; i < 9; i++) {
			programs.put(new JSONObject(programs.getJSONObject(0).toString()).put("id", 201 + i).put("recommend", 0));
		}
		BaoliaoMainActivity a = open(new Intent());
		ViewPager pager = (ViewPager) view(a, "home").findViewById(R.id.index_pager);
		until(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
		assertTrue(texts(view(a, "home")).contains("校园|演出|生活|"));
		PullToRefreshListView list = (PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.pull_refresh_list);
		ListView rows = list.getRefreshableView();
		// Row 0 is a header, so 11 rows mean a first page of ten items, and position 1 holds the
		// newest, 209.
		until(() -> rows.getCount() == 11);
		ContentBaoliao newest = (ContentBaoliao) rows.getItemAtPosition(1);
		assertEquals(209, newest.getId());

		// Pulling up loads the next page, which adds one row, the oldest, 101. A second pull finds
		// nothing more, so a toast shows and the count stays 12.
		pull(list, false);
		until(() -> rows.getCount() == 12);
		assertEquals(101, ((ContentBaoliao) rows.getItemAtPosition(11)).getId());
		pull(list, false);
		until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows.getCount());
		// A refresh reloads only the first page, so the count returns to 11.
		list.setRefreshing();
		until(() -> rows.getCount() == 11);

		pager.setCurrentItem(1);
		settle(300);
		// rows still belongs to the first page, so clicking its position 1 opens the detail for
		// 209. The second page's own list holds a header plus 103.
		rows.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(BaoLiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(209, detail.getIntExtra("BID", 0));
		ListView second = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(() -> second.getCount() == 2);
		assertEquals(103, ((ContentBaoliao) second.getItemAtPosition(1)).getId());
	}

	@Test
	public void detailShowsTheTipOffPlaysItsAudioAndShares() throws Exception {
		String audio = server.url() + "/media/bl101.amr";
		// Registers a 60 s duration for the audio URL so ShadowMediaPlayer can prepare it. The
		// seek bar's max of 60000 and the "01:00" text both come from this duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
		BaoLiaoDetailActivity d = Robolectric.buildActivity(BaoLiaoDetailActivity.class,
				new Intent().putExtra("BID", 101)).setup().get();
		until(() -> d.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		String shown = texts(d.findViewById(android.R.id.content));
		// Each string must appear followed by "|", so the match has to end exactly where a shown
		// text ends.
		for (String text : new String[] {"琴房新添三角钢琴", "三号楼", "报料人：李同学", "2026-12-15 10:20", "三号楼琴房今天搬进了两台三角钢琴。", "谢谢报料。"}) {
			assertTrue(text, shown.contains(text + "|"));
		}
		ViewGroup images = (ViewGroup) d.findViewById(R.id.image_layout);
		assertEquals(2, images.getChildCount());
		// Tapping the second image shows the full-size view, tagged with that image's URL; tapping
		// the full-size view hides it again.
		images.getChildAt(1).findViewById(R.id.image_item).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.rt_show_image).getVisibility());
		assertEquals(server.url() + "/img/bl101b.png", d.findViewById(R.id.show_image).getTag());
		d.findViewById(R.id.show_image).performClick();
		assertEquals(View.GONE, d.findViewById(R.id.rt_show_image).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.video_layout).getVisibility());

		d.findViewById(R.id.play_btn).performClick();
		SeekBar seek = (SeekBar) d.findViewById(R.id.progress_seekbar);
		until(() -> seek.getMax() == 60000 && seek.getProgress() > 0);
		assertEquals("01:00", ((TextView) d.findViewById(R.id.duration_time_text)).getText().toString());
		d.findViewById(R.id.volume_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof VolumeDialog);

		// The share intent carries a Content whose image is the first picture. Its refUrl serves a
		// page headed with the tip-off's title.
		d.findViewById(R.id.activity_share).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		Content c = (Content) share.getSerializableExtra("content");
		assertEquals(server.url() + "/img/bl101a.png", c.getImg_url());
		assertTrue(HttpUtils.getContent(c.getRefUrl()).contains("<h1>琴房新添三角钢琴</h1>"));
	}

	@Test
	public void detailVideoTilesOpenThePlayerAndAMissingTipOffFails() {
		BaoLiaoDetailActivity d = Robolectric.buildActivity(BaoLiaoDetailActivity.class,
				new Intent().putExtra("BID", 102)).setup().get();
		ViewGroup videos = (ViewGroup) d.findViewById(R.id.video_layout);
		until(() -> videos.getChildCount() == 2);
		// Of the two video tiles, only the second shows its status text, and this tip-off has no
		// audio section.
		assertEquals(View.GONE, videos.getChildAt(0).findViewById(R.id.status_text).getVisibility());
		assertEquals(View.VISIBLE, videos.getChildAt(1).findViewById(R.id.status_text).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.audio_layout).getVisibility());
		videos.getChildAt(0).findViewById(R.id.video_icon).performClick();
		Intent player = shadowOf(d).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(server.url() + "/media/bl102.mp4", player.getStringExtra("playUrl"));

		// Id 999 is not in the server's data, so loading ends with the failure toast.
		BaoLiaoDetailActivity missing = Robolectric.buildActivity(BaoLiaoDetailActivity.class,
				new Intent().putExtra("BID", 999)).setup().get();
		until(() -> missing.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeBlockShowsRecommendedTipOffsAndOpensThem() {
		Activity home = Robolectric.setupActivity(Activity.class);
		// The block is built on a bare Activity, so the activities it starts are recorded by that
		// activity's shadow; getLayout(0) gives the block's view.
		HomeBaoLiaoManager block = new HomeBaoLiaoManager(home.getLayoutInflater(), home);
		ListView rows = (ListView) block.getLayout(0).findViewById(R.id.home_list_baoliao_section_listview);
		until(() -> rows.getCount() == 3);
		View first = rows.getAdapter().getView(0, null, rows);
		// Each row's tag holds its ContentBaoliao, and the first recommended entry is 103 with its
		// image URL from the server.
		assertEquals(103, ((ContentBaoliao) first.getTag()).getId());
		assertEquals(server.url() + "/img/bl103.png", ((ContentBaoliao) first.getTag()).getImgUrl());
		rows.performItemClick(first, 0, 0);
		assertEquals(103, shadowOf(home).getNextStartedActivity().getIntExtra("BID", 0));
		block.getLayout(0).findViewById(R.id.home_list_baoliao_section_more_layout).performClick();
		assertEquals(BaoliaoMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

}
