/*
 * Saves the logged-in user's profile to the private "user_info" SharedPreferences file and
 * rebuilds it from there. One editor, created together with the preferences, is reused by every
 * method. writeUserInfo wipes the file and then writes each profile field. readUserInfo fills a
 * User only when a positive user id is stored, and returns null otherwise. isExistUserInfo
 * performs that login check, clearUserInfo wipes everything, and writeInfo/readInfo handle only
 * the push setting.
 */
package com.torvevo.yyxy.bean;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 使用SharedPreferences读取和写入用户相关数据
 *
 */
public class SharedUser {
	public static final String USER_INFO = "user_info";
	public static final String KEY_IS_PUSH = "ispush";
	
	public static final String key_userId = "userid";
	public static final String key_username = "username";
	public static final String key_xmname = "familyname";
	
	public static final String key_usertype = "usertype";
	public static final String key_useridentity = "useridentity";
	public static final String key_password = "password";
	public static final String key_phone = "phone";
	public static final String key_email = "email";
	public static final String key_photo = "photo";
	public static final String key_usernickname = "usernikename";
	public static final String key_sex = "usersex";
	public static final String key_qq = "userqq";
	public static final String key_coins = "coins";
	public static final String key_is_third_party_user = "is_third_party_user";
	/**
	 * Public and shared by all methods; each commit applies everything currently staged in this
	 * one editor.
	 */
	public  SharedPreferences shared;
	public  SharedPreferences.Editor editor;
	public SharedUser(Context context){
		shared= context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		editor=shared.edit();
	}
	/**
	 * 写入用户信息,先清除原有数据
	 * @param user 用户
	 */
	public  void writeUserInfo(User user){
		//清除原有数据
		editor.clear();
		// The clear is committed first, so the old keys are gone before the new values are staged
		// and committed together at the end.
		editor.commit();
		// isExistUserInfo later checks this id: an id of 0 or below makes the stored profile count
		// as absent.
		editor.putInt(key_userId, user.getUserId());
		editor.putString(key_username, user.getUsername());
		editor.putString(key_xmname, user.getName());
		
		editor.putString(key_usertype, user.getUserType());
		editor.putInt(key_useridentity, user.getIdentity());
		editor.putString(key_phone, user.getPhone());
		editor.putString(key_email, user.getEmail());
		editor.putString(key_photo, user.getPhotoUrl());
		editor.putString(key_usernickname, user.getUsernikename());
		editor.putString(key_sex, user.getGender());
		editor.putString(key_qq, user.getQq());
		editor.putString(key_coins, user.getGoldcoins());
		editor.putBoolean(KEY_IS_PUSH, user.isPushFlag());
		editor.putBoolean(key_is_third_party_user, user.isThirdPartyUser());
		editor.commit();
		
	}
	/**
	 * 读取用户信息
	 * 获取用户信息，必须确保之前有进行写入
	 * @return 用户,不存在时为null
	 */
	public  User readUserInfo()
	{
		// The object from User.getInstance() is filled in place, rather than building a new User
		// here.
		User user = User.getInstance();
		try {
			if (!isExistUserInfo()) {//如果sharedpreferences中的userid为0
				// With no positive stored id, the method returns null even though getInstance was
				// already called.
				user = null;
			}else {
				user.setUserId(shared.getInt(key_userId, 0));
				// Identity defaults to 1 when missing; string fields default to null and the flags
				// default to false.
				user.setIdentity(shared.getInt(key_useridentity, 1));
				user.setUserType(shared.getString(key_usertype, null));
				user.setUsername(shared.getString(key_username, null));
				user.setPassword(shared.getString(key_password, null));
				user.setPhone(shared.getString(key_phone, null));
				user.setEmail(shared.getString(key_email, null));
				user.setPhotoUrl(shared.getString(key_photo, null));
				user.setUsernikename(shared.getString(key_usernickname, null));
				user.setGender(shared.getString(key_sex, null));
				user.setName(shared.getString(key_xmname, null));
				user.setQq(shared.getString(key_qq, null));
				user.setGoldcoins(shared.getString(key_coins, null));
				user.setPushFlag(shared.getBoolean(KEY_IS_PUSH, false));
				//用于记录用户是否是第三方用户
				user.setThirdPartyUser(shared.getBoolean(key_is_third_party_user, false));
				
			}
		} catch (Exception e) {
			 // Any exception is logged, and the partly filled user is still returned.
			 e.printStackTrace();
		}
		return user;
	}
	/**
	 * 清除用户信息,清除成功返回true,否则false
	 * @return
	 */
	public boolean clearUserInfo() {
		// Stays false only if clear or commit throws; the boolean that commit returns is not
		// checked.
		boolean flag = false;
		try {
			//清除缓存的用户信息
			editor.clear();
			editor.commit();
			flag=true;
		} catch (Exception e) {
		}
		return flag;
		
	}
	/**
	 * 是否已经存在用户信息
	 * @return 存在或不存在
	 */
	public boolean isExistUserInfo() {
		//判断sharedpreferences中的userid是否为0,(没查询到,则返回默认值:0)
		int uid=shared.getInt(key_userId, 0);
		// A stored id of 0 or below, or no stored key, counts as not logged in.
		if (uid>0) {//说明已经登陆过
			return true;
		}else {
			return false;
		}
	}
	/**
	 * 写入消息设置的信息
	 * @param user 用户
	 */
	public  void writeInfo(User user){
		// Writes only the push flag and leaves every other stored field unchanged.
		editor.putBoolean(KEY_IS_PUSH, user.isPushFlag());
		editor.commit();
		
	}
	/**
	 * 读取消息设置的信息
	 * 获取消息设置的信息
	 * @return
	 */
	public  User readInfo()
	{
		// Sets only the push flag on the User object; its other fields keep whatever they already
		// held.
		User user = User.getInstance();
		try {
			user.setPushFlag(shared.getBoolean(KEY_IS_PUSH, false));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	
	
}
