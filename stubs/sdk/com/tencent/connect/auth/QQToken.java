// Stand-in for the Tencent open SDK's QQToken: a QQ sign-in (app id, access token, open id), as the
// app rebuilds it from its stored values.
package com.tencent.connect.auth;

public class QQToken {

	private String appId;
	private String accessToken;
	private String expiresIn;
	private String openId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
