/*
 * Checks the favourites screen against FavoriteHandler. Videos added with addZDFavourite are read
 * back by MyCollectActivity once pending tasks run, and they are listed in the order added. A tap
 * opens NewsYyDetailVoidActivity with the content id, the edit button shows row check boxes, and
 * long presses delete rows from both the adapter and getMyLiveChannel's list. A second test stores
 * a favourite with no image address and expects null back.
 */
package com.torvevo.yyxy.view.mycollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.handle.FavoriteHandler;
import com.torvevo.yyxy.view.video.NewsYyDetailVoidActivity;

public class MyCollectActivityTest extends AppTest {

	/** A video kept as a favourite, as its detail screen keeps it. */
	private static void favourite(int id, String title) {
		Content c = new Content();
		c.setId(id);
		c.setTitle(title);
		// Every favourite gets section "31" and an image under the test server; the second test
		// leaves the image out to check that case.
		c.setSection_id("31");
		c.setImg_url(server.url() + "/img/v" + id + ".png");
		FavoriteHandler.addZDFavourite(c);
	}

	@Test
	public void theFavouritesAreListedOpenTheirDetailAndAreDeleted() {
		favourite(201, "新年音乐会");
		favourite(202, "钢琴独奏会");
		favourite(203, "室内乐之夜");
		MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		awaitTasks();
		ListView list = (ListView) a.findViewById(R.id.lv_base_listview);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 holds the second favourite added, 202, so the list keeps insertion order.
		assertEquals("钢琴独奏会", ((Content) list.getItemAtPosition(1)).getTitle());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = next();
		assertEquals(NewsYyDetailVoidActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(202, detail.getIntExtra("contentId", 0));

		// edit shows the check boxes
		View edit = a.findViewById(R.id.btn_edit);
		edit.performClick();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.news_checkbox).getVisibility());

		// A long press on row 1 leaves two rows and two stored favourites; the next one, on row 0
		// with last argument 1, clears both.
		longPress(list, 1, 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, FavoriteHandler.getMyLiveChannel().size());
		longPress(list, 0, 1);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, FavoriteHandler.getMyLiveChannel().size());
	}

	@Test
	public void aFavouriteWithoutAnImageIsReadBackWithoutOne() {
		Content c = new Content();
		c.setId(204);
		c.setTitle("弦乐四重奏");
		c.setSection_id("31");
		FavoriteHandler.addZDFavourite(c);
		assertEquals("弦乐四重奏", FavoriteHandler.getMyLiveChannel().get(0).getTitle());
		// A favourite stored without an image reads back with a null image address.
		assertNull(FavoriteHandler.getMyLiveChannel().get(0).getImg_url());
	}
}
