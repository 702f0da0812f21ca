package com.torvevo.yyxy.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.view.FrontTest;
import com.torvevo.yyxy.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;

/**
 * The tip-off "more" list against the tip-off service's recommended list (the path the home
 * block uses, served by the tip-off routes).
 */
public class HomeBaoLiaoMoreTest extends FrontTest {

	@Test
	public void tipOffsPageBothWaysAndOpenTheirDetail() throws Exception {
		int firstPage = rows(1), secondPage = rows(2);
		assertTrue("listRecommendProgramByCategoryId.jspa is served", firstPage > 0);
		HomeBaoLiaoMoreActivity screen = start(HomeBaoLiaoMoreActivity.class, "sectionId", "-100", "sectionTitle", "报料",
				"sectionType", 0);
		assertEquals("报料", ((TextView) screen.findViewById(R.id.activity_title_text_view)).getText().toString());
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.home_more_pulltorefreshlistview);
		ListView rows = list.getRefreshableView();
		assertEquals(firstPage, rows.getCount() - 1);
		pull(list, false);
		assertEquals(firstPage + secondPage, rows.getCount() - 1);
		if (secondPage == 0) {
			assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		}
		pull(list, true);
		assertEquals(firstPage, rows.getCount() - 1);

		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
		Intent detail = next();
		assertEquals(BaoLiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((ContentBaoliao) rows.getItemAtPosition(1)).getId(), detail.getIntExtra("BID", 0));
	}

	/**
	 * The rows the screen shows for a page of ten: the first three tip-offs of the page the
	 * service sends (none when it sends an earlier page: the list has ended).
	 */
	private static int rows(int page) throws Exception {
		String reply = HttpUtils.getContent(server.url()
				+ "/mms4.4.3/disclose/listRecommendProgramByCategoryId.jspa?categoryId=0&page=" + page + "&contentCount=10");
		if (reply == null || !reply.startsWith("{")) {
			return 0;
		}
		JSONObject json = new JSONObject(reply);
		return json.getJSONObject("pageInfo").getInt("page") < page ? 0 : Math.min(3, json.getJSONArray("programList").length());
	}
}
