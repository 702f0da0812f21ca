/*
 * Plain holder for one merchant comment: its creation time, author name and text, each kept
 * exactly as the string it was set to, with no parsing.
 */
package com.torvevo.yyxy.bean;

/***
 * 商家评论
 * 
 */
public class Comment {
	private String createdTime;
	private String userName;
	private String description;

	public String getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
