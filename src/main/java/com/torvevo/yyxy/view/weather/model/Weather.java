/*
 * Holds one city's current weather, its advice texts and six days of forecast, and is serializable
 * so a list of them can be saved. The scalar fields are plain getters and setters. The per-day
 * values live in five parallel arrays of DAYS entries. Each indexed setter writes through set,
 * which drops days outside 0 to 5, and each numbered getter reads a fixed index, so getX1 to getX6
 * read indexes 0 to 5.
 */
package com.torvevo.yyxy.view.weather.model;

import java.io.Serializable;

/**
 * The weather of one city: now, today's advice and six days of forecast. Day 1 is today: the
 * indexed setters take the day from 0 (setTemp(0, t) gives getTemp1()), and a day of 6 or more
 * is ignored. date0 is the first forecast date as the server sent it, date1..date6 the six days
 * as "yyyy年MM月dd日". The list of the user's cities is saved with ObjectOutputStream.
 */
public class Weather implements Serializable {

	/**
	 * Fixed at 1 so saved objects still read back after compatible changes to the class; an
	 * incompatible field change makes old saved lists fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Sets the length of every per-day array and the upper bound checked in set.
	 */
	private static final int DAYS = 6;

	private String city;
	private String now_text;
	private String now_temp;
	private String now_wind_direction;
	private String now_wind_scale;
	private String humidity;
	private String air_quality;
	private String dressing_brief;
	private String dressing_details;
	private String uv_brief;
	private String uv_details;
	private String car_washing_brief;
	private String car_washing_details;
	private String travel_brief;
	private String travel_detail;
	private String flu_brief;
	private String flu_details;
	private String sport_brief;
	private String sport_details;
	/**
	 * date0 sits apart from date1 to date6 and has no counterpart in the per-day arrays.
	 */
	private String date0;
	private String date1;
	private String date2;
	private String date3;
	private String date4;
	private String date5;
	private String date6;

	/**
	 * Every array has the same length and index i means the same day in all of them, so temp[2]
	 * and minTemp[2] describe the same day. Arrays are serialized with their length, so an object
	 * read back keeps the length it was saved with.
	 */
	private String[] temp = new String[DAYS];
	private String[] minTemp = new String[DAYS];
	private String[] code = new String[DAYS];
	private String[] week = new String[DAYS];
	private String[] wind = new String[DAYS];

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNow_text() {
		return now_text;
	}

	public void setNow_text(String now_text) {
		this.now_text = now_text;
	}

	public String getNow_temp() {
		return now_temp;
	}

	public void setNow_temp(String now_temp) {
		this.now_temp = now_temp;
	}

	public String getNow_wind_direction() {
		return now_wind_direction;
	}

	public void setNow_wind_direction(String now_wind_direction) {
		this.now_wind_direction = now_wind_direction;
	}

	public String getNow_wind_scale() {
		return now_wind_scale;
	}

	public void setNow_wind_scale(String now_wind_scale) {
		this.now_wind_scale = now_wind_scale;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getAir_quality() {
		return air_quality;
	}

	public void setAir_quality(String air_quality) {
		this.air_quality = air_quality;
	}

	public String getDressing_brief() {
		return dressing_brief;
	}

	public void setDressing_brief(String dressing_brief) {
		this.dressing_brief = dressing_brief;
	}

	public String getDressing_details() {
		return dressing_details;
	}

	public void setDressing_details(String dressing_details) {
		this.dressing_details = dressing_details;
	}

	public String getUv_brief() {
		return uv_brief;
	}

	public void setUv_brief(String uv_brief) {
		this.uv_brief = uv_brief;
	}

	public void setUv_details(String uv_details) {
		this.uv_details = uv_details;
	}

	public String getCar_washing_brief() {
		return car_washing_brief;
	}

	public void setCar_washing_brief(String car_washing_brief) {
		this.car_washing_brief = car_washing_brief;
	}

	public String getCar_washing_details() {
		return car_washing_details;
	}

	public void setCar_washing_details(String car_washing_details) {
		this.car_washing_details = car_washing_details;
	}

	public String getTravel_brief() {
		return travel_brief;
	}

	public void setTravel_brief(String travel_brief) {
		this.travel_brief = travel_brief;
	}

	public String getTravel_detail() {
		return travel_detail;
	}

	public void setTravel_detail(String travel_detail) {
		this.travel_detail = travel_detail;
	}

	public String getFlu_brief() {
		return flu_brief;
	}

	public void setFlu_brief(String flu_brief) {
		this.flu_brief = flu_brief;
	}

	public String getFlu_details() {
		return flu_details;
	}

	public void setFlu_details(String flu_details) {
		this.flu_details = flu_details;
	}

	public String getSport_brief() {
		return sport_brief;
	}

	public void setSport_brief(String sport_brief) {
		this.sport_brief = sport_brief;
	}

	public String getSport_details() {
		return sport_details;
	}

	public void setSport_details(String sport_details) {
		this.sport_details = sport_details;
	}

	public String getDate0() {
		return date0;
	}

	public void setDate0(String date0) {
		this.date0 = date0;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getDate3() {
		return date3;
	}

	public void setDate3(String date3) {
		this.date3 = date3;
	}

	public String getDate4() {
		return date4;
	}

	public void setDate4(String date4) {
		this.date4 = date4;
	}

	public String getDate5() {
		return date5;
	}

	public void setDate5(String date5) {
		this.date5 = date5;
	}

	public String getDate6() {
		return date6;
	}

	public void setDate6(String date6) {
		this.date6 = date6;
	}

	/**
	 * day counts from 0: setTemp(0, "25") is read back by getTemp1(), and setTemp(5, "30") by
	 * getTemp6().
	 */
	public void setTemp(int day, String value) {
		set(temp, day, value);
	}

	/**
	 * Same day indexing as setTemp; the minimum of day 0 is read by getMintemp1().
	 */
	public void setMinTemp(int day, String value) {
		set(minTemp, day, value);
	}

	/**
	 * Despite the 1 in its name, this writes whichever day is given, while getCode1() reads only
	 * index 0.
	 */
	public void setCode1(int day, String value) {
		set(code, day, value);
	}

	/**
	 * Uses the same 0-based days; week[day] belongs with the temp and code of the same index.
	 */
	public void setWeek(int day, String value) {
		set(week, day, value);
	}

	/**
	 * A day of 6, or a negative day, is dropped silently, and the earlier value stays.
	 */
	public void setWind(int day, String value) {
		set(wind, day, value);
	}

	/**
	 * Returns null until setTemp(0, ...) has been called, because the arrays start out filled with
	 * null.
	 */
	public String getTemp1() {
		return temp[0];
	}

	public String getTemp2() {
		return temp[1];
	}

	public String getTemp3() {
		return temp[2];
	}

	public String getTemp4() {
		return temp[3];
	}

	public String getTemp5() {
		return temp[4];
	}

	public String getTemp6() {
		return temp[5];
	}

	/**
	 * The getter names use a lower-case t (Mintemp) while the setter is setMinTemp; both work on
	 * the same array.
	 */
	public String getMintemp1() {
		return minTemp[0];
	}

	public String getMintemp2() {
		return minTemp[1];
	}

	public String getMintemp3() {
		return minTemp[2];
	}

	public String getMintemp4() {
		return minTemp[3];
	}

	public String getMintemp5() {
		return minTemp[4];
	}

	public String getMintemp6() {
		return minTemp[5];
	}

	/**
	 * Reads index 0 only, which setCode1(0, value) writes.
	 */
	public String getCode1() {
		return code[0];
	}

	public String getCode2() {
		return code[1];
	}

	public String getCode3() {
		return code[2];
	}

	public String getCode4() {
		return code[3];
	}

	public String getCode5() {
		return code[4];
	}

	public String getCode6() {
		return code[5];
	}

	/**
	 * Index 0 is today, the same day as getTemp1 and getCode1.
	 */
	public String getWeek1() {
		return week[0];
	}

	public String getWeek2() {
		return week[1];
	}

	public String getWeek3() {
		return week[2];
	}

	public String getWeek4() {
		return week[3];
	}

	public String getWeek5() {
		return week[4];
	}

	public String getWeek6() {
		return week[5];
	}

	/**
	 * Like the other numbered getters, this reads a fixed index and does no bounds check, because
	 * the array always has DAYS entries.
	 */
	public String getWind1() {
		return wind[0];
	}

	public String getWind2() {
		return wind[1];
	}

	public String getWind3() {
		return wind[2];
	}

	public String getWind4() {
		return wind[3];
	}

	public String getWind5() {
		return wind[4];
	}

	public String getWind6() {
		return wind[5];
	}

	/**
	 * The only write path into the arrays. The range check makes out-of-range days a no-op instead
	 * of an ArrayIndexOutOfBoundsException: with DAYS 6, day 6 and day -1 are both ignored.
	 */
	private static void set(String[] days, int day, String value) {
		if (day >= 0 && day < DAYS) {
			days[day] = value;
		}
	}
}
