/*
 * Tests the content search screens against the stub server's seeded contents. A search is typed
 * into SearchMainActivity and the results list is read once it settles. The tests then check the
 * detail screen each result opens, the stored keyword history and its footer, the empty-word and
 * no-result messages, paging of ten rows per page, and the video-only search in
 * VideoSearchActivity. Row counts are written as "extra rows + items" because each list holds one
 * row that is not an item, so the first item sits at position 1.
 */
package com.torvevo.yyxy.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.view.FrontTest;
import com.torvevo.yyxy.view.gallery.GalleryDetailActivity;
import com.torvevo.yyxy.view.video.NewsYyDetailVoidActivity;

public class SearchTest extends FrontTest {

	@Test
	public void keywordFindsContentsOpensThemAndStaysInTheHistory() {
		// start comes from FrontTest and builds the activity.
		SearchMainActivity screen = start(SearchMainActivity.class);
		ListView history = (ListView) screen.findViewById(R.id.search_keyword_list_view);
		assertEquals(View.VISIBLE, history.getVisibility());
		// With no stored words the history shows only its footer row.
		assertEquals(0 + 1, history.getCount());
		ListView results = search(screen, "音乐");
		assertEquals(1 + 2, results.getCount());
		assertEquals("新年音乐会", ((Content) results.getItemAtPosition(1)).getTitle());
		// The item at position 1 is a video and opens the video detail with its id, while the item
		// at position 2 opens the gallery detail.
		results.performItemClick(results, 1, 0);
		Intent video = next();
		assertEquals(NewsYyDetailVoidActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(201, video.getIntExtra("contentId", 0));
		results.performItemClick(results, 2, 0);
		assertEquals(GalleryDetailActivity.class.getName(), next().getComponent().getClassName());

		// the word is in the history when the screen opens again; a tap searches it again
		SearchMainActivity again = start(SearchMainActivity.class);
		history = (ListView) again.findViewById(R.id.search_keyword_list_view);
		assertEquals(1 + 1, history.getCount());
		assertEquals("音乐", ((Keyword) history.getItemAtPosition(0)).getWord());
		// Tapping a stored word fills the search box and runs the search again.
		history.performItemClick(history, 0, 0);
		// Waits for that search to finish before the list is counted.
		settle(2000);
		assertEquals("音乐", ((EditText) again.findViewById(R.id.search_text)).getText().toString());
		assertEquals(1 + 2, list(again).getRefreshableView().getCount());
		// the footer clears it
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals(0 + 1, history.getCount());
		assertEquals(0, new SearchDao(again).getCount());
	}

	@Test
	public void emptyWordNoResultAndPaging() throws Exception {
		SearchMainActivity screen = start(SearchMainActivity.class);
		// A word of only spaces counts as empty.
		search(screen, "  ");
		assertEquals("请填写搜索词", ShadowToast.getTextOfLatestToast());
		search(screen, "不存在的词");
		assertEquals("搜索失敗", ShadowToast.getTextOfLatestToast());

		// The seeded array is extended in place, and the searches below find the twelve rows added
		// here.
		JSONArray contents = seed("contents");
		for (int i = 1; i <= 12; i++) {
			contents.put(new JSONObject().put("id", 700 + i).put("type", 1).put("title", "合唱团" + i).put("img_url", ""));
		}
		search(screen, "合唱团");
		PullToRefreshListView list = list(screen);
		// The first page holds 10 of the 12 matches.
		assertEquals(1 + 10, list.getRefreshableView().getCount());
		// Pulling from the bottom loads the next page, adding the last two.
		pull(list, false);
		assertEquals(1 + 12, list.getRefreshableView().getCount());
		assertEquals("合唱团12", ((Content) list.getRefreshableView().getItemAtPosition(12)).getTitle());
		// Pulling from the top reloads from the first page, so the list drops back to 10.
		pull(list, true);
		assertEquals(1 + 10, list.getRefreshableView().getCount());
		// each word is kept once, the newest first
		SearchDao dao = new SearchDao(screen);
		// Loading and refreshing pages does not store the word again.
		assertEquals(1, dao.getCount("合唱团"));
		assertEquals("合唱团", dao.queryAll().get(0).getWord());
	}

	@Test
	public void videoSearchPagesAndOpensTheVideoDetail() throws Exception {
		// Ten more videos with "音乐会" in the title are added, so the search finds eleven videos.
		JSONArray contents = seed("contents");
		for (int i = 1; i <= 10; i++) {
			contents.put(new JSONObject().put("id", 600 + i).put("type", 3).put("title", "音乐会录像" + i).put("img_url", ""));
		}
		// The keyword comes in as the "keywords" extra, and the search runs when the screen opens.
		VideoSearchActivity screen = start(VideoSearchActivity.class, "keywords", "音乐会");
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.video_search_list);
		ListView rows = list.getRefreshableView();
		// the videos only: the album with that word is left out
		assertEquals(1 + 10, rows.getCount());
		// The seeded video already on the server comes before the ten added here.
		assertEquals("新年音乐会", ((Content) rows.getItemAtPosition(1)).getTitle());
		// The next page brings in the one video left over.
		pull(list, false);
		assertEquals(1 + 11, rows.getCount());
		// Position 11 is the last added video, id 610, whose title ends in "10".
		rows.performItemClick(rows, 11, 0);
		Intent video = next();
		assertEquals(NewsYyDetailVoidActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(610, video.getIntExtra("contentId", 0));
		assertTrue(((Content) video.getSerializableExtra("contentItem")).getTitle().endsWith("10"));
	}

	private static PullToRefreshListView list(SearchMainActivity screen) {
		// Both the results and the paging go through this pull-to-refresh view; its refreshable
		// view is the plain list.
		return (PullToRefreshListView) screen.findViewById(R.id.search_pull_refresh);
	}

	/** Types the word and presses the search button. */
	private static ListView search(SearchMainActivity screen, String word) {
		((EditText) screen.findViewById(R.id.search_text)).setText(word);
		screen.findViewById(R.id.search_search_btn).performClick();
		// Lets the search request and the list update finish before the list is returned.
		settle(2000);
		return list(screen).getRefreshableView();
	}
}
