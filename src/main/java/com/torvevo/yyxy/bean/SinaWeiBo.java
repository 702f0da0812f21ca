/*
 * Holds one Sina Weibo account's id, nickname, access token and expiry value in a single
 * process-wide instance.
 */
package com.torvevo.yyxy.bean;

/***
 * 新浪微博信息类
 * 
 */
public class SinaWeiBo {
	/**
	 * Created when the class loads, so the synchronized getInstance normally finds it set and
	 * returns this same object to every caller. Values written by one caller are therefore seen by
	 * all of them.
	 */
	private static SinaWeiBo instance = new SinaWeiBo();
	
	public static synchronized SinaWeiBo getInstance() {
		if(null==instance) instance = new SinaWeiBo();
		return instance ;
	}
	private String weiboId;// 新浪微博id
	private String weiboNickname; // 新浪微博昵称
	private String weiboToken;
	private long weiboExpiresIn ;
	public String getWeiboId() {
		return weiboId;
	}
	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}
	public String getWeiboNickname() {
		return weiboNickname;
	}
	public void setWeiboNickname(String weiboNickname) {
		this.weiboNickname = weiboNickname;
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
	

}
