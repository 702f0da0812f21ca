// Stand-in for the Tencent Weibo SDK's AuthHelper: sign-in without the Tencent Weibo app. auth()
// answers the registered listener at once with onAuthPassed and a token made from the registered app
// key and secret: user "weibo<app key>", token "<app key>-<secret>", open id and key "<app key>",
// valid for one day.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {

	private static long appKey;
	private static String appSecret;
	private static OnAuthListener listener;

	public static void register(Context context, long key, String secret, OnAuthListener authListener) {
		appKey = key;
		appSecret = secret;
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static boolean auth(Context context, String extra) {
		OnAuthListener l = listener;
		if (l == null) {
			return false;
		}
		WeiboToken token = new WeiboToken();
		token.accessToken = appKey + "-" + appSecret;
		token.expiresIn = 86400;
		token.openID = String.valueOf(appKey);
		token.omasKey = String.valueOf(appKey);
		l.onAuthPassed("weibo" + appKey, token);
		return true;
	}
}
