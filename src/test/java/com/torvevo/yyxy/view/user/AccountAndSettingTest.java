/*
 * Tests the account and settings screens against stored user data and SharedPreferences. The
 * account test fills the User singleton and the SharedUser store, then checks that log-out empties
 * both and returns RESULT_OK. The settings tests toggle the download and push switches, empty the
 * image disk cache, check for updates and open the about screen. All stored values are read back
 * through the same SharedUser and preferences file the app uses.
 */
package com.torvevo.yyxy.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.ImageLoader;
import com.torvevo.yyxy.view.main.AboutActivity;

public class AccountAndSettingTest extends AppTest {

	@Test
	public void accountShowsTheUserAndLogOutClearsIt() {
		// AccountActivity shows the fields of this singleton, so they are set before the activity
		// is built.
		User user = User.getInstance();
		user.setUserId(1);
		user.setUsername("zhangsan");
		user.setName("张三");
		user.setUserType("学生");
		user.setCurrentState(User.LOGINED);
		AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// A stored user is written so that log-out has something to remove.
		new SharedUser(a).writeUserInfo(user);
		assertEquals("zhangsan", text(a, R.id.logincode));
		assertEquals("张三", text(a, R.id.name));
		assertEquals("学生", text(a, R.id.xxgl_username));
		// Log-out shows a toast, finishes with RESULT_OK, and clears the store and the singleton,
		// whose id falls back to 0.
		a.findViewById(R.id.loginOutButton).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertFalse(new SharedUser(a).isExistUserInfo());
		assertFalse(User.getInstance().isLogined());
		assertEquals(0, User.getInstance().getUserId());
	}

	@Test
	public void settingsKeepTheSwitchesAndPushAndTheStoredUser() {
		MySettingActivity a = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		// A fresh singleton, so that the push flag and name are not left over from another test.
		User user = User.getNewInstance();
		user.setUserId(1);
		user.setName("张三");
		new SharedUser(a).writeUserInfo(user);
		// The switches are kept in this preferences file under the keys read below.
		SharedPreferences prefs = a.getSharedPreferences("YangYinCollege", Context.MODE_PRIVATE);
		// Each tap flips the download switch: the first turns it off, the second back on.
		a.findViewById(R.id.activity_setting_rt_download).performClick();
		assertFalse(prefs.getBoolean("setting_playanddownload_type", true));
		a.findViewById(R.id.activity_setting_rt_download).performClick();
		assertTrue(prefs.getBoolean("setting_playanddownload_type", false));
		// The push switch changes the preference, the push service and the stored user's push flag
		// together.
		a.findViewById(R.id.activity_setting_rt_push).performClick();
		assertEquals("已关闭推送", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("setting_push_type", true));
		assertFalse(PushManager.isPushEnabled(a));
		assertFalse(new SharedUser(a).readInfo().isPushFlag());
		a.findViewById(R.id.activity_setting_rt_push).performClick();
		assertEquals("已开启推送", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("setting_push_type", false));
		assertTrue(PushManager.isPushEnabled(a));
		assertTrue(new SharedUser(a).readInfo().isPushFlag());
		// what the next start reads
		assertEquals("张三", new SharedUser(a).readUserInfo().getName());
	}

	@Test
	public void settingsClearTheImageCacheCheckForUpdateAndShowAbout() throws Exception {
		ImageLoader.getInstance().clearDiskCache(); // the images other tests showed
		MySettingActivity a = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		a.findViewById(R.id.activity_setting_rt_clean).performClick();
		// An empty cache gets its own message instead of a size.
		assertEquals("没有缓存，不需要清空", ShadowToast.getTextOfLatestToast());
		// A file is placed straight into the loader's cache directory, making the cache non-empty
		// without loading an image.
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 3072 bytes is 3072 / 1024 = 3.00 KB, the size the toast below reports.
			out.write(new byte[3072]);
		}
		a.findViewById(R.id.activity_setting_rt_clean).performClick();
		// Emptying runs off the UI thread, so the test waits for its toast.
		until(() -> "已清空,共清理了3.00KB缓存".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已清空,共清理了3.00KB缓存", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		a.findViewById(R.id.activity_setting_rt_check).performClick();
		// Runs the main looper's pending work so the update check can post its answer.
		shadowOf(Looper.getMainLooper()).idle();
		until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.activity_setting_rt_aboutus).performClick();
		// The about screen is built from the intent the settings screen sent.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("中央音乐学院手机客户端1.0", text(about, R.id.about_versions));
		assertEquals("更新序号：Build 1", text(about, R.id.about_versionCode));
	}
}
