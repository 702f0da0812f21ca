/*
 * Plain holder for one chat room's data, set and read through accessors with no checks or
 * defaults. The room id is stored as text. It can be set from a String or from an int, and it is
 * read back only as a String.
 */
package com.torvevo.yyxy.view.chat.bean;

import java.util.ArrayList;

/**
 * A chat room (访谈): its texts, the live and play urls, the red5 room it talks in and its
 * pictures or guests.
 */
public class Chat {

	private String chatid;
	private String chatName;
	private String chatSubject;
	private String imgUrl;
	private String startTime;
	private String guests;
	private String address;
	private String liveUrl;
	private String playUrl;
	private String red5Url;
	private String roomAlias;
	private String roomName;
	private String roomid;
	/**
	 * Null until setImageList is called, so readers must check it before iterating.
	 */
	private ArrayList<ChatImage> imageList;

	public String getChatid() {
		return chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

	public String getChatName() {
		return chatName;
	}

	public void setChatName(String chatName) {
		this.chatName = chatName;
	}

	public String getChatSubject() {
		return chatSubject;
	}

	public void setChatSubject(String chatSubject) {
		this.chatSubject = chatSubject;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getGuests() {
		return guests;
	}

	public void setGuests(String guests) {
		this.guests = guests;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getRed5Url() {
		return red5Url;
	}

	public void setRed5Url(String red5Url) {
		this.red5Url = red5Url;
	}

	public String getRoomAlias() {
		return roomAlias;
	}

	public void setRoomAlias(String roomAlias) {
		this.roomAlias = roomAlias;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public ArrayList<ChatImage> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<ChatImage> imageList) {
		this.imageList = imageList;
	}

	/**
	 * The getter is spelled getRoomId while the field is roomid. Both setters write this same
	 * field, so the last one called wins.
	 */
	public String getRoomId() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	/**
	 * Stores the int as decimal text, so setRoomId(1024) leaves the same value as
	 * setRoomid("1024"), and -5 becomes "-5".
	 */
	public void setRoomId(int roomId) {
		this.roomid = String.valueOf(roomId);
	}
}
