/*
 * Exercises the business detail screen as a type-6 channel list opens it, with only the id set in
 * the Content extra. The test server holds business data for ids 601, 602 and 604 and none for
 * 999. detail starts the screen and waits for it to load. sendComment types a comment, taps send
 * and waits until the dialog shown while sending closes, after which the result toast can be read.
 */
package com.torvevo.yyxy.view.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Comment;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.view.MapTest;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;

public class BusinessDetailActivityTest extends MapTest {

	/** The business of that id as a channel list of type 6 opens it (ContentFragment.openContent). */
	static Activity detail(int id) {
		Content content = new Content();
		content.setId(id);
		Activity a = Robolectric.buildActivity(BusinessDetailActivity.class,
				new Intent().putExtra("content", content)).setup().get();
		until(() -> loaded(a));
		return a;
	}

	static void sendComment(Activity a, String text) {
		((EditText) a.findViewById(R.id.business_comment_Text)).setText(text);
		a.findViewById(R.id.business_comment_button).performClick();
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailShowsTheBusinessAndOpensDialMapCommentsAndImages() {
		Activity a = detail(601);
		assertEquals("港城大酒店", text(a, R.id.business_detail_title));
		assertEquals("张家港市人民中路1号", text(a, R.id.business_address_text));
		assertEquals("10:00-22:00", text(a, R.id.business_time_text));
		// Business 601 has two pictures in the header pager.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.business_detail_viewpager)).getAdapter().getCount());

		a.findViewById(R.id.business_telephone_text).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0512-58680001", dial.getDataString());

		a.findViewById(R.id.business_go_button).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessMapActivity.POSITION, map.getStringExtra(BusinessMapActivity.MAP_TASK));
		assertEquals(31.8712, map.getDoubleExtra(BusinessMapActivity.LATITUDE, 0), 1e-9);
		assertEquals(601, map.getIntExtra(BusinessMapActivity.BUSINESS_ID, 0));

		a.findViewById(R.id.business_comment_show_button).performClick();
		assertEquals(601, shadowOf(a).getNextStartedActivity().getIntExtra("contentId", 0));

		// The third thumbnail opens the image viewer at index 2 of its four pages, titled with the
		// business name.
		a.findViewById(R.id.yummey_detail_img_view3).performClick();
		Intent images = shadowOf(a).getNextStartedActivity();
		assertEquals(2, images.getIntExtra("imgIndex", -1));
		Activity viewer = Robolectric.buildActivity(BusinessDetailImageActivity.class, images).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.business_detail_img_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals("港城大酒店", text(viewer, R.id.activity_title_text_view));
	}

	@Test
	public void commentNeedsLoginIsKeptAndListedPageByPage() {
		Activity a = detail(602);
		// With no logged-in user, the send button only toasts and opens the login screen.
		a.findViewById(R.id.business_comment_button).performClick();
		assertEquals("登录后才可以发表评论", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the stored user, logged in as the main screen does at start (MainActivity.initUserData)
		User stored = User.getNewInstance();
		stored.setUserId(7);
		new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(stored);
		new SharedUser(RuntimeEnvironment.getApplication()).readUserInfo().setCurrentState(User.LOGINED);
		// A comment made only of spaces counts as empty.
		sendComment(a, "  ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		sendComment(a, "环境很好");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// A comment that was sent clears the input box.
		assertEquals("", text(a, R.id.business_comment_Text));

		Activity list = Robolectric.buildActivity(BusinessDetailCommentListActivity.class,
				new Intent().putExtra("contentId", 602)).setup().get();
		until(() -> loaded(list));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.fragment_pulltorefreshlistview)).getRefreshableView();
		// One is taken off for the list's first position. That leaves the two comments of 602,
		// with the new one first, shown as 用户 plus the id because the stored user has no name.
		assertEquals(2, rows.getAdapter().getCount() - 1);
		assertEquals("环境很好", ((Comment) rows.getItemAtPosition(1)).getDescription());
		assertEquals("用户7", ((Comment) rows.getItemAtPosition(1)).getUserName());
		// Paging on finds no further comments.
		pull((PullToRefreshListView) list.findViewById(R.id.fragment_pulltorefreshlistview), false);
		until(() -> loaded(list));
		assertEquals("无更多评论", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noPositionNoMapAndARefusedCommentFails() {
		Activity a = detail(604);
		// Business 604 has no coordinates, so go starts nothing.
		a.findViewById(R.id.business_go_button).performClick();
		assertEquals("经纬度数据不明，无法定位", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// a business the server does not know: the page stays empty and the server refuses the comment
		User.getInstance().setUserId(7);
		// Setting the in-memory user alone is enough for the send button to post here.
		User.getInstance().setCurrentState(User.LOGINED);
		Activity unknown = detail(999);
		assertEquals("", text(unknown, R.id.business_detail_title));
		sendComment(unknown, "好");
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
	}
}
