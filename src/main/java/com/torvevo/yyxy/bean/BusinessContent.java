/*
 * Serializable record of one merchant's details: id and type, title, address, opening hours,
 * introduction, telephone, coordinates, a cover image URL and a list of image URLs. Every field
 * stays null, 0 or 0.0 until its setter fills it.
 */
package com.torvevo.yyxy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 商家详情
 * 
 */
public class BusinessContent implements Serializable{
	/**
	 * Fixed at 1 so serialized objects keep matching this class across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;
	private String title;
	private String address;
	private String businessHour;
	private String img_url;
	private String introduce;
	private String telephone;
	private double latitude;
	private double longitude;
	private List<String> imgUrlList;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBusinessHour() {
		return businessHour;
	}
	public void setBusinessHour(String businessHour) {
		this.businessHour = businessHour;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/** 返回保存的列表本身（解析时放入的是 ArrayList），调用者可直接向其中添加 */
	public ArrayList<String> getImgUrlList() {
		// The unchecked cast throws ClassCastException when a List other than an ArrayList was
		// stored; a null list is returned as null.
		return (ArrayList<String>) imgUrlList;
	}
	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}
}
