package com.torvevo.yyxy.view.baoliao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;

/** What the tip-off tests share: a stored user, the started tip-off screen and the texts it shows. */
abstract class BaoliaoTest extends AppTest {

	/** Stores the user "lisi" as the login screen does, or logs out. */
	static void login(boolean in) {
		User u = User.getInstance();
		u.setUserId(7);
		u.setUsername("lisi");
		u.setUsernikename("李同学");
		u.setPhone("13800000000");
		u.setCurrentState(in ? User.LOGINED : User.NOT_LOGIN);
		new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(u);
	}

	/**
	 * Starts BaoliaoMainActivity. A device's TabHost selects its first tab when it is added, which
	 * creates the home fragment; Robolectric's TabHost does not, so that is done here.
	 */
	static BaoliaoMainActivity open(Intent intent) {
		BaoliaoMainActivity a = Robolectric.buildActivity(BaoliaoMainActivity.class, intent).setup().get();
		if (a.getSupportFragmentManager().getFragments() == null) {
			((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		}
		settle(300);
		return a;
	}

	static void tab(BaoliaoMainActivity a, String tag) {
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		settle(300);
	}

	static View view(BaoliaoMainActivity a, String tag) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null ? null : f.getView();
	}

	/** The view of my tip-offs' page of that class (UploadedFragment or UploadingFragment). */
	static View page(BaoliaoMainActivity a, Class<?> cls) {
		for (Fragment f : a.getSupportFragmentManager().findFragmentByTag("mybaoliao").getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	/** The visible texts under a view, each followed by "|". */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}
}
