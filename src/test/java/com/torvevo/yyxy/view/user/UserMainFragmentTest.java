/*
 * Drives the user tab of the main screen under Robolectric. userTab builds the main activity and
 * presses the user button. opens clicks one entry and reads back the class of the activity that
 * click started. One test stores a teacher account first, then checks the logged-in layout and
 * each entry's target screen. The other starts logged out, logs in through the login screen and
 * hands its result back to the main activity, then checks that the tab has switched to the
 * logged-in layout.
 */
package com.torvevo.yyxy.view.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.view.download.MyDownLoadActivity;
import com.torvevo.yyxy.view.histroy.HistoryActivity;
import com.torvevo.yyxy.view.main.MainActivity;
import com.torvevo.yyxy.view.mycollect.MyCollectActivity;

public class UserMainFragmentTest extends AppTest {

	/**
	 * Builds and sets up the main activity and lets it settle. It then clicks the user tab button
	 * and lets queued tasks finish, so the fragment has drawn its state before the test looks at
	 * it.
	 */
	private static MainActivity userTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(500);
		main.findViewById(R.id.main_user_btn).performClick();
		awaitTasks();
		return main;
	}

	private static String opens(Activity main, int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue, so each call reports only the
		// activity its own click started; a click that starts nothing ends in a null pointer here.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theStoredUserShowsAndTheButtonsOpenTheirScreens() {
		User teacher = User.getNewInstance();
		teacher.setUserId(2);
		teacher.setName("王老师");
		teacher.setUserType("老师");
		// The user is written through a throwaway activity's context before the main activity
		// exists, so the tab reads it when it is first built.
		new SharedUser(Robolectric.setupActivity(Activity.class)).writeUserInfo(teacher);
		MainActivity main = userTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.logined).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.unlogin).getVisibility());
		assertEquals("王老师", ((TextView) main.findViewById(R.id.userName)).getText().toString());
		assertEquals(AccountActivity.class.getName(), opens(main, R.id.messageManager));
		assertEquals(MySettingActivity.class.getName(), opens(main, R.id.mySetting));
		assertEquals(MyCollectActivity.class.getName(), opens(main, R.id.myCollect));
		assertEquals(HistoryActivity.class.getName(), opens(main, R.id.historyRecord));
		assertEquals(MyDownLoadActivity.class.getName(), opens(main, R.id.myDownload));
		assertEquals(ReservationActivity.class.getName(), opens(main, R.id.myYuyue));
	}

	@Test
	public void loggedOutTheLoginButtonLogsInAndTheTabShowsTheUser() {
		MainActivity main = userTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.messageManager).getVisibility());
		main.findViewById(R.id.loginButton).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		// The login screen is built from the very intent the main activity started, so its result
		// belongs to that request.
		UserLoginRegisterActivity login = Robolectric.buildActivity(UserLoginRegisterActivity.class, request).setup().get();
		((EditText) login.findViewById(R.id.activity_setting_et_username_login)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_passworld)).setText("123456");
		login.findViewById(R.id.activity_setting_btn_login).performClick();
		awaitTasks();
		// Hands the login screen's result code and data back to the main activity as if the login
		// screen had finished, which is what makes the tab switch.
		shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		awaitTasks();
		assertEquals(View.VISIBLE, main.findViewById(R.id.logined).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.messageManager).getVisibility());
		// The shown name differs from the typed username, so it comes from the account the login
		// returned, not from the input field.
		assertEquals("张三", ((TextView) main.findViewById(R.id.userName)).getText().toString());
	}
}
