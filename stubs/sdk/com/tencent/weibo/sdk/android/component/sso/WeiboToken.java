// Stand-in for the Tencent Weibo SDK's WeiboToken: a Tencent Weibo sign-in (expiresIn in seconds).
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

	public String accessToken;
	public long expiresIn;
	public String openID;
	public String omasKey;
}
