/*
 * Robolectric tests of albums. The album list opens an album whose detail screen shows a counter
 * and a caption for each picture. A tap toggles the top and bottom bars, and the buttons save the
 * picture shown, add the album to favourites, and open the comment and share screens with the
 * album. Further checks keep the shown picture across a restart and page through the album list.
 */
package com.torvevo.yyxy.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.view.FrontTest;
import com.torvevo.yyxy.view.comment.CommentMainActivity;
import com.torvevo.yyxy.view.share.ShareActivity;

public class GalleryTest extends FrontTest {

	@Test
	public void albumOpensItsPicturesWithCaptionsBarsDownloadFavouriteCommentsAndShare() {
		GalleryMainActivity albums = start(GalleryMainActivity.class);
		ListView rows = ((PullToRefreshListView) albums.findViewById(R.id.fragment_pulltorefreshlistview)).getRefreshableView();
		// One extra row plus the two albums of the fixture data.
		assertEquals(1 + 2, rows.getCount());
		// Position 1 is the first album, with content id 401.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
		Intent intent = next();
		assertEquals(GalleryDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(401, intent.getIntExtra("contentId", 0));

		GalleryDetailActivity screen = start(GalleryDetailActivity.class, intent);
		assertEquals("校园雪景", text(screen, R.id.gallery_detail_title_textview));
		assertEquals("1", text(screen, R.id.gallery_detail_num_textview));
		assertEquals("3", text(screen, R.id.gallery_detail_allnum_textview));
		assertEquals("琴房前的雪", text(screen, R.id.gallery_detail_introduce_textview));
		((ViewPager) screen.findViewById(R.id.gallery_detail_viewpager)).setCurrentItem(1);
		assertEquals("2", text(screen, R.id.gallery_detail_num_textview));
		assertEquals("图书馆的雪", text(screen, R.id.gallery_detail_introduce_textview));

		// a tap on the picture hides both bars, the next one shows them
		GalleryDetailActivity.OnViewPagerListener tap = screen.new OnViewPagerListener();
		tap.onPhotoTap(null, 0.5f, 0.5f);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.topbar).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.bottomtext).getVisibility());
		tap.onPhotoTap(null, 0.5f, 0.5f);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.topbar).getVisibility());

		screen.findViewById(R.id.gallery_detail_download_btn).performClick();
		// The toast text after its prefix is the path of the saved file, which is named after the
		// second picture, the one shown.
		until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到："));
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("已保存到：".length()));
		assertEquals("c401b.png", saved.getName());
		assertTrue(saved.length() > 0);

		screen.findViewById(R.id.gallery_detail_favorite_btn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The favourite is stored once in the local database for content 401.
		assertEquals(1, new ContentService(RuntimeEnvironment.getApplication()).getCountByNewsId(401));

		screen.findViewById(R.id.activity_comment_button).performClick();
		Intent comments = next();
		assertEquals(CommentMainActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(401, ((Content) comments.getSerializableExtra("content")).getId());
		screen.findViewById(R.id.gallery_detail_share_btn).performClick();
		Intent share = next();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("校园雪景", ((Content) share.getSerializableExtra("content")).getTitle());
	}

	@Test
	public void backOnTheDetailTheDownloadSavesThePictureShown() {
		Content album = new Content();
		album.setId(401);
		album.setType(6);
		// The album starts without the saved file of an earlier run, so the save below must write
		// it again.
		new File(Environment.getExternalStorageDirectory(), "YangYinCollege/download/c401b.png").delete();
		ActivityController<GalleryDetailActivity> detail = Robolectric.buildActivity(GalleryDetailActivity.class,
				new Intent().putExtra("content", album).putExtra("contentId", 401)).setup();
		settle(2500);
		((ViewPager) detail.get().findViewById(R.id.gallery_detail_viewpager)).setCurrentItem(1);
		// back from the comments: the screen loads its pictures again
		detail.pause().stop().restart().start().resume();
		settle(2500);
		// After the reload the counter is still 2, so the second picture stays selected, and the
		// download saves that picture.
		assertEquals("2", text(detail.get(), R.id.gallery_detail_num_textview));
		detail.get().findViewById(R.id.gallery_detail_download_btn).performClick();
		until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到："));
		assertEquals("c401b.png", new File(ShadowToast.getTextOfLatestToast().substring("已保存到：".length())).getName());
	}

	@Test
	public void albumListPagesUpAndReloadsDown() throws Exception {
		// Ten albums of type 6 are added to the two of the fixture. The first page shows 10,
		// pulling with false adds the remaining 2 (1 + 12), and pulling with true reloads the
		// first page (1 + 10).
		JSONArray contents = seed("contents");
		for (int i = 1; i <= 10; i++) {
			contents.put(new JSONObject().put("id", 800 + i).put("type", 6).put("category", 0).put("title", "图集" + i)
					.put("img_url", server.url() + "/img/g.png"));
		}
		GalleryMainActivity albums = start(GalleryMainActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) albums.findViewById(R.id.fragment_pulltorefreshlistview);
		assertEquals(1 + 10, list.getRefreshableView().getCount());
		pull(list, false);
		assertEquals(1 + 12, list.getRefreshableView().getCount());
		pull(list, true);
		assertEquals(1 + 10, list.getRefreshableView().getCount());
	}
}
