/*
 * Opens the audio and video detail page the way a list tap does. It passes a type-3 item with id
 * 901 to DetailHandler and builds the activity from the intent that starts. The tests then check
 * the shown fields, autoplay and the favourite, download and share buttons. The background helper
 * reads which drawable a button was given, which is how the pressed or idle state of favourite and
 * download is checked.
 */
package com.torvevo.yyxy.view.video;

import static com.torvevo.yyxy.view.video.PlayerHost.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.download.DownloadDao;
import com.torvevo.yyxy.download.DownloadInfo;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.handle.FavoriteHandler;
import com.torvevo.yyxy.view.main.MainActivity;
import com.torvevo.yyxy.view.share.ShareActivity;

/** The audio and video detail page, opened by DetailHandler for a type-3 list item. */
public class NewsYyDetailVoidActivityTest extends AppTest {

	private NewsYyDetailVoidActivity detail;

	@Before
	public void open() {
		PlayerHost.media();
		Application app = RuntimeEnvironment.getApplication();
		Content item = new Content();
		item.setId(901);
		item.setType(3);
		// Started from the application context, so the intent is read off the application's shadow
		// rather than an activity's.
		new DetailHandler().openDetailActivity(3, item, app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsYyDetailVoidActivity.class.getName(), intent.getComponent().getClassName());
		detail = Robolectric.buildActivity(NewsYyDetailVoidActivity.class, intent).setup().get();
		settle(1500);
	}

	private int background(int id) {
		// Returns the resource id the button's background drawable was created from, so icon
		// states compare as ids.
		return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheDetailItsStateAndPlays() {
		assertEquals("艺苑周刊 第3期", text(detail, R.id.tv_detail_title));
		assertEquals("艺苑周刊", text(detail, R.id.tv_drtail_sectiontitle));
		assertEquals("2026-12-12 20:00", text(detail, R.id.tv_datail_created));
		assertEquals("本期走进作曲系的排练厅。", text(detail, R.id.tv_info));
		assertEquals(R.drawable.video_player_favorite_icon, background(R.id.page_player_favorite_button));
		assertEquals(R.drawable.video_player_download_icon, background(R.id.page_player_download_button));
		assertTrue(plays(detail.mVideoPlayer.mpHandler.getMediaPlayer(), server.url() + "/media/c901_bq.mp4"));
		// Unlike the TVLiveActivity items, this page starts playing once loaded, with no tap.
		assertTrue(detail.mVideoPlayer.mpHandler.isPlaying());
	}

	@Test
	public void favouriteDownloadAndShare() {
		detail.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Content c = new Content();
		c.setId(901);
		assertTrue(FavoriteHandler.isZDFavorite(c));
		assertEquals(R.drawable.video_player_favorite_icon_pressed, background(R.id.page_player_favorite_button));

		bindDownloadService();
		// The download service is bound and a main activity is set up before the download button
		// is tapped.
		Robolectric.buildActivity(MainActivity.class).setup();
		detail.findViewById(R.id.page_player_download_button).performClick();
		assertEquals(R.drawable.video_player_download_icon_pressed, background(R.id.page_player_download_button));
		settle(1000);
		java.util.List<DownloadInfo> list = DownloadDao.getInstance(detail).getInfos(DownloadInfo.LIST_DOWNLOADED);
		// The entry just finished is the last one in the downloaded list.
		DownloadInfo done = list.get(list.size() - 1);
		// The download fetches the plain c901.mp4 address, not the _bq stream the player uses.
		assertEquals(server.url() + "/media/c901.mp4", done.getLoadUrl());
		assertEquals("艺苑周刊 第3期", done.getName());

		detail.findViewById(R.id.page_player_share_button).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("艺苑周刊 第3期", ((Content) share.getSerializableExtra("content")).getTitle());
	}
}
