/*
 * Saves and restores the User bean's third-party login data (QQ and Weibo) in SharedPreferences.
 * The constructor picks the file: one per user ("user_" + id) or the shared "thirduser_info".
 * writeUser stores only QQ fields, and no method here writes KEY_CNR_UID or the Weibo keys, so
 * their reads get whatever another writer left, or the defaults. readUser(User), readAccessToken
 * and readQQToken act only when the stored uid equals the user's id.
 */
package com.torvevo.yyxy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvevo.yyxy.bean.User;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;

public class UserKeeper {
	
	public final static String THIRDUSER_INFO = "thirduser_info";
	
	private static final String KEY_CNR_UID                     = "KEY_CNR_UID";
	private static final String KEY_WEIBOID                     = "KEY_WEIBOID";
	private static final String KEY_WEIBO_NICKNAME              = "KEY_WEIBO_NICKNAME";
	private static final String KEY_WEIBO_TOKEN                 = "KEY_WEIBO_TOKEN";
	private static final String KEY_WEIBO_EXPIRES_IN            = "KEY_WEIBO_EXPIRES_IN";
	private static final String KEY_WEIBO_GENDER            	= "KEY_WEIBO_GENDER";
	private static final String KEY_WEIBO_PHOTOURL            	= "KEY_WEIBO_PHOTO_URL";

	private static final String KEY_QQ_OPENID                   = "KEY_QQ_OPENID";
	private static final String KEY_QQ_NICKNAME                 = "KEY_QQ_NICKNAME";
	private static final String KEY_QQ_TOKEN                    = "KEY_QQ_TOKEN";
	private static final String KEY_QQ_EXPIRES_IN               = "KEY_QQ_EXPIRES_IN";
	private static final String KEY_QQ_GENDER            	  	= "KEY_QQ_GENDER";
	private static final String KEY_QQ_PHOTOURL            	  	= "KEY_QQ_PHOTO_URL";

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	/**
	 * Example: userId 42 opens the file "user_42".
	 */
	public UserKeeper(Context context, int userId){
		pref = context.getSharedPreferences("user_" + userId, Context.MODE_APPEND);
		editor = pref.edit();
	}
	
	public UserKeeper(Context context){
		pref = context.getSharedPreferences(THIRDUSER_INFO, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Replaces the file's contents: clear and commit first remove every key, including the uid and
	 * Weibo keys, then only non-empty QQ strings and a positive expiry are stored.
	 */
	public void writeUser(User user) {
		editor.clear();
		editor.commit();
		if(!TextUtils.isEmpty(user.getOpenId()))
			editor.putString(KEY_QQ_OPENID, user.getOpenId());
		if(!TextUtils.isEmpty(user.getQQNickname()))
			editor.putString(KEY_QQ_NICKNAME, user.getQQNickname());
		if(!TextUtils.isEmpty(user.getQQToken()))
			editor.putString(KEY_QQ_TOKEN, user.getQQToken());
		if(user.getQQExpiresIn() > 0)
			editor.putLong(KEY_QQ_EXPIRES_IN, user.getQQExpiresIn());
		if(!TextUtils.isEmpty(user.getQqGender()))
			editor.putString(KEY_QQ_GENDER, user.getQqGender());
		if(!TextUtils.isEmpty(user.getQQToken()))
			editor.putString(KEY_QQ_TOKEN, user.getQQToken());
		if(!TextUtils.isEmpty(user.getQqPhotoUrl()))
			editor.putString(KEY_QQ_PHOTOURL, user.getQqPhotoUrl());
		editor.commit();
	}

	/**
	 * Reads the stored uid with default 0, so in a file without KEY_CNR_UID a user whose id is 0
	 * matches and any other id leaves the bean unchanged.
	 */
	public void readUser(User user){
		int uid                 = pref.getInt(KEY_CNR_UID, 0);
		String weiboid          = pref.getString(KEY_WEIBOID, null);
		String weiboNickname    = pref.getString(KEY_WEIBO_NICKNAME, "");
		String weibo_token      = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in   = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);

		String openid           = pref.getString(KEY_QQ_OPENID, null);
		String qqNickname       = pref.getString(KEY_QQ_NICKNAME, "");
		String qq_token         = pref.getString(KEY_QQ_TOKEN, "");
		long qq_expires_in      = pref.getLong(KEY_QQ_EXPIRES_IN, 0);

		// On a match it sets the QQ openId, nickname, token and expiry and the Weibo nickname; a
		// missing openId becomes null and a missing nickname or token becomes "".
		if (uid == user.getUserId()) {
			user.setOpenId(openid);
			user.setWeiboNickname(weiboNickname);
			user.setQQNickname(qqNickname);
			user.setQQToken(qq_token);
			user.setQQExpiresIn(qq_expires_in);
		}
	}
	
	/**
	 * Works on the User singleton: the stored QQ fields, including photo URL and gender, are
	 * copied over it only when it already has a QQ openId; otherwise it is returned as it is. Any
	 * exception is printed and the singleton is still returned.
	 */
	public User readUser(){
		User user=User.getInstance();
		try {
			if(!TextUtils.isEmpty(user.getOpenId())){

				// The stored openId replaces the singleton's current one and becomes null if the
				// key is absent.
				String openid           = pref.getString(KEY_QQ_OPENID, null);
				String qqNickname       = pref.getString(KEY_QQ_NICKNAME, "");
				String qq_token         = pref.getString(KEY_QQ_TOKEN, "");
				long qq_expires_in      = pref.getLong(KEY_QQ_EXPIRES_IN, 0);
				String qqPohotoUnrl     = pref.getString(KEY_QQ_PHOTOURL,null);
				String qqGender         = pref.getString(KEY_QQ_GENDER,null);
				
				user.setOpenId(openid);
				user.setQQNickname(qqNickname);
				user.setQQToken(qq_token);
				user.setQQExpiresIn(qq_expires_in);
				user.setQqPhotoUrl(qqPohotoUnrl);
				user.setQqGender(qqGender);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("===============");
		return user;
	}

	/**
	 * Returns null unless the stored uid matches and both the Weibo id and token are present; it
	 * then fills the token and sets the user's Weibo id, token and expiry.
	 */
	public Oauth2AccessToken readAccessToken(User user){
		int uid                 = pref.getInt(KEY_CNR_UID, 0);
		String weiboid          = pref.getString(KEY_WEIBOID, null);
		String weibo_token      = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in   = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);
		Oauth2AccessToken token = null;
		if (uid == user.getUserId()) {
			if (!TextUtils.isEmpty(weiboid)
					&& !TextUtils.isEmpty(weibo_token)) {
				token = new Oauth2AccessToken();
				token.setUid(weiboid);             //设置参数.
				token.setToken(weibo_token);
				token.setExpiresTime(weibo_expires_in);
				user.setWeiboId(weiboid);
				user.setWeiboToken(weibo_token);
				user.setWeiboExpiresIn(weibo_expires_in);
			}
		}
		return token;
	}

	/**
	 * Builds a QQToken only when the uid matches and both the token and the openId are non-empty;
	 * otherwise it returns null.
	 */
	public QQToken readQQToken(User user){
		int uid                 = pref.getInt(KEY_CNR_UID, 0);
		String qq_token         = pref.getString(KEY_QQ_TOKEN, null);
		String qq_open_id       = pref.getString(KEY_QQ_OPENID, "");
		QQToken token    = null;
		if (uid == user.getUserId()) {
			if (!TextUtils.isEmpty(qq_token)
					&& !TextUtils.isEmpty(qq_open_id)) {
				token = new QQToken(qq_token);//设置参数.
				// The same stored token string is passed as both arguments.
				token.setAccessToken(qq_token, qq_token);
				token.setOpenId(qq_open_id);
				token.setAppId("YOUR_QQ_APP_ID");
			}
		}
		return token;
	}

}
