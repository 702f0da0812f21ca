/*
 * Starts ResultActivity with a scanned string and checks how it sorts that string. A web address
 * is prefixed 网址 and gets a link button that opens it with ACTION_VIEW. Other text is prefixed 文本,
 * hides that button and can be copied to the clipboard.
 */
package com.torvevo.yyxy.view.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;

/** The scan result, started by name with "result". */
public class ResultActivityTest extends AppTest {

	private ResultActivity open(String result) {
		return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("result", result)).setup().get();
	}

	@Test
	public void aWebAddressShowsWithItsLinkButton() {
		// A URL on the test server, so the screen treats the text as a web address.
		String url = server.url() + "/page/scan.html";
		ResultActivity result = open(url);
		assertEquals("网址：" + url, ((TextView) result.findViewById(R.id.code_result_textView)).getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.zxing_link_button).getVisibility());
		result.findViewById(R.id.zxing_link_button).performClick();
		Intent view = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	@Test
	public void otherTextShowsAndIsCopied() {
		ResultActivity result = open("琴房 302");
		assertEquals("文本:琴房 302", ((TextView) result.findViewById(R.id.code_result_textView)).getText().toString());
		assertEquals(View.GONE, result.findViewById(R.id.zxing_link_button).getVisibility());
		result.findViewById(R.id.zxing_copy_button).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("琴房 302", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The home button finishes the screen.
		result.findViewById(R.id.btn_home).performClick();
		assertTrue(result.isFinishing());
	}
}
