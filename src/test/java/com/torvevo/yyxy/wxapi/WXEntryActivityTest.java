/*
 * Drives WXEntryActivity through Robolectric with WeChat's answer extras. A share error code must
 * finish the activity with a matching toast. A sign-in code must log in, broadcast the login and
 * store the profile as a third-party user.
 */
package com.torvevo.yyxy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;

public class WXEntryActivityTest extends AppTest {

	/**
	 * Builds, starts and resumes a new activity whose intent carries only this error code, so each
	 * call checks its own instance.
	 */
	private static WXEntryActivity answer(int errCode) {
		return Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("_wxapi_baseresp_errcode", errCode)).setup().get();
	}

	@Test
	public void eachAnswerOfWeChatShowsItsMessage() {
		int[] codes = {0, -2, -4, -1};
		String[] messages = {"分享成功", "已取消", "拒绝", "位置"};
		// The arrays pair by index, so a new code needs its message at the same position.
		for (int i = 0; i < codes.length; i++) {
			assertTrue(answer(codes[i]).isFinishing());
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void weChatLoginTakesTheProfileThroughOAuthAndLogsIn() {
		WXEntryActivity a = answer(0);
		a.new WeiXinLoginTask("wx-code-0").execute();
		awaitTasks();
		// The test expects this code to leave the user logged out, unlike the sign-in code below.
		assertFalse(User.getInstance().isLogined());
		// WeChat's answer to a sign-in starts the login with its code
		a = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_sendauth_resp_code", "wx-code-1")).setup().get();
		awaitTasks();
		assertTrue(a.isFinishing());
		assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("weixin_logined", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		User stored = new SharedUser(a).readUserInfo();
		assertEquals(3, stored.getUserId());
		assertEquals("微信同学", stored.getUsernikename());
		assertEquals("女", stored.getGender());
		assertTrue(stored.isThirdPartyUser());
	}
}
