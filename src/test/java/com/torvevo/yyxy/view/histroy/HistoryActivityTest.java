/*
 * Checks the viewing history screen end to end. Contents are recorded through IsLookedUtil with
 * differing type and type id, the screen is built, and once pending tasks have run its list must
 * hold the three records in the order they were recorded. A tap on each row must start the detail
 * screen that matches its type, carrying the id either as an int extra or inside the serialized
 * Content. Long presses must remove rows from both the adapter and the HistoryService store.
 */
package com.torvevo.yyxy.view.histroy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.HistoryService;
import com.torvevo.yyxy.utils.IsLookedUtil;
import com.torvevo.yyxy.view.gallery.GalleryDetailActivity;
import com.torvevo.yyxy.view.news.NewsDetailActivity;
import com.torvevo.yyxy.view.video.NewsYyDetailVoidActivity;

public class HistoryActivityTest extends AppTest {

	/** Records a content as viewed, with the type and type id its detail screen gives it. */
	private static void viewed(int id, String title, int type, int typeid) {
		Content c = new Content();
		c.setId(id);
		c.setTitle(title);
		c.setType(type);
		c.setTypeid(typeid);
		IsLookedUtil.isLookedStatus(c, RuntimeEnvironment.getApplication());
	}

	private static Intent tap(ListView list, int position) {
		// The clicked view is the visible child at that position, and the position also serves as
		// the row id; the intent the click starts is then taken with next().
		list.performItemClick(list.getChildAt(position), position, position);
		return next();
	}

	@Test
	public void theViewedContentsAreListedOpenTheirDetailAndAreDeleted() throws Exception {
		viewed(201, "新年音乐会", 2, 0); // a video played on its detail screen
		viewed(401, "校园雪景", 6, 6); // a gallery
		viewed(101, "新学期开学典礼举行", 1, 1); // a news item
		HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// The list is read only after pending tasks have run, so the count reflects the loaded
		// history.
		awaitTasks();
		ListView list = (ListView) a.findViewById(R.id.lv_base_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("新年音乐会", ((Content) list.getItemAtPosition(0)).getTitle());
		// Rows keep the recording order: position 0 is the video 201, position 1 the gallery 401,
		// and position 2 the news item 101.
		Intent detail = tap(list, 0);
		assertEquals(NewsYyDetailVoidActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(201, detail.getIntExtra("contentId", 0));
		detail = tap(list, 1);
		assertEquals(GalleryDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A gallery detail receives the whole Content as a serializable extra rather than a
		// contentId int.
		assertEquals(401, ((Content) detail.getSerializableExtra("content")).getId());
		detail = tap(list, 2);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("contentId", 0));

		// The first long press on row 0 removes only that record: the adapter drops from 3 rows to
		// 2, and history no longer counts id 201.
		longPress(list, 0, 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(0, new HistoryService(a).getCountByNewsId(201));
		// The second long press, with a different last argument, leaves the list empty, and both
		// remaining ids are gone from the store.
		longPress(list, 0, 1);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new HistoryService(a).getCountByNewsId(401));
		assertEquals(0, new HistoryService(a).getCountByNewsId(101));
	}
}
