package com.torvevo.yyxy.view.chat.bean;

import java.util.ArrayList;

/**
 * The filter labels of the chat list: types and years. Both lists start empty.
 */
public class ChatLable {

	private ArrayList<String> typeList = new ArrayList<String>();
	private ArrayList<String> yearList = new ArrayList<String>();

	public ArrayList<String> getTypeList() {
		return typeList;
	}

	public void setTypeList(ArrayList<String> typeList) {
		this.typeList = typeList;
	}

	public ArrayList<String> getYearList() {
		return yearList;
	}

	public void setYearList(ArrayList<String> yearList) {
		this.yearList = yearList;
	}
}
