/*
 * Holds one advertisement banner: an image URL, a display duration in seconds and a redirect
 * target. It also holds four nested lists of the same type for different placements, plus an
 * integer time value that can be set directly or parsed from text. Because instances nest, one
 * top-level object can group several lists of child banners.
 */
package com.torvevo.yyxy.bean;

import android.text.TextUtils;

import java.util.List;

/***
 * 广告
 * 
 */
public class Advertising {
	private String adURl;//广告头部图片url
	private int duration;//条幅广告秒数
	private String redirect;//条幅广告跳转地址
	private List<Advertising> adsBFQ;//选集播放器条幅
	private List<Advertising> adsZT;//专题简介页面条幅
	private List<Advertising> adsBFH;//视频播放画面条幅
	private List<Advertising> adsBFZ;
	private int bfzTime;
	public int getBfzTime() {
		return bfzTime;
	}
	public void setBfzTime(int bfzTime) {
		this.bfzTime = bfzTime;
	}
	/**
	 * Parses text into bfzTime. Empty text, null or the literal "null" reset it to 0, and " 42"
	 * becomes 42. Unparsable text such as "4s" leaves the earlier value unchanged and only prints
	 * the stack trace.
	 */
	public void setBfzTime(String bfz) {
		if (TextUtils.isEmpty(bfz)||bfz.equals("null")) {
			bfzTime=0;
		}else {
			try {
				bfzTime = Integer.parseInt(bfz.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	public String getAdURl() {
		return adURl;
	}
	public void setAdURl(String adURl) {
		this.adURl = adURl;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getRedirect() {
		return redirect;
	}
	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}
	public List<Advertising> getAdsBFQ() {
		return adsBFQ;
	}
	public void setAdsBFQ(List<Advertising> adsBFQ) {
		this.adsBFQ = adsBFQ;
	}
	public List<Advertising> getAdsZT() {
		return adsZT;
	}
	public void setAdsZT(List<Advertising> adsZT) {
		this.adsZT = adsZT;
	}
	public List<Advertising> getAdsBFH() {
		return adsBFH;
	}
	public void setAdsBFH(List<Advertising> adsBFH) {
		this.adsBFH = adsBFH;
	}
	public List<Advertising> getAdsBFZ() {
		return adsBFZ;
	}
	public void setAdsBFZ(List<Advertising> adsBFZ) {
		this.adsBFZ = adsBFZ;
	}
}
