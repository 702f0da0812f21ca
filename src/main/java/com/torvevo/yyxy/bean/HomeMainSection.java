package com.torvevo.yyxy.bean;

import java.util.ArrayList;

/***
 * 首页栏目
 * 
 */
public class HomeMainSection {
	private String id;
	private String title;
	private int itemType;
	private String associatedId;
	private String associatedTitle;
	private ArrayList<Content> contentList;

	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public String getAssociatedId() {
		return associatedId;
	}
	public void setAssociatedId(String associatedId) {
		this.associatedId = associatedId;
	}
	public String getAssociatedTitle() {
		return associatedTitle;
	}
	public void setAssociatedTitle(String associatedTitle) {
		this.associatedTitle = associatedTitle;
	}
	public ArrayList<Content> getContentList() {
		return contentList;
	}
	public void setContentList(ArrayList<Content> contentList) {
		this.contentList = contentList;
	}
}
