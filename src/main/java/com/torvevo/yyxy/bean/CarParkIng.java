/*
 * Carries one parking lot's data for the smart parking feature. It holds an id, a name, the count
 * of free spaces kept as text, a position in degrees, and optional address, fee and opening-hours
 * text. An instance can be built empty, from the five core values, or from all eight, and toString
 * prints every field for logging.
 */
package com.torvevo.yyxy.bean;

import java.io.Serializable;

/***
 * 智能停车平台数据
 */
public class CarParkIng implements Serializable{
	/**
	 * Fixed so that serialized instances remain readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	/** 标志Id */
	private String parkId;
	/** 标签名称 */
	private String parkName;
	/** 空余停车位个数 */
	private String parkNum;
	/** 纬度 */
	private double parkLat;
	/** 经度 */
	private double parkLng;
	/** 地址 */
	private String parkAddr;
	/** 收费标准 */
	private String parkFree;
	/** 营业时间 */
	private String parkTime;
	
	public CarParkIng() {
		super();
	}
	
	/**
	 * Sets only the core values, leaving address, fee and opening hours null.
	 */
	public CarParkIng(String parkId, String parkName, String parkNum,
			double parkLat, double parkLng) {
		super();
		this.parkId = parkId;
		this.parkName = parkName;
		this.parkNum = parkNum;
		this.parkLat = parkLat;
		this.parkLng = parkLng;
	}

	/**
	 * Sets all eight values in one step, in the same order as the fields are declared.
	 */
	public CarParkIng(String parkId, String parkName, String parkNum,
			double parkLat, double parkLng, String parkAddr, String parkFree,
			String parkTime) {
		super();
		this.parkId = parkId;
		this.parkName = parkName;
		this.parkNum = parkNum;
		this.parkLat = parkLat;
		this.parkLng = parkLng;
		this.parkAddr = parkAddr;
		this.parkFree = parkFree;
		this.parkTime = parkTime;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	/**
	 * The free-space count is returned as text, so callers must parse it before comparing counts.
	 */
	public String getParkNum() {
		return parkNum;
	}

	public void setParkNum(String parkNum) {
		this.parkNum = parkNum;
	}

	public double getParkLat() {
		return parkLat;
	}

	public void setParkLat(double parkLat) {
		this.parkLat = parkLat;
	}

	public double getParkLng() {
		return parkLng;
	}

	public void setParkLng(double parkLng) {
		this.parkLng = parkLng;
	}

	public String getParkAddr() {
		return parkAddr;
	}

	public void setParkAddr(String parkAddr) {
		this.parkAddr = parkAddr;
	}

	public String getParkFree() {
		return parkFree;
	}

	public void setParkFree(String parkFree) {
		this.parkFree = parkFree;
	}

	public String getParkTime() {
		return parkTime;
	}

	public void setParkTime(String parkTime) {
		this.parkTime = parkTime;
	}

	/**
	 * The output is labelled "ParkIng" and lists all eight fields, printing null for any that were
	 * never set.
	 */
	@Override
	public String toString() {
		return "ParkIng [parkId=" + parkId + ", parkName=" + parkName + ", parkNum="
				+ parkNum + ", parkLat=" + parkLat + ", parkLng=" + parkLng
				+ ", parkAddr=" + parkAddr + ", parkFree=" + parkFree
				+ ", parkTime=" + parkTime + "]";
	}
	
}
