// Stand-in for the Tencent Weibo SDK's Util: the SDK's settings file (SharedPreferences
// "tencent_weibo") and its config. The config gives APP_KEY "0" (the SDK's app key is a number) and
// APP_KEY_SEC "YOUR_TENCENT_WEIBO_APP_SECRET".
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "0");
		config.setProperty("APP_KEY_SEC", "YOUR_TENCENT_WEIBO_APP_SECRET");
		return config;
	}
}
