/*
 * Opens VoteMainActivity against the test server and exercises its vote pages, one
 * ResearchContentFragment per category, found by the categoryId argument. Rows are found by vote
 * title after being scrolled into view. Percentages are read from whichever label each option
 * holds. Single-choice votes are sent as soon as an option is checked and multi-choice ones on
 * commit; the results are checked in the row and in the server's users.json. Failures come from an
 * unreachable server property or a vote marked over on the server.
 */
package com.torvevo.yyxy.view.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.vote.bean.Vote;
import com.viewpagerindicator.TabPageIndicator;

public class VoteMainActivityTest extends AppTest {

	private VoteMainActivity a;

	@Before
	public void open() {
		// awaitTasks lets the first page loads finish before any test reads rows.
		a = Robolectric.buildActivity(VoteMainActivity.class).setup().get();
		awaitTasks();
	}

	private ResearchContentFragment page(int categoryId) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Null entries are skipped, and a missing category fails the test instead of returning
			// null.
			if (f != null && f.getArguments().getInt("categoryId") == categoryId) {
				return (ResearchContentFragment) f;
			}
		}
		throw new AssertionError("no page " + categoryId);
	}

	/** The row of that vote, scrolled into view. */
	private static View row(ResearchContentFragment page, String title) {
		// Works on the inner ListView of the refreshable wrapper. Positions whose item is not a
		// Vote are passed over.
		ListView list = page.listView.getRefreshableView();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Vote && title.equals(((Vote) list.getItemAtPosition(i)).getTitle())) {
				// Selecting scrolls the row on screen and idling lays it out. The child index is
				// the position minus the first visible one, so position 5 with 3 first visible is
				// child 2.
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no vote " + title);
	}

	/** The texts of the options' percentage labels. */
	private static List<String> percentages(View row) {
		ViewGroup options = (ViewGroup) row.findViewById(R.id.checkstyle);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < options.getChildCount(); i++) {
			View o = options.getChildAt(i);
			// Single-choice options carry agreePersingle and multi-choice ones agreePerbox;
			// whichever is present is read.
			TextView per = (TextView) (o.findViewById(R.id.agreePersingle) != null ? o.findViewById(R.id.agreePersingle) : o.findViewById(R.id.agreePerbox));
			texts.add(per.getText().toString());
		}
		return texts;
	}

	private static CompoundButton option(View row, int index, int id) {
		// index picks the option and id the control: agree for single choice, checkBox1 for multi
		// choice.
		return (CompoundButton) ((ViewGroup) row.findViewById(R.id.checkstyle)).getChildAt(index).findViewById(id);
	}

	@Test
	public void aSingleChoiceVoteIsSentAtOnceAndShowsItsPercentages() {
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) a.findViewById(R.id.fragment_main_indicator)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("活动评选", ((TextView) tabs.getChildAt(1)).getText().toString());
		View row = row(page(51), "食堂满意度调查");
		assertEquals("未投票", text(row, R.id.voteresult));
		assertEquals("已有10参与", text(row, R.id.votetotal));
		// Checking option 0 sends the vote at once, with no commit step.
		option(row, 0, R.id.agree).setChecked(true);
		awaitTasks();
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		row = row(page(51), "食堂满意度调查");
		assertEquals("已投票", text(row, R.id.voteresult));
		// Right after voting, the row shows the earlier counts of 6, 3 and 1 out of 10.
		assertEquals("[60%, 30%, 10%]", percentages(row).toString());
		// the server counted it: the list read again shows 7 of 11
		page(51).listView.setRefreshing();
		awaitTasks();
		row = row(page(51), "食堂满意度调查");
		assertEquals("已有11参与", text(row, R.id.votetotal));
		// 7 of 11 is 63.6 and shows 64, 3 of 11 is 27.3 and shows 27, and 1 of 11 is 9.1 and shows
		// 9.
		assertEquals("[64%, 27%, 9%]", percentages(row).toString());
		assertEquals("已投票", text(row, R.id.voteresult));
	}

	@Test
	public void aMultiChoiceVoteIsSentOnCommitAnEndedOneShowsItsResultsARefusedOneFails() throws Exception {
		View row = row(page(51), "社团活动意向");
		// Multi-choice votes show a commit button, which hides once the vote is sent.
		assertEquals(View.VISIBLE, row.findViewById(R.id.commit).getVisibility());
		option(row, 0, R.id.checkBox1).setChecked(true);
		option(row, 2, R.id.checkBox1).setChecked(true);
		row.findViewById(R.id.commit).performClick();
		awaitTasks();
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		row = row(page(51), "社团活动意向");
		assertEquals("已投票", text(row, R.id.voteresult));
		assertEquals(View.GONE, row.findViewById(R.id.commit).getVisibility());
		// Index 1 of votes in users.json is this vote. After options 0 and 2 are sent, their
		// counts are 3 and 4 and the total is 5.
		JSONObject question = server.json("users.json").getJSONArray("votes").getJSONObject(1).getJSONArray("question").getJSONObject(0);
		assertEquals(5, question.getInt("total"));
		assertEquals(3, question.getJSONArray("oplist").getJSONObject(0).getInt("count"));
		assertEquals(4, question.getJSONArray("oplist").getJSONObject(2).getInt("count"));
		// a vote that cannot reach the server after one that did fails
		System.setProperty("yyxy.server", "http://127.0.0.1:9");
		try {
			option(row(page(51), "食堂满意度调查"), 2, R.id.agree).setChecked(true);
			awaitTasks();
		} finally {
			System.setProperty("yyxy.server", server.url());
		}
		assertEquals("投票失败", ShadowToast.getTextOfLatestToast());
		// A failed send leaves the row marked as not voted.
		assertEquals("未投票", text(row(page(51), "食堂满意度调查"), R.id.voteresult));
		// the list has one page
		page(51).onPullUpToRefresh(page(51).listView);
		awaitTasks();
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());

		row = row(page(52), "年度最佳演出");
		assertEquals("活动结束", text(row, R.id.voteresult));
		// An ended vote shows its results with its options disabled. The two shares sum to 101, so
		// each is rounded on its own.
		assertEquals("[63%, 38%]", percentages(row).toString());
		assertTrue(!option(row, 0, R.id.agree).isEnabled());

		// a vote that ends while it shows is refused
		server.json("users.json").getJSONArray("votes").getJSONObject(0).put("over", 1);
		// Only the server copy is marked over, so the row still offers the vote and the refusal
		// surfaces as a failure toast.
		row = row(page(51), "食堂满意度调查");
		option(row, 1, R.id.agree).setChecked(true);
		awaitTasks();
		assertEquals("投票失败", ShadowToast.getTextOfLatestToast());
		assertEquals("未投票", text(row(page(51), "食堂满意度调查"), R.id.voteresult));
		server.json("users.json").getJSONArray("votes").getJSONObject(0).put("over", 0);
	}
}
