package com.torvevo.yyxy.bean;

import android.text.TextUtils;

import com.torvevo.yyxy.handle.TimeHandler;
import com.torvevo.yyxy.utils.Utils;

import java.util.Calendar;

/***
 * 节目单中的一个节目。startTime 为 "HH:mm:ss"，duration 为秒数；
 * 预约、直播、回看的判断都按今天的节目单计算
 * 
 */
public class Program {
	private String programId;
	private String videType;
	private String videoId;
	private String terminalType;
	private String localProgramID;
	private String title;
	private String startTime;
	private String duration;
	private int channelId;
	private String channelName;
	private int index;

	public String getProgramId() {
		return programId;
	}
	public void setProgramId(String programId) {
		this.programId = programId;
	}
	public void setVideType(String videType) {
		this.videType = videType;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getTerminalType() {
		return terminalType;
	}
	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}
	public void setLocalProgramID(String localProgramID) {
		this.localProgramID = localProgramID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setDuration(String duration) {
		this.duration = duration;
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
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	/** 今天该节目开始时刻的时间戳(毫秒)，用作预约提醒时间 */
	public long getStartTimeFormatMS() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis() + getStartMsOfDay();
	}

	/** 尚未开始（可预约） */
	public boolean isUnplayProgram() {
		return TimeHandler.isNotStart(getStartMsOfDay());
	}

	/** 正在播出：已开始且未超过时长 */
	public boolean isPlaying() {
		long start = getStartMsOfDay();
		return TimeHandler.isLive(start, start + getDurationSeconds() * 1000L);
	}

	/** 没有节目编号或视频编号，无法回看 */
	public boolean isEmptyProgram() {
		return TextUtils.isEmpty(programId) || TextUtils.isEmpty(videoId);
	}

	/** 从0点到开始时刻经过的毫秒数 */
	private long getStartMsOfDay() {
		return Utils.timeToSeconds(startTime) * 1000L;
	}

	private long getDurationSeconds() {
		try {
			return Long.parseLong(duration.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
