/*
 * Holds one account's profile in a shared object reached through getInstance, with plain fields
 * for the account's own details and for linked WeChat, QQ and Sina Weibo identities. Callers fill
 * it through setters and read it back through getters. Login state lives in currentState, which
 * holds either NOT_LOGIN or LOGINED. The static clear and clearSinaWeiboInfo methods reset chosen
 * fields of the shared object. The isWeiboBinded, isQQBinded, isQqUser and isWeiXinUser checks get
 * link status only from whether the matching id field is empty.
 */
package com.torvevo.yyxy.bean;

import android.text.TextUtils;

import com.torvevo.yyxy.utils.Utils;

import java.io.Serializable;

/**
 * 用户类
 */
public class User implements Serializable {

	/**
	 * Fixed stream version id; changing it makes previously serialized User objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 280368996699090909L;
	/**
	 * Values for currentState: isLogined compares against LOGINED, and clear() writes NOT_LOGIN.
	 */
	public static final int NOT_LOGIN = 0;
	public static final int LOGINED = 1;
	/**
	 * Every new object starts as NOT_LOGIN, including those from getNewInstance.
	 */
	private int currentState = NOT_LOGIN;
	private Result result;
	private boolean isPushFlag;
	
	private String userType;
	
	//微信用户的相关参数
	
	private String wxGender;
	/**
	 * A non-empty value makes isWeiXinUser return true; clear() resets it to null.
	 */
	private String wxOpenId;
	private String wxNickname;
	private String wxHeadImg;
	
	private String qq;
	/**
	 * A non-empty value makes isWeiboBinded return true; clearSinaWeiboInfo resets it to null, but
	 * clear() does not.
	 */
	private String weiboId; 
	/**
	 * Backs both isQQBinded and isQqUser, which test the same emptiness condition.
	 */
	private String openId;
	/** 是否为第三方用户 **/
	private boolean isThirdPartyUser = false;
	/**
	 * clear() resets this to 1, not to the int default of 0.
	 */
	private int identity;
	private int userId;
	private String username;
	private String usernikename;
	private String password;
	private String phone;
	/** 手机验证号 */
	private String phoneCode;
	private String email;
	private String name;
	private String gender;
	private String level;
	/*积分*/
	private String integral;
	private String photoUrl;

	private String goldcoins;
	
	/*新浪微博用户相关参数*/
	private String weiboPhotoUrl;
	private String weiboNickname;
	
	private String weiboGender; 
	private String weiboToken;
	/**
	 * clearSinaWeiboInfo resets this to 0; clear() leaves it unchanged.
	 */
	private long weiboExpiresIn;
	
	/*QQ用户相关参数*/
	private String qqPhotoUrl;
	private String qqNickname;
	private String qqToken;
	private String qqGender;
	private long qqExpiresIn;
	
	private String tags;

	/**
	 * Created eagerly when the class is initialized, so the first getInstance call already finds
	 * it non-null.
	 */
	private static User instance = new User();

	/**
	 * Private, so objects come only from getInstance or getNewInstance.
	 */
	private User() {
	}

	/**
	 * 单例模式
	 * 
	 * @return 返回唯一User实例
	 */
	public static synchronized User getInstance() {
		// This is a fallback in case the field is null; being synchronized keeps two threads from
		// each creating an object here.
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}
	/**
	 * Returns a separate object that does not share state with the singleton; the static clear
	 * methods never touch it.
	 */
	public static synchronized User getNewInstance() {
		return new User();
	}
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	

	public String getGoldcoins() {
		return goldcoins;
	}

	public void setGoldcoins(String goldcoins) {
		this.goldcoins = goldcoins;
	}
	
	/**
	 * True when weiboId is neither null nor empty, because TextUtils.isEmpty checks both.
	 */
	public boolean isWeiboBinded(){
		return !TextUtils.isEmpty(weiboId);
	}
	
	/**
	 * Same condition as isQqUser: openId must be non-null and non-empty.
	 */
	public boolean isQQBinded(){
		return !TextUtils.isEmpty(openId);
	}
	
	/**
	 * 是否为第三方用户
	 */
	public boolean isThirdPartyUser() {
		return isThirdPartyUser;
	}

	public void setThirdPartyUser(boolean isThirdPartyUser) {
		this.isThirdPartyUser = isThirdPartyUser;
	}

	/**
	 * 是否邮箱、手机号都为空
	 */
	public boolean isEmptyPhoneAndEmail() {
		// True only when both are null or empty. For example, email null and phone "" gives true,
		// while setting either one gives false.
		return TextUtils.isEmpty(email) && TextUtils.isEmpty(phone);
	}

	/**
	 * Static, so it always resets the shared instance and never an object from getNewInstance. It
	 * leaves the Weibo fields, QQ nickname, token, gender and expiry, WeChat nickname and gender,
	 * level, integral, goldcoins, tags, phoneCode, result, isPushFlag and isThirdPartyUser
	 * unchanged.
	 */
	public static void clear() {
		instance.setUserId(0);
		instance.setIdentity(1);
		instance.setUserType(null);
		instance.setUsername(null);
		instance.setPassword(null);
		instance.setPhotoUrl(null);
		instance.setPhone(null);
		instance.setUsernikename(null);
		instance.setName(null);
		instance.setGender(null);
		instance.setQq(null);
		instance.setEmail(null);
		instance.setWxHeadImg(null);
		instance.setQqPhotoUrl(null);
		// Writing NOT_LOGIN here is what makes isLogined return false afterwards.
		instance.setCurrentState(NOT_LOGIN);
		instance.setOpenId(null);
		instance.setWxOpenId(null);
	}

	/**
	 * Resets only the Weibo id, nickname, token and expiry of the shared instance; the Weibo photo
	 * URL and gender stay. Afterwards isWeiboBinded returns false.
	 */
	public static void clearSinaWeiboInfo() {
		instance.setWeiboId(null);
		instance.setWeiboNickname(null);
		instance.setWeiboToken(null);
		instance.setWeiboExpiresIn(0);
	}

	public boolean isLogined() {
		// Reads the shared instance's state, not this object's, so on an object from
		// getNewInstance it still reports the singleton's login state.
		return instance.getCurrentState() == LOGINED;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public String getUsernikename() {
		return usernikename;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setUsernikename(String usernikename) {
		this.usernikename = usernikename;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = Utils.verifyString(phone, null);
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = Utils.verifyString(email, null);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}
	public String getWeiboToken() {
		return weiboToken;
	}

	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	public long getWeiboExpiresIn() {
		return weiboExpiresIn;
	}

	public void setWeiboExpiresIn(long weiboExpiresIn) {
		this.weiboExpiresIn = weiboExpiresIn;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public String getWeiboPhotoUrl() {
		return weiboPhotoUrl;
	}

	public void setWeiboPhotoUrl(String weiboPhotoUrl) {
		this.weiboPhotoUrl = weiboPhotoUrl;
	}

	public String getWeiboGender() {
		return weiboGender;
	}

	public void setWeiboGender(String weiboGender) {
		this.weiboGender = weiboGender;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}


	public String getWeiboNickname() {
		return weiboNickname;
	}

	public void setWeiboNickname(String weiboNickname) {
		this.weiboNickname = weiboNickname;
	}
	

	public String getQQNickname() {
		return qqNickname;
	}

	public void setQQNickname(String qqNickname) {
		this.qqNickname = qqNickname;
	}

	public String getQQToken() {
		return qqToken;
	}

	public void setQQToken(String qqToken) {
		this.qqToken = qqToken;
	}

	public long getQQExpiresIn() {
		return qqExpiresIn;
	}

	public void setQQExpiresIn(long qqExpiresIn) {
		this.qqExpiresIn = qqExpiresIn;
	}
	

	public String getQqPhotoUrl() {
		return qqPhotoUrl;
	}

	public void setQqPhotoUrl(String qqPhotoUrl) {
		this.qqPhotoUrl = qqPhotoUrl;
	}

	public String getQqGender() {
		return qqGender;
	}

	public void setQqGender(String qqGender) {
		this.qqGender = qqGender;
	}
	
	@Override
	public String toString() {
		// Includes only part of the fields. The WeChat fields, qq, the QQ and Weibo photo and
		// gender, goldcoins, identity, phoneCode, name, userType and isPushFlag are omitted. Null
		// fields print as the text null.
		return "User [result=" + result + ", userId=" + userId + ", username="
				+ username + ", usernikename=" + usernikename + ", password="
				+ password + ", gender=" + gender + ", photoUrl=" + photoUrl
				+ ", phone=" + phone + ", email=" + email + ", level=" + level
				+ ", integral=" + integral + ", currentState=" + currentState
				+ ", weiboId=" + weiboId + ", weiboNickname=" + weiboNickname
				+ ", weiboToken="
				+ weiboToken + ", weiboExpiresIn=" + weiboExpiresIn
				+ ", openId=" + openId + ", qqNickname=" + qqNickname
				+ ", qqToken=" + qqToken + ", qqExpiresIn=" + qqExpiresIn
				+ ", isThirdPartyUser=" + isThirdPartyUser + ", tags=" + tags
				+ "]";
	}
	public boolean isPushFlag() {
		return isPushFlag;
	}

	public void setPushFlag(boolean isPushFlag) {
		this.isPushFlag = isPushFlag;
	}

	public String getWxGender() {
		return wxGender;
	}

	public void setWxGender(String wxGender) {
		this.wxGender = wxGender;
	}

	/**
	 * Link state comes from wxOpenId alone, so a nickname or head image set without an id still
	 * gives false.
	 */
	public boolean isWeiXinUser() {
		return !TextUtils.isEmpty(wxOpenId);
	}
		
	public boolean isQqUser() {
		return !TextUtils.isEmpty(openId);
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public String getWxNickname() {
		return wxNickname;
	}

	public void setWxNickname(String wxNickname) {
		this.wxNickname = wxNickname;
	}

	public String getWxHeadImg() {
		return wxHeadImg;
	}

	public void setWxHeadImg(String wxHeadImg) {
		this.wxHeadImg = wxHeadImg;
	}

}
