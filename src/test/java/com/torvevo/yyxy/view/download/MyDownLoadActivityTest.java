/*
 * Robolectric tests of downloads. Items are queued from the on-demand player screen with the
 * yyxy.server property briefly pointed at a given server, then managed in MyDownLoadActivity. With
 * the test server the files finish and can be played and deleted. With a closed port they fail,
 * then are paused, resumed, cancelled and finally completed once the server is reachable again.
 */
package com.torvevo.yyxy.view.download;

import static com.torvevo.yyxy.view.video.PlayerHost.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.download.DownloadDao;
import com.torvevo.yyxy.download.DownloadInfo;
import com.torvevo.yyxy.download.DownloadService;
import com.torvevo.yyxy.view.main.MainActivity;
import com.torvevo.yyxy.view.video.PlayerHost;
import com.torvevo.yyxy.view.video.SimplePlayerActivity;
import com.torvevo.yyxy.view.video.TVLiveActivity;

/** Downloads: queued from a detail screen through the DownloadService MainActivity binds; MyDownLoadActivity. */
public class MyDownLoadActivityTest extends AppTest {

	@Before
	public void home() {
		// the DAO is a singleton that outlives a test: no rows of an earlier test
		DownloadDao.getInstance(RuntimeEnvironment.getApplication()).deleteAll(DownloadInfo.LIST_DOWNLOADING);
		DownloadDao.getInstance(RuntimeEnvironment.getApplication()).deleteAll(DownloadInfo.LIST_DOWNLOADED);
		// Runs before the service is bound and MainActivity is built, and settle lets the binding
		// complete before a test starts.
		PlayerHost.media();
		bindDownloadService();
		Robolectric.buildActivity(MainActivity.class).setup();
		settle(300);
	}

	/** The download button of that on-demand item, pressed while the server setting is {@code server}. */
	private void downloadFromDetail(int id, String server) {
		// detailType 5 with the item id opens the player screen of that item; the wait lets its
		// detail load before the button is used.
		TVLiveActivity tv = Robolectric.buildActivity(TVLiveActivity.class,
				new Intent().putExtra("detailType", 5).putExtra("detailID", id)).setup().get();
		settle(1500);
		// The server property is replaced only around the click and the queueing that follows,
		// then restored, so a download can be aimed at a closed port while the rest of the app
		// keeps the test server.
		String good = System.getProperty("yyxy.server");
		System.setProperty("yyxy.server", server);
		tv.findViewById(R.id.page_player_download_button).performClick();
		// The pressed icon on the button shows that the click was accepted and the item queued.
		assertEquals(R.drawable.video_player_download_icon_pressed,
				shadowOf(tv.findViewById(R.id.page_player_download_button).getBackground()).getCreatedFromResId());
		settle(1000);
		System.setProperty("yyxy.server", good);
	}

	private static String label(ListView list) {
		// Reads the status text of the first visible row, such as 发生错误 or 已暂停.
		return ((TextView) list.getChildAt(0).findViewById(R.id.load_item_txt_percentage)).getText().toString();
	}

	private static void dialogButton(int id) {
		// Clicks a button of the dialog opened last, which is the operation dialog of the row just
		// pressed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
	}

	@Test
	public void finishedDownloadsAreListedPlayFromTheirFileAndAreDeleted() {
		// Both items download from the test server. The first finished entry is 64 KiB, and it is
		// the one shown in row 1 of the finished tab.
		downloadFromDetail(901, server.url());
		downloadFromDetail(902, server.url());
		List<DownloadInfo> done = DownloadDao.getInstance(RuntimeEnvironment.getApplication()).getInfos(DownloadInfo.LIST_DOWNLOADED);
		assertEquals(2, done.size());
		assertEquals(64 * 1024, new File(done.get(0).getFileUrl()).length());

		MyDownLoadActivity downloads = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
		settle(500);
		ViewPager pager = (ViewPager) downloads.findViewById(R.id.activity_download_viewpager);
		assertEquals("正在下载", pager.getAdapter().getPageTitle(0));
		assertEquals("已经下载", pager.getAdapter().getPageTitle(1));
		pager.setCurrentItem(1);
		settle(500);
		// Tab 1 is the finished list; PlayerHost finds its ListView and row 1.
		ListView list = PlayerHost.list(PlayerHost.tab(downloads, DownloadedFragment.class).getView());
		View row = PlayerHost.row(list, 1);
		assertEquals("艺苑周刊 第3期", ((TextView) row.findViewById(R.id.loadcomplete_item_txt_title)).getText().toString());
		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(downloads).getNextStartedActivity();
		// Tapping a finished row plays the local file, not a URL from the server.
		assertEquals(done.get(0).getFileUrl(), play.getStringExtra("playUrl"));
		SimplePlayerActivity player = Robolectric.buildActivity(SimplePlayerActivity.class, play).setup().get();
		// The player only starts once it has a surface, so one is provided before checking
		// playback.
		PlayerHost.surface((SurfaceView) player.findViewById(R.id.simple_video_surfaceview));
		settle(300);
		assertTrue(plays(PlayerHost.player(player), done.get(0).getFileUrl()));
		assertTrue(PlayerHost.player(player).isPlaying());

		row.findViewById(R.id.loadcomplete_item_btn_operating).performClick();
		dialogButton(R.id.dialog_btn_control_deleteone);
		// Deleting one entry removes the DAO row and the file, and leaves one list row besides the
		// extra one counted in getCount().
		assertEquals("成功删除艺苑周刊 第3期", ShadowToast.getTextOfLatestToast());
		assertEquals(1, DownloadDao.getInstance(downloads).getInfos(DownloadInfo.LIST_DOWNLOADED).size());
		assertFalse(new File(done.get(0).getFileUrl()).exists());
		assertEquals(1, list.getCount() - 1);
		PlayerHost.row(list, 1).findViewById(R.id.loadcomplete_item_btn_operating).performClick();
		dialogButton(R.id.dialog_btn_control_deleteAll);
		assertEquals("删除所有成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DownloadDao.getInstance(downloads).getInfos(DownloadInfo.LIST_DOWNLOADED).size());
		assertEquals(0, list.getCount() - 1);
	}

	@Test
	public void failedDownloadsPauseResumeAndCancel() {
		// Port 1 on the loopback address has no server, so both downloads fail and stay in the
		// downloading list.
		String closed = "http://127.0.0.1:1";
		downloadFromDetail(901, closed);
		downloadFromDetail(902, closed);
		MyDownLoadActivity downloads = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
		settle(500);
		ListView list = PlayerHost.list(PlayerHost.tab(downloads, DownloadingFragment.class).getView());
		assertEquals(2, list.getCount());
		PlayerHost.row(list, 1).findViewById(R.id.load_item_btn_operating).performClick();
		// Cancelling removes that entry from both the list and the DAO, leaving one failed
		// download.
		dialogButton(R.id.dialog_btn_control_canle);
		assertEquals(1, list.getCount());
		assertEquals(1, DownloadDao.getInstance(downloads).getInfos(DownloadInfo.LIST_DOWNLOADING).size());
		assertEquals("发生错误", label(list));
		// A tap on a failed row pauses it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		settle(300);
		assertEquals("已暂停", label(list));

		String good = System.getProperty("yyxy.server");
		// Resuming while the server is still unreachable fails again, with a connection toast and
		// the error state.
		System.setProperty("yyxy.server", closed);
		list.performItemClick(list.getChildAt(0), 0, 0);
		settle(1000);
		System.setProperty("yyxy.server", good);
		assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals("发生错误", label(list));

		list.getChildAt(0).findViewById(R.id.load_item_btn_operating).performClick();
		// The dialog's load button also puts the failed row back to paused.
		dialogButton(R.id.dialog_btn_control_load);
		settle(300);
		assertEquals("已暂停", label(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		settle(1500);
		boolean progress = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Every broadcast sent so far is scanned; one refresh with the downloading state is
			// enough to set progress.
			progress |= DownloadService.ACTION_REFRESH_PROGRESS.equals(i.getAction()) && i.getIntExtra("STATUS", 0) == DownloadInfo.STATE_DOWNLOADING;
		}
		assertTrue(progress);
		// The finished download leaves the downloading list and is the one entry of the finished
		// list.
		assertEquals(0, list.getCount());
		assertEquals(1, DownloadDao.getInstance(downloads).getInfos(DownloadInfo.LIST_DOWNLOADED).size());
	}
}
