/*
 * Describes one content category with an id, title, image URL, section title, section id, a son id
 * value and a list style type. The numeric ids can also be set from text. Blank text keeps the
 * current value, and bad text is logged and ignored, so these setters never throw on parsing. The
 * two constants give the single- and double-column values for businessStyleType.
 */
package com.torvevo.yyxy.bean;

import android.text.TextUtils;

/***
 * 类别类
 * 
 */
public class Category {
	/** 列表的样式类型 */
	public static final int BUSINESS_STYLE_SINGLE= 0;//单列
	public static final int BUSINESS_STYLE_DOUBLE = 1;//双列
	private int id;//类别id
	private String title;//类别名称
	private String  img_url;//图片url
	private String section_title;
	private int  is_son_id;
	private int  section_id;
	private int  businessStyleType;
	public int getIs_son_id() {
		return is_son_id;
	}

	/**
	 * Blank input keeps the previous value rather than resetting it, so " 7" stores 7 but ""
	 * changes nothing.
	 */
	public void setIs_son_id(String is_son_id) {
		if (TextUtils.isEmpty(is_son_id)) {
		}else {
			try {
				this.is_son_id = Integer.parseInt(is_son_id.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	

	public int getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		if (TextUtils.isEmpty(section_id)) {
		}else {
			try {
				this.section_id = Integer.parseInt(section_id.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
	}


	public Category() {
		
	}
	/**
	 * Sets only id and title; the other int fields stay 0 and the strings stay null.
	 */
	public Category(int id,String name) {
		this.id=id;
		this.title=name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getSection_title() {
		return section_title;
	}
	public void setSection_title(String section_title) {
		this.section_title = section_title;
	}
	/**
	 * This String overload parses like the other text setters: "12" stores 12, while "abc" keeps
	 * the previous id.
	 */
	public void setId(String id) {
		if (TextUtils.isEmpty(id)) {
		}else {
			try {
				this.id = Integer.parseInt(id.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getBusinessStyleType() {
		return businessStyleType;
	}
	public void setBusinessStyleType(int businessStyleType) {
		this.businessStyleType = businessStyleType;
	}

}
