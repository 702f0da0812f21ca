/*
 * Tests sharing one news item from ShareActivity to the two weibo targets and to WeChat. Before
 * each test the activity opens with a Content whose image and page sit on the stub server. Each
 * share waits for a toast or a started activity because the image loads off the UI thread. For
 * WeChat, the started intent is replayed into WXEntryActivity to check the answer the user sees.
 */
package com.torvevo.yyxy.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.wxapi.WXEntryActivity;

public class ShareActivityTest extends AppTest {

	/**
	 * Rebuilt before each test, so the authorisation state of one test does not carry into the
	 * next.
	 */
	private ShareActivity a;

	@Before
	public void open() {
		Content content = new Content();
		content.setId(101);
		content.setTitle("新学期开学典礼举行");
		content.setImg_url(server.url() + "/img/news101.png");
		content.setRefUrl(server.url() + "/news/101.html");
		// The content goes in as the "content" extra, which is what ShareActivity reads its text
		// and image from.
		a = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("content", content)).setup().get();
	}

	/** A tap on the target, and its first answer once the image is loaded off the UI thread. */
	private String share(int id) {
		// Counting toasts before the tap makes the wait end on a new toast, even if its text
		// equals an earlier one.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		until(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theWeibosAuthoriseFirstThenShare() {
		// The share text is the title in 《》 followed by the page link.
		assertEquals("《新学期开学典礼举行》," + server.url() + "/news/101.html",
				((TextView) a.findViewById(R.id.content)).getText().toString());
		// The first tap on a weibo only authorises; the second tap shares.
		assertEquals("授权成功,再次点击分享", share(R.id.share_to_sina_weibo));
		assertEquals("新浪微博分享成功", share(R.id.share_to_sina_weibo));
		assertEquals("授权成功,再次点击分享", share(R.id.share_to_tencent_weibo));
		assertEquals("腾讯微博分享成功", share(R.id.share_to_tencent_weibo));
		// After sharing, the Tencent label also shows the account name on a second line.
		assertEquals("分享到腾讯微博\n@weibo0", ((TextView) a.findViewById(R.id.share_to_tencent_weibo)).getText().toString());
	}

	@Test
	public void weChatSharesToChatsAndMomentsAndAnswersThroughWXEntryActivity() {
		// Both WeChat targets, chats and moments, must behave the same way.
		for (int target : new int[] {R.id.share_to_weixin_pengyou, R.id.share_to_weixin_pengyouquan}) {
			a.findViewById(target).performClick();
			assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
			// the picture loads off the UI thread, so the tap returns before anything is sent
			assertNull(shadowOf(a).peekNextStartedActivity());
			until(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent answer = shadowOf(a).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
			// Building WXEntryActivity with the started intent plays back the answer; it toasts
			// the result and finishes at once.
			WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertEquals(true, entry.isFinishing());
		}
	}
}
