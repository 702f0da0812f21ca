/*
 * Stores a Weibo login (uid, nickname, token and expiry) in the "user_sina" preferences and loads
 * it back into a SinaWeiBo bean or an Oauth2AccessToken. writeUser has to run before the readers
 * find anything; when keys are absent, the readers fall back to null, empty or 0.
 */
package com.torvevo.yyxy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvevo.yyxy.bean.SinaWeiBo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class SinaShareKeeper {
	
	private static final String KEY_WEIBOID                     = "KEY_WEIBOID";
	private static final String KEY_WEIBO_NICKNAME              = "KEY_WEIBO_NICKNAME";
	private static final String KEY_WEIBO_TOKEN                 = "KEY_WEIBO_TOKEN";
	private static final String KEY_WEIBO_EXPIRES_IN            = "KEY_WEIBO_EXPIRES_IN";

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	public SinaShareKeeper(Context context){
		pref = context.getSharedPreferences("user_sina", Context.MODE_APPEND);
		editor = pref.edit();
	}

	/**
	 * Writes only non-empty strings and a positive expiry, so an empty field leaves the previously
	 * saved value in place rather than erasing it.
	 */
	public void writeUser(SinaWeiBo sina) {
		if(!TextUtils.isEmpty(sina.getWeiboId()))
			editor.putString(KEY_WEIBOID, sina.getWeiboId());
		if(!TextUtils.isEmpty(sina.getWeiboNickname()))
			editor.putString(KEY_WEIBO_NICKNAME, sina.getWeiboNickname());
		if(!TextUtils.isEmpty(sina.getWeiboToken()))
			editor.putString(KEY_WEIBO_TOKEN, sina.getWeiboToken());
		if(sina.getWeiboExpiresIn() > 0)
			editor.putLong(KEY_WEIBO_EXPIRES_IN, sina.getWeiboExpiresIn());
		// commit writes the edits to disk synchronously before returning.
		editor.commit();
	}
	
	/**
	 * Copies the stored values into sina unconditionally; with nothing stored, the id and token
	 * become null, the nickname "" and the expiry 0.
	 */
	public void readSina(SinaWeiBo sina){
		String weiboid          = pref.getString(KEY_WEIBOID, null);
		String weiboNickname    = pref.getString(KEY_WEIBO_NICKNAME, "");
		String weibo_token      = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in   = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);
		sina.setWeiboId(weiboid);
		sina.setWeiboToken(weibo_token);
		sina.setWeiboExpiresIn(weibo_expires_in);
		sina.setWeiboNickname(weiboNickname);

	}
	
	/**
	 * Returns null unless both the uid and the token are stored; on success it also sets the
	 * bean's id, token and expiry, but not its nickname.
	 */
	public Oauth2AccessToken readAccessToken(SinaWeiBo sina){
		String weiboid          = pref.getString(KEY_WEIBOID, null);
		String weibo_token      = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in   = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);
		Oauth2AccessToken token = null;
		if (!TextUtils.isEmpty(weiboid)
				&& !TextUtils.isEmpty(weibo_token)) {
			token = new Oauth2AccessToken();
			token.setUid(weiboid);             //设置参数.
			token.setToken(weibo_token);
			token.setExpiresTime(weibo_expires_in);
			sina.setWeiboId(weiboid);
			sina.setWeiboToken(weibo_token);
			sina.setWeiboExpiresIn(weibo_expires_in);
		}
		return token;
	}

}
