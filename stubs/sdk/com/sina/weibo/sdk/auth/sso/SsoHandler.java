// Stand-in for the Sina Weibo SDK's SsoHandler: sign-in through the Weibo app. There is no Weibo app;
// the handler does nothing.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;

public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}
}
