/*
 * Request parameter for a paged category list: it adds a column id to the inherited paging values
 * and renders them as XML request bodies.
 */
package com.torvevo.yyxy.view.video.bean;

import com.torvevo.yyxy.bean.Page;

public class VideoListRequestParameter extends Page {
	/** 栏目编号 */
	private String catetypeID;

	public String getCatetypeID() {
		return catetypeID;
	}

	public void setCatetypeID(String catetypeID) {
		this.catetypeID = catetypeID;
	}

	/**
	 * 将此对象的关键属性转化成xml
	 */
	public String toXml() {
		// With catetypeID "12", page 2 and 10 per page, the body holds <CATID>12</CATID>,
		// <PAGE>2</PAGE> and <PRE_PAGE>10</PRE_PAGE>; a null id prints as "null".
		return String.format(
				"<TORVEVO>"
						+ "<TYPE>catList</TYPE>"
						+ "<CATID>%s</CATID>"
						+ "<IS_PAGE>1</IS_PAGE>" + "<IS_GET_PLAY_URL>1</IS_GET_PLAY_URL>" + "<PAGE>%s</PAGE>" + "<PRE_PAGE>%s</PRE_PAGE>"
						+ "</TORVEVO>", catetypeID, getCurrentPage(),getPerPage());
	}

	/**
	 * 将此对象的关键属性转化成xml
	 */
	public String toTrendsXml() {
		// Same values in a shorter body, with the id sent as SID and no type or flag elements.
		return String.format(
				"<TORVEVO>"
						+ "<SID>%s</SID>"
						+ "<PAGE>%s</PAGE>" + "<PRE_PAGE>%s</PRE_PAGE>"
						+ "</TORVEVO>", catetypeID, getCurrentPage(),getPerPage());
	}

}
