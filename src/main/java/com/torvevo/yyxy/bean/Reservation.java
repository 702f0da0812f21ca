package com.torvevo.yyxy.bean;

import java.io.Serializable;

/***
 * 节目预约，time 为节目开始时间戳(毫秒)
 * 
 */
public class Reservation implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private int channelId;
	private String channelName;
	private String title;
	private long time;
	private int type;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/** 取频道的编号和名称 */
	public void mergeChannel(Channel channel) {
		this.channelId = channel.getChannelId();
		this.channelName = channel.getChannelName();
	}
}
