package com.torvevo.yyxy.utils;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

/**
 * Turns Baidu push on or off, with the same key MainActivity starts it with.
 */
public class UtilPush {

	public static void setBind(Context context, boolean bind) {
		if (bind) {
			PushManager.startWork(context, 0, "YOUR_BAIDU_PUSH_API_KEY");
		} else {
			PushManager.stopWork(context);
		}
	}
}
