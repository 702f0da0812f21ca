/*
 * Models one playable channel. It holds ids, names, an audio/video kind string, image and share
 * URLs, a list of playback streams, a list of bit streams, and fields for a result, award points
 * and a drawing number. The helper methods treat a null stream list as empty, and they take the
 * play address from the first stream. A channel counts as valid only with a positive channelId.
 * isVideo and isAudio compare the kind string with the two type constants.
 */
package com.torvevo.yyxy.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 频道
 * 
 */
public class Channel implements Serializable{
	/**
	 * Fixed so that serialized channels passed between components stay compatible as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 4168356591288729071L;
	public final static String TYPE_VIDEO = "video";
	public final static String TYPE_AUDIO = "audio";
	/**
	 * Kept separate from channelId; isValid looks only at channelId.
	 */
	private int dbId;
	private int channelId;
	private String channelName;
	private String description;
	private String audioVideo;//video:视频 audio   音频
	private String imgUrl;
	private String playName;//播放名称 如：七门课(15:30播)
	private boolean selected= false;//是否被选中
	private String shareURL;
	private List<Stream> streams;
	private List<BitStream> bitStreams;
	/**
	 * Stays 0 until a result is set, which means no data.
	 */
	private int result;//默认 没数据 1：对  2：错
	private int award;//奖励积分
	

	private int drwingNumber;
	
	public String getPlayName() {
		return playName;
	}
	public void setPlayName(String playName) {
		this.playName = playName;
	}
	public List<BitStream> getBitStreams() {
		return bitStreams;
	}
	public void setBitStreams(List<BitStream> bitStreams) {
		this.bitStreams = bitStreams;
	}
	public String getAudioVideo() {
		return audioVideo;
	}
	public void setAudioVideo(String audioVideo) {
		this.audioVideo = audioVideo;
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
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public List<Stream> getStreams() {
		return streams;
	}
	public void setStreams(List<Stream> streams) {
		this.streams = streams;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean hasStreams() {
		return getStreams()!=null&&getStreams().size()>0;
	}
	public int getStreamsCount()
	{
		return getStreams()!=null?getStreams().size():0;
	}
	/**
	 * Returns null when the stream list is null or empty. Otherwise it returns the first entry's
	 * playURL, which may itself be null.
	 */
	public String getPlayUrl()
	{
		String url = null;
		if ( hasStreams())
		{
			url = getStreams().get(0).getPlayURL();
		}
		return url;
	}
	/**
	 * A channel built with the default constructor has channelId 0, so it is invalid until an id
	 * above 0 is set.
	 */
	public boolean isValid()
	{
		return  channelId>0;
	}
	
	public int getDbId() {
		return dbId;
	}
	public void setDbId(int dbId) {
		this.dbId = dbId;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getShareURL() {
		return shareURL;
	}
	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}
	/**
	 * The comparison is case-sensitive and accepts null: "VIDEO" or a null kind both give false.
	 */
	public boolean isVideo() {
		return TYPE_VIDEO.equals(audioVideo);
	}
	public boolean isAudio() {
		return TYPE_AUDIO.equals(audioVideo);
	}
	/**
	 * Treats null and an empty list the same, so callers need only one check before reading
	 * elements.
	 */
	public static boolean isListNull(List<Channel> listContent) {
		return listContent==null||listContent.size()<=0;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getAward() {
		return award;
	}
	public void setAward(int award) {
		this.award = award;
	}
	public int getDrwingNumber() {
		return drwingNumber;
	}
	public void setDrwingNumber(int drwingNumber) {
		this.drwingNumber = drwingNumber;
	}
	

}
