/*
 * A serializable data holder for one tip-off's text, place, author and time; besides plain
 * accessors it offers a trimmed view and a length-capped view of the message.
 */
package com.torvevo.yyxy.view.baoliao.bean;

import java.io.Serializable;

/**
 * The fields shared by a tip-off being sent (UploadTask), one read back from the server
 * (ContentBaoliao) and a saved draft (SaveContentModle).
 */
public class BaseContent implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized copies still be read after compatible field
	 * changes; changing it makes older copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String message;
	private String address;
	/**
	 * Coordinates are 0.0 when never set, which cannot be told apart from a real zero.
	 */
	private double longitude;
	private double latitude;
	private String userid;
	private String tags;
	private String username;
	private String usernickname;
	private String phone;
	private String time;
	private int useridentity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The message without leading and trailing blanks; "" when there is none.
	 */
	public String getMessageTrim() {
		// Callers get "" instead of null, so cutMessage can call length directly.
		return message == null ? "" : message.trim();
	}

	/**
	 * At most the first n characters of the trimmed message.
	 */
	public String cutMessage(int n) {
		String msg = getMessageTrim();
		// With n = 5, "  hello world " trims to "hello world" and is cut to "hello"; n = 0 gives
		// "".
		return msg.length() > n ? msg.substring(0, n) : msg;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getUseridentity() {
		return useridentity;
	}

	public void setUseridentity(int useridentity) {
		this.useridentity = useridentity;
	}
}
