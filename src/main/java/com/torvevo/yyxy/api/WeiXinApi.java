/*
 * Wraps the two WeChat OAuth calls as GET requests. access_token trades the login code for a token
 * and openid, and userinfo then takes both of those to fetch the profile; each returns the raw
 * response text.
 */
package com.torvevo.yyxy.api;

import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;

/**
 * 微信 OAuth 登录接口
 */
public class WeiXinApi {

	private static final String BASE_URL = "https://api.weixin.qq.com/sns/";

	/**
	 * 用授权 code 换 access_token，返回含 access_token、openid 的 JSON
	 */
	public static String access_token(String appId, String secret, String code) {
		Parameters p = new Parameters();
		p.add("appid", appId);
		p.add("secret", secret);
		p.add("code", code);
		// The fixed grant type that the code exchange requires.
		p.add("grant_type", "authorization_code");
		return HttpUtils.requestGet(BASE_URL + "oauth2/access_token", p, null);
	}

	/**
	 * 用户信息，返回含 nickname、headimgurl、sex 的 JSON
	 */
	public static String userinfo(String accessToken, String openId) {
		Parameters p = new Parameters();
		p.add("access_token", accessToken);
		p.add("openid", openId);
		return HttpUtils.requestGet(BASE_URL + "userinfo", p, null);
	}
}
