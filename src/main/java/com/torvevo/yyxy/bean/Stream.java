/*
 * Describes one playback stream: a name, a play URL, a default marker kept as text, counting
 * parameters and two separate download URL fields. Channel.getPlayUrl reads playURL from the first
 * entry of a channel's stream list.
 */
package com.torvevo.yyxy.bean;

import java.io.Serializable;

/***
 * 播放地址集合类
 * 
 */
public class Stream implements Serializable{
	private String streamName;
	private String playURL;
	private String isdefault;
	private String countParams;
	/**
	 * This field and downLoadUrl below are distinct fields with their own accessors; setting one
	 * does not change the other.
	 */
	private String downloadURL;//流下载地址
	private String downLoadUrl;
	
	public String getDownloadURL() {
		return downloadURL;
	}
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
	public String getStreamName() {
		return streamName;
	}
	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}
	public String getPlayURL() {
		return playURL;
	}
	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}
	public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public String getCountParams() {
		return countParams;
	}
	public void setCountParams(String countParams) {
		this.countParams = countParams;
	}
	public String getDownLoadUrl() {
		return downLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

}
