// Stand-in for the Baidu push SDK's PushManager: no push service is bound; starting and stopping only
// turn the state that isPushEnabled reports on and off.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean working;

	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isPushEnabled(Context context) {
		return working;
	}
}
