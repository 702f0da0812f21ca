// Stand-in for the Sina Weibo SDK's WeiboAuth: sign-in without Weibo. anthorize (the SDK's spelling)
// answers the listener at once with onComplete and a token made from the app key: uid a number from
// the key, access_token "<app key>-<uid>", valid for one day. No user name is given.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class WeiboAuth {

	private String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	public void anthorize(WeiboAuthListener listener) {
		String uid = String.valueOf(appKey.hashCode() & 0x7fffffff);
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", appKey + "-" + uid);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
