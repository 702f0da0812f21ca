/*
 * Robolectric tests of the comment screen of a content item. They cover posting when logged in,
 * the empty view, the redirect to login when logged out, the refusal of empty and emoji text, and
 * paging. logIn writes user 7 as logged in, both in User and in SharedUser, and logOut clears both
 * after every test, so each test starts logged out.
 */
package com.torvevo.yyxy.view.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.view.FrontTest;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;

public class CommentTest extends FrontTest {

	@After
	public void logOut() {
		// Both the stored user and the in-memory state are reset; emptyTextEmojiLoginAndEmptyList
		// relies on being logged out at its start.
		new SharedUser(RuntimeEnvironment.getApplication()).clearUserInfo();
		User.getInstance().setCurrentState(0);
	}

	@Test
	public void postedCommentAppearsOnReload() {
		logIn();
		CommentMainActivity screen = start(CommentMainActivity.class, "content", content(101));
		ListView list = list(screen);
		// One row of the adapter count is not a comment, hence the minus one: content 101 has two
		// comments.
		assertEquals(2, list.getAdapter().getCount() - 1);
		View box = screen.findViewById(R.id.detail_comment_add_layout);
		screen.findViewById(R.id.activity_write_comment_button).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		((EditText) box.findViewById(R.id.relativelayout_comment_edittext)).setText("音乐会的曲目很好");
		box.findViewById(R.id.relativelayout_comment_add_btn).performClick();
		// Waits for the post and the reload before the toast and the list are checked.
		settle(2000);
		assertEquals("添加评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(3, list.getAdapter().getCount() - 1);
		// Position 1, the first row after the extra one, holds the newest comment, and its nick is
		// built from user id 7.
		Content newest = (Content) list.getItemAtPosition(1);
		assertEquals("音乐会的曲目很好", newest.getComment());
		assertEquals("用户7", newest.getNick());
	}

	@Test
	public void emptyTextEmojiLoginAndEmptyList() {
		CommentMainActivity screen = start(CommentMainActivity.class, "content", content(103));
		TextView empty = (TextView) list(screen).getEmptyView();
		assertEquals("快来抢沙发吧~", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
		// logged out: the login screen opens instead of the box
		screen.findViewById(R.id.activity_write_comment_button).performClick();
		assertEquals(UserLoginRegisterActivity.class.getName(), next().getComponent().getClassName());

		logIn();
		screen.findViewById(R.id.activity_write_comment_button).performClick();
		View box = screen.findViewById(R.id.detail_comment_add_layout);
		box.findViewById(R.id.relativelayout_comment_add_btn).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) box.findViewById(R.id.relativelayout_comment_edittext)).setText("好听\uD83D\uDE00");
		box.findViewById(R.id.relativelayout_comment_add_btn).performClick();
		assertEquals("不支持表情输入", ShadowToast.getTextOfLatestToast());
		// After waiting, the list is still empty and no screen was started, so neither refused
		// attempt went through.
		settle(1000);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertNull(next());
	}

	@Test
	public void listPagesUpAndReloadsDown() throws Exception {
		// Content 104 gets twelve comments, c1 to c12. The first page shows ten with c12 on top;
		// pull(view, false) adds the last two, ending in c1 at position 12; pull(view, true) goes
		// back to the first ten.
		JSONArray comments = seed("comments");
		for (int i = 1; i <= 12; i++) {
			comments.put(new JSONObject().put("content_id", 104).put("id", 100 + i).put("nick", "n" + i)
					.put("comment", "c" + i).put("created", "2026-12-16 10:00").put("user_photo", ""));
		}
		CommentMainActivity screen = start(CommentMainActivity.class, "content", content(104));
		PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.fragment_pulltorefreshlistview);
		assertEquals(10, list(screen).getAdapter().getCount() - 1);
		pull(view, false);
		assertEquals(12, list(screen).getAdapter().getCount() - 1);
		assertEquals("c1", ((Content) list(screen).getItemAtPosition(12)).getComment());
		pull(view, true);
		assertEquals(10, list(screen).getAdapter().getCount() - 1);
		assertEquals("c12", ((Content) list(screen).getItemAtPosition(1)).getComment());
	}

	private static ListView list(CommentMainActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.fragment_pulltorefreshlistview)).getRefreshableView();
	}

	private static Content content(int id) {
		Content c = new Content();
		c.setId(id);
		return c;
	}

	private static void logIn() {
		User user = User.getInstance();
		user.setUserId(7);
		user.setCurrentState(1);
		new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
	}
}
