/*
 * Sends one GET request for the current weather, with the given city as the cityName query
 * parameter, and returns the response text from HttpUtils unparsed.
 */
package com.torvevo.yyxy.api;

import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;

/**
 * 天气。返回 NewWeatherJsonParser 解析的 JSON，失败时返回 ""
 */
public class WeatherApi {

	private static final String WEATHER_URL = "http://203.0.113.10:8080/weather/getWeather.jspa";

	/**
	 * @param cityName 城市（调用者传入保存的城市编号，如 CHBJ000000）
	 */
	public static String getCurrentWeatherByCityName(String cityName) {
		Parameters p = new Parameters();
		p.add("cityName", cityName);
		return HttpUtils.requestGet(WEATHER_URL, p, null);
	}

	/** 与 getCurrentWeatherByCityName 相同 */
	public static String getCurrentWeatherByCityName2(String cityName) {
		// Delegates directly, so both methods send the identical request.
		return getCurrentWeatherByCityName(cityName);
	}
}
