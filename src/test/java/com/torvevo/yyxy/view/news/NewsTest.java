/*
 * Tests the news list and detail screens against the test server's seeded data. YyNewsListActivity
 * is started with a channel type and holds one ContentFragment tab per category, which the list
 * helper finds by its "id" argument; rows and the recommended header pager are read from that
 * tab's pull-to-refresh list. Extra contents are appended to the served "contents" array to force
 * paging. NewsDetailActivity is driven by pageFinished, which fires the WebView's page-loaded
 * callback and waits for the javascript call that fills the page. Favourite, history, text size,
 * video, comment, share and image paths are then checked.
 */
package com.torvevo.yyxy.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.database.HistoryService;
import com.torvevo.yyxy.stub.StubServer;
import com.torvevo.yyxy.view.FrontTest;
import com.torvevo.yyxy.view.business.BusinessDetailActivity;
import com.torvevo.yyxy.view.channel.WaittingActivity;
import com.torvevo.yyxy.view.channel.handler.ClickHandler;
import com.torvevo.yyxy.view.comment.CommentMainActivity;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;
import com.torvevo.yyxy.view.video.PlayerHost;
import com.torvevo.yyxy.view.video.SimplePlayerActivity;

public class NewsTest extends FrontTest {

	@Test
	public void channelListShowsCategoryTabsAndOpensDetails() {
		// Channel type 1 must yield two category tabs, whose titles are checked in order.
		YyNewsListActivity screen = start(YyNewsListActivity.class, "type", 1);
		ViewPager tabs = (ViewPager) screen.findViewById(R.id.yy_news_list_viewpager);
		assertEquals(2, tabs.getAdapter().getCount());
		assertEquals("校园新闻", tabs.getAdapter().getPageTitle(0));
		assertEquals("通知公告", tabs.getAdapter().getPageTitle(1));
		View list = list(screen, 11);
		// the header pager of the recommended items, then the rows
		ViewPager header = (ViewPager) list.findViewById(R.id.vp_recommend_viewpager);
		assertEquals(2, header.getAdapter().getCount());
		ListView rows = ((PullToRefreshListView) list).getRefreshableView();
		assertEquals("新学期开学典礼举行", ((Content) rows.getItemAtPosition(2)).getTitle());
		// Two rows come before the three contents, so position 2 holds the first content, and
		// position 3, tapped next, opens id 102.
		assertEquals(1 + 1 + 3, rows.getCount());
		rows.performItemClick(rows, 3, 0);
		Intent detail = next();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("contentId", 0));
		// The recommended header image opens id 101, the same content that heads the rows.
		header.findViewById(R.id.recommend_image).performClick();
		assertEquals(101, next().getIntExtra("contentId", 0));
	}

	@Test
	public void theRecommendedPagerDropsThePagesItDestroys() throws Exception {
		// Items appended to the seeded array are served with the list, so the four recommended
		// ones in category 12 fill the header pager.
		JSONArray contents = seed("contents");
		for (int i = 1; i <= 4; i++) {
			contents.put(new JSONObject().put("id", 900 + i).put("type", 1).put("category", 12).put("recommend", 1).put("title", "推荐" + i)
					.put("img_url", server.url() + "/img/n.png"));
		}
		ViewPager header = (ViewPager) list(start(YyNewsListActivity.class, "type", 1), 12).findViewById(R.id.vp_recommend_viewpager);
		// ViewPager keeps the current page and its neighbour, so after the jump to page 3 and back
		// to 0, any destroyed page left attached would push the child count above 2.
		header.setCurrentItem(3, false);
		header.setCurrentItem(0, false);
		// pages 0 and 1 stand, each once
		assertEquals(2, header.getChildCount());
	}

	@Test
	public void contentListPagesAndAChannelWithoutCategoriesFails() throws Exception {
		JSONArray contents = seed("contents");
		// Eleven extra items in category 12 push its list past one page of ten.
		for (int i = 1; i <= 11; i++) {
			contents.put(new JSONObject().put("id", 900 + i).put("type", 1).put("category", 12).put("title", "通知" + i)
					.put("img_url", server.url() + "/img/n.png"));
		}
		YyNewsListActivity screen = start(YyNewsListActivity.class, "type", 1, "title", "新闻");
		assertEquals("新闻", text(screen, R.id.activity_title_text_view));
		PullToRefreshListView list = list(screen, 12);
		ListView rows = list.getRefreshableView();
		// The first page gives one row before the contents, then ten contents.
		assertEquals(1 + 10, rows.getCount());
		// a pull-up whose request fails brings nothing, and the next one asks for that page again
		StubServer.Route contentList = server.action("get_content_list");
		// With a route that returns null the next request fails; the saved route is put back in
		// finally so the following pull is served.
		server.action("get_content_list", req -> null);
		try {
			pull(list, false);
		} finally {
			server.action("get_content_list", contentList);
		}
		// A failed pull-up adds nothing, and the next pull asks for the same page again rather
		// than skipping it.
		assertEquals(1 + 10, rows.getCount());
		pull(list, false);
		// The second page brings the last three contents, so 13 follow the first row and 通知11 ends
		// the list.
		assertEquals(1 + 13, rows.getCount());
		assertEquals("通知11", ((Content) rows.getItemAtPosition(13)).getTitle());
		// A pull-down reloads only the first page, dropping back to ten contents, with the first
		// seeded notice at position 1.
		pull(list, true);
		assertEquals(1 + 10, rows.getCount());
		assertEquals("图书馆寒假开放时间", ((Content) rows.getItemAtPosition(1)).getTitle());

		// A channel type with no categories ends in the 数据加载失败 toast.
		start(YyNewsListActivity.class, "type", 9);
		assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyChannelTileListsItsCategoriesAndAWeatherRowOpensItsBusiness() {
		// the tiles 直播, 爆料, 天气, 广播, 美食 and 点播推荐 (before the home page gives a video type)
		HomeMainChannel.videotype = 0;
		Activity home = Robolectric.buildActivity(WaittingActivity.class).setup().get();
		// Each pair holds a channel type and the category id of the tab read from its screen;
		// ClickHandler.openChannel's intent is fed to a new YyNewsListActivity.
		int[][] tiles = {{2, 21}, {4, 41}, {6, 61}, {7, 71}, {8, 81}, {11, 91}};
		PullToRefreshListView[] lists = new PullToRefreshListView[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			ClickHandler.openChannel(new HomeMainChannel(tiles[i][0]), home);
			YyNewsListActivity screen = start(YyNewsListActivity.class, next());
			assertEquals(2, ((ViewPager) screen.findViewById(R.id.yy_news_list_viewpager)).getAdapter().getCount());
			lists[i] = list(screen, tiles[i][1]);
			assertTrue(lists[i].getRefreshableView().getCount() > 1);
		}
		// lists[4] is channel type 8, category 81; its first page of ten grows by one row on
		// pull-up.
		ListView food = lists[4].getRefreshableView();
		assertEquals(1 + 10, food.getCount());
		pull(lists[4], false);
		assertEquals(1 + 11, food.getCount());

		// lists[2] is channel type 6, category 61; its row at position 2 opens
		// BusinessDetailActivity, whose title, address and phone are checked.
		ListView shops = lists[2].getRefreshableView();
		shops.performItemClick(shops, 2, 0);
		Activity shop = start(BusinessDetailActivity.class, next());
		assertEquals("暨阳湖农家菜", text(shop, R.id.business_detail_title));
		assertEquals("张家港市暨阳湖东路20号", text(shop, R.id.business_address_text));
		assertEquals("0512-58680003", text(shop, R.id.business_telephone_text));
	}

	@Test
	public void newsDetailShowsTheTextAndKeepsSizeFavouriteAndHistory() throws Exception {
		NewsDetailActivity screen = start(NewsDetailActivity.class, "contentId", 101, "contentType", 1);
		WebView web = pageFinished(screen);
		String text = "<p>全校师生在礼堂参加了新学期开学典礼。</p><img src=\"" + server.url() + "/img/c101b.png\"/>";
		// The detail text is URL-encoded as UTF-8 for the setIntro call, while getIntro returns it
		// unencoded.
		assertEquals("javascript:setIntro('" + URLEncoder.encode(text, "UTF-8") + "')", shadowOf(web).getLastLoadedUrl());
		assertEquals(text, screen.getIntro());
		Context app = RuntimeEnvironment.getApplication();
		// Opening a detail records it once in the history store.
		assertEquals(1, new HistoryService(app).getCountByNewsId(101));

		screen.findViewById(R.id.news_detail_size_btn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.news_detail_size_layout).getVisibility());
		screen.findViewById(R.id.news_detail_size_big_btn).performClick();
		// The big-size button sends setTextSize(3), hides the size panel, and keeps 3 under
		// textSize in the shareTextSize preferences.
		assertEquals("javascript:setTextSize(3);", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, screen.findViewById(R.id.news_detail_size_layout).getVisibility());
		assertEquals(3, app.getSharedPreferences("shareTextSize", 0).getInt("textSize", 0));
		// the next detail takes the kept size (-1) when its text is shown
		NewsDetailActivity other = start(NewsDetailActivity.class, "contentId", 103);
		other.setTextSize(-1);
		assertEquals("javascript:setTextSize(3);", shadowOf((WebView) other.findViewById(R.id.news_detail_introduce_webview)).getLastLoadedUrl());

		// The favourite button toggles: the first click adds id 101 to ContentService and the
		// second removes it, each with its own toast.
		screen.findViewById(R.id.news_detail_favorite_btn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new ContentService(app).getCountByNewsId(101));
		screen.findViewById(R.id.news_detail_favorite_btn).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new ContentService(app).getCountByNewsId(101));
	}

	@Test
	public void newsDetailOpensCommentsShareImagesAndVideo() {
		NewsDetailActivity screen = start(NewsDetailActivity.class, "contentId", 201, "contentType", 3);
		WebView web = pageFinished(screen);
		// After the text is set, a content of type 3 also gets showVideoBtn with its cover image
		// address as the last call.
		assertEquals("javascript:showVideoBtn('" + server.url() + "/img/c201.png')", shadowOf(web).getLastLoadedUrl());
		// playVideo starts SimplePlayerActivity with the stream address as playUrl.
		screen.playVideo();
		Intent play = next();
		assertEquals(SimplePlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(server.url() + "/media/c201.mp4", play.getStringExtra("playUrl"));

		screen.findViewById(R.id.activity_comment_button).performClick();
		Intent comments = next();
		assertEquals(CommentMainActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(201, ((Content) comments.getSerializableExtra("content")).getId());
		screen.findViewById(R.id.news_detail_comment_edit_btn).performClick();
		assertEquals(UserLoginRegisterActivity.class.getName(), next().getComponent().getClassName());
		screen.findViewById(R.id.news_detail_share_btn).performClick();
		Intent share = next();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("新年音乐会", ((Content) share.getSerializableExtra("content")).getTitle());

		// showBigImg passes the address as imgURL, and NewsImageDetailActivity started with that
		// intent must show its image view.
		screen.showBigImg(server.url() + "/img/c201b.png");
		Intent image = next();
		assertEquals(server.url() + "/img/c201b.png", image.getStringExtra("imgURL"));
		NewsImageDetailActivity big = start(NewsImageDetailActivity.class, image);
		assertTrue(big.findViewById(R.id.news_image_detail_image).isShown());

		// a detail without a stream has nothing to play
		NewsDetailActivity plain = start(NewsDetailActivity.class, "contentId", 102);
		pageFinished(plain);
		// Id 102 has no stream, so playVideo gives a toast instead of starting a player.
		plain.playVideo();
		assertEquals("暂无播放地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVideoNewsItemShowsItsCommentCountAndPlaysItsPreRollFirst() {
		PlayerHost.media();
		ListView rows = list(start(YyNewsListActivity.class, "type", 1), 11).getRefreshableView();
		// Row 4 is the third content of category 11; its detail must show a comment count of 1.
		rows.performItemClick(rows, 4, 0);
		NewsDetailActivity detail = start(NewsDetailActivity.class, next());
		pageFinished(detail);
		assertEquals("1", text(detail, R.id.activity_comment_textview));
		detail.playVideo();
		SimplePlayerActivity player = start(SimplePlayerActivity.class, next());
		PlayerHost.surface((SurfaceView) player.findViewById(R.id.page_player_surfaceviewADS));
		PlayerHost.surface((SurfaceView) player.findViewById(R.id.simple_video_surfaceview));
		settle(1000);
		// After 1000 ms the pre-roll player must be playing ad_pre.mp4 while the main player is
		// not yet playing.
		assertTrue(PlayerHost.plays(PlayerHost.ad(player), server.url() + "/media/ad_pre.mp4"));
		assertFalse(PlayerHost.player(player).isPlaying());
	}

	/** The device loaded the page asset: the detail is fetched and pushed into the page. */
	private static WebView pageFinished(NewsDetailActivity screen) {
		WebView web = (WebView) screen.findViewById(R.id.news_detail_introduce_webview);
		// The WebView first loads the local shownews.html asset; because no real load completes
		// under Robolectric, onPageFinished is fired by hand.
		assertEquals("file:///android_asset/shownews.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/shownews.html");
		// Polls until the last loaded address is a javascript:set… call, such as setIntro, which
		// shows that the fetched detail reached the page.
		until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:set"));
		return web;
	}

	/** The list of the category's tab. */
	private static PullToRefreshListView list(YyNewsListActivity screen, int category) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			// Tabs are matched by the category id in the fragment's arguments, not by their
			// position.
			if (f instanceof ContentFragment && f.getArguments().getInt("id") == category) {
				return (PullToRefreshListView) f.getView().findViewById(R.id.my_listview_base);
			}
		}
		// A category with no tab fails the test instead of returning null.
		throw new AssertionError("no tab of category " + category);
	}
}
