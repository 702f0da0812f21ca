/*
 * Tests login, registration and password reset on UserLoginRegisterActivity against the stub
 * server's users. Every click waits for the background tasks it starts, so the toast read after it
 * is that request's answer. SMS codes are read from what the stub server recorded for the phone. A
 * successful registration or reset ends with a dialog whose OK logs the user in.
 */
package com.torvevo.yyxy.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.stub.StubServer;

public class UserLoginRegisterActivityTest extends AppTest {

	/**
	 * Rebuilt before each test, so each one starts on the login panel.
	 */
	private UserLoginRegisterActivity a;

	@Before
	public void open() {
		a = Robolectric.buildActivity(UserLoginRegisterActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		// Waits for the request the click started, so the assertions see its result.
		awaitTasks();
	}

	/** The SMS code the server last sent to this phone, as the phone receives it. */
	private static String smsCode(String phone) throws Exception {
		JSONArray codes = server.json("users.json").getJSONArray("codes");
		// Walks from the end of the list so the newest code for the phone wins when it was sent
		// more than once.
		for (int i = codes.length() - 1; i >= 0; i--) {
			if (codes.getJSONObject(i).getString("phonenumber").equals(phone)) {
				return codes.getJSONObject(i).getString("code");
			}
		}
		// null when the server sent this phone no code.
		return null;
	}

	/** Clicks OK on the dialog that shows this message (the next step logs in). */
	private static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK starts the login request, which this waits for.
		awaitTasks();
	}

	private void assertLoggedIn(int userId, String name) {
		// A login closes the screen with RESULT_OK, returns the user under the extra "12", and
		// stores it as logged in.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		User back = (User) shadowOf(a).getResultIntent().getSerializableExtra("12");
		assertEquals(name, back.getName());
		User stored = new SharedUser(a).readUserInfo();
		assertEquals(userId, stored.getUserId());
		assertTrue(stored.isLogined());
	}

	@Test
	public void loginReturnsTheStoredUser() {
		type(R.id.activity_setting_et_username_login, "zhangsan");
		type(R.id.login_passworld, "123456");
		click(R.id.activity_setting_btn_login);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertLoggedIn(1, "张三");
	}

	@Test
	public void loginShowsTheServersMessage() {
		// With the username empty, the click is refused before any request goes out.
		click(R.id.activity_setting_btn_login);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(R.id.activity_setting_et_username_login, "zhangsan");
		type(R.id.login_passworld, "wrong1");
		click(R.id.activity_setting_btn_login);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(R.id.activity_setting_et_username_login, "nobody");
		click(R.id.activity_setting_btn_login);
		assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing() && !User.getInstance().isLogined());
		// a login whose request fails shows as failed, not as the last answer
		StubServer.Route login = server.action("login");
		// A route that answers null makes the login request fail.
		server.action("login", req -> null);
		try {
			click(R.id.activity_setting_btn_login);
		} finally {
			server.action("login", login);
		}
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing() && !User.getInstance().isLogined());
	}

	@Test
	public void registerWithTheSmsCodeThenLogsIn() throws Exception {
		// The register button switches to the registration panel.
		click(R.id.registerButton);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_register_layout).getVisibility());
		type(R.id.activity_setting_et_name, "李四_li");
		type(R.id.activity_setting_et_nick, "小李");
		type(R.id.activity_setting_et_userpwd, "pass99");
		type(R.id.activity_setting_et_confirmuserpwd, "pass99");
		type(R.id.activity_setting_et_phone, "13700137003");
		// The code request has to succeed before a code exists for this phone.
		click(R.id.btn_get_code);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		type(R.id.activity_setting_et_phone_code, smsCode("13700137003"));
		click(R.id.activity_setting_btn_register);
		confirm("注册成功啦！");
		assertLoggedIn(3, "李四_li");
	}

	@Test
	public void registerChecksItsFieldsAndTheCode() throws Exception {
		click(R.id.registerButton);
		// Each row breaks one rule: a name of one letter or with a hyphen, a five-character
		// password, a confirmation that differs, a phone that does not start with 1, or an empty
		// code.
		String[][] cases = { // name, password, confirmation, phone: the message
				{"a", "pass99", "pass99", "13700137004", "用户名不合法"}, {"ab-c", "pass99", "pass99", "13700137004", "用户名不合法"},
				{"abc", "12345", "12345", "13700137004", "密码不合法"}, {"abc", "pass99", "pass98", "13700137004", "两次输入密码不一致"},
				{"abc", "pass99", "pass99", "2370013700", "手机格式不正确"}, {"abc", "pass99", "pass99", "13700137004", "请填写验证码"}};
		// The nick is set once and stays valid for every case.
		type(R.id.activity_setting_et_nick, "n");
		for (String[] c : cases) {
			type(R.id.activity_setting_et_name, c[0]);
			type(R.id.activity_setting_et_userpwd, c[1]);
			type(R.id.activity_setting_et_confirmuserpwd, c[2]);
			type(R.id.activity_setting_et_phone, c[3]);
			click(R.id.activity_setting_btn_register);
			// The name and password go into the failure message, so a failing row can be found.
			assertEquals(c[0] + "/" + c[1], c[4], ShadowToast.getTextOfLatestToast());
		}
		// the code's count-down, then the button comes back
		click(R.id.btn_get_code);
		TextView countdown = (TextView) a.findViewById(R.id.btn_daojishi);
		// While the count-down runs, the code button is hidden and the count-down text takes its
		// place.
		assertEquals(View.GONE, a.findViewById(R.id.btn_get_code).getVisibility());
		assertEquals("(60)秒后重新获取", countdown.getText().toString());
		// 21 seconds bring the count from 60 down to 40.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("(40)秒后重新获取", countdown.getText().toString());
		// 41 more seconds, 62 in all, run past the end, so the button comes back and the
		// count-down is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_get_code).getVisibility());
		assertEquals(View.GONE, countdown.getVisibility());
		// The prefix makes the sent code wrong while the rest of the form stays valid.
		type(R.id.activity_setting_et_phone_code, "x" + smsCode("13700137004"));
		click(R.id.activity_setting_btn_register);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// a phone already registered gets no code
		type(R.id.activity_setting_et_phone, "13800138001");
		click(R.id.btn_get_code);
		// The button stays visible because no count-down starts for a refused phone.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_get_code).getVisibility());
	}

	@Test
	public void forgotPasswordShowsTheNameAndResetLogsIn() throws Exception {
		click(R.id.forgetbutton);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_findpassword_layout).getVisibility());
		type(R.id.find_phone_num, "13900139002");
		click(R.id.getnumbutton);
		type(R.id.getfindnum, smsCode("13900139002"));
		click(R.id.activity_send_btn_find);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_newpassword_layout).getVisibility());
		// After the code checks out, the new-password panel shows the account's username.
		assertTrue(((TextView) a.findViewById(R.id.show_username)).getText().toString().endsWith("wanglaoshi"));
		type(R.id.setting_new_userpwd, "new456");
		// The two new passwords differ, so the request is refused on the screen.
		type(R.id.setting_affirm_newPassword, "new457");
		click(R.id.btn_login);
		assertEquals("请保证新密码相同", ShadowToast.getTextOfLatestToast());
		type(R.id.setting_affirm_newPassword, "new456");
		click(R.id.btn_login);
		confirm("修改成功！");
		// The reset account logs in as user 2.
		assertLoggedIn(2, "王老师");
	}

	@Test
	public void forgotPasswordNeedsARegisteredPhoneAndItsCode() throws Exception {
		click(R.id.forgetbutton);
		type(R.id.find_phone_num, "13600136000");
		click(R.id.getnumbutton);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// A refused phone keeps the code button visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.getnumbutton).getVisibility());
		type(R.id.find_phone_num, "13800138001");
		click(R.id.getnumbutton);
		// A three-character code gets a different message from a four-character wrong one.
		type(R.id.getfindnum, "123");
		click(R.id.activity_send_btn_find);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// Picks a four-digit code that is sure to differ from the one sent.
		type(R.id.getfindnum, smsCode("13800138001").equals("0000") ? "1111" : "0000");
		click(R.id.activity_send_btn_find);
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		// A failed check keeps the new-password panel hidden.
		assertEquals(View.GONE, a.findViewById(R.id.rel_newpassword_layout).getVisibility());
	}
}
