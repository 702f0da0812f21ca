// Stand-in for the old Umeng analytics SDK's MobclickAgent (package com.mobclick.android): sessions
// are not counted or sent.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
