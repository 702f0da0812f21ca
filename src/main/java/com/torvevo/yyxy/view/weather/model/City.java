package com.torvevo.yyxy.view.weather.model;

/**
 * A city of the city search: its name, English name and the code the weather is asked by.
 */
public class City {

	private String cityName;
	private String encityName;
	private String cityCode;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setEncityName(String encityName) {
		this.encityName = encityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
