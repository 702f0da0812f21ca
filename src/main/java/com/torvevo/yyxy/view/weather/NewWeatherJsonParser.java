/*
 * Builds one Weather from a reply whose status is "OK", using the project's own JSON classes. It
 * reads current conditions, city air quality, six suggestion brief/details pairs, and the future
 * forecast array. A non-OK status returns null. Any exception prints its stack trace and returns
 * the Weather filled so far, since the object exists before parsing starts.
 */
package com.torvevo.yyxy.view.weather;

import android.text.TextUtils;

import com.torvevo.yyxy.utils.JSONArray;
import com.torvevo.yyxy.utils.JSONObject;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.weather.model.Weather;

import java.util.Date;
import java.util.List;

public class NewWeatherJsonParser {
	
	public NewWeatherJsonParser() {

	}
	
	public static Weather parseWeatherData(String jsonData) {
		Weather weather = null;
		try {
			weather = new Weather();
			JSONObject ro=new JSONObject(jsonData);
			if(ro.getString("status").equals("OK")){
				JSONArray js=ro.getJSONArray("weather");					
				// Every entry writes into the same Weather, so if there are several entries the
				// last one's values remain.
				for(int i=0;i<js.length();i++){
					JSONObject jobn=js.getJSONObject(i);
					weather.setCity(jobn.getString("city_name"));
					JSONObject nowJson=jobn.getJSONObject("now");
					//现在
					weather.setNow_text(nowJson.getString("text"));
					weather.setNow_temp(nowJson.getString("temperature"));//返回现在的温度
					weather.setNow_wind_direction(nowJson.getString("wind_direction"));
					weather.setNow_wind_scale(nowJson.getString("wind_scale"));
					weather.setHumidity(nowJson.getString("humidity"));
					JSONObject airJson=nowJson.getJSONObject("air_quality");
					JSONObject cityJson=airJson.getJSONObject("city");
					weather.setAir_quality(cityJson.getString("quality"));
					// 今天的建议
					JSONObject todyJson=jobn.getJSONObject("today");
					JSONObject sugJson=todyJson.getJSONObject("suggestion");
					//穿衣
					JSONObject dressJson=sugJson.getJSONObject("dressing");
					weather.setDressing_brief(dressJson.getString("brief"));
					weather.setDressing_details(dressJson.getString("details"));
					//紫外线
					JSONObject uvJson=sugJson.getJSONObject("uv");
					weather.setUv_brief(uvJson.getString("brief"));
					weather.setUv_details(uvJson.getString("details"));
					//洗车
					JSONObject carJson=sugJson.getJSONObject("car_washing");
					weather.setCar_washing_brief(carJson.getString("brief"));
					weather.setCar_washing_details(carJson.getString("details"));
					//旅游
					JSONObject travelJson=sugJson.getJSONObject("travel");
					weather.setTravel_brief(travelJson.getString("brief"));
					weather.setTravel_detail(travelJson.getString("details"));
					//流行感冒
					JSONObject fluJSON=sugJson.getJSONObject("flu");
					weather.setFlu_brief(fluJSON.getString("brief"));
					weather.setFlu_details(fluJSON.getString("details"));
					//运动
					JSONObject sportJson=sugJson.getJSONObject("sport");
					weather.setSport_brief(sportJson.getString("brief"));
					weather.setSport_details(sportJson.getString("details"));
					// 一周天气
					JSONArray future=jobn.getJSONArray("future");
					// Requires at least one future entry. The first entry's date becomes date0 and
					// seeds the dates computed below.
					String dateStr=future.getJSONObject(0).getString("date");
					weather.setDate0(dateStr);
					// Indexes 0 to 5 are read, so the list needs at least six dates. Otherwise the
					// exception goes to the catch and a partial Weather is returned.
					List<Date> listDate=Utils.getNewSixDaysDate(dateStr);
					weather.setDate1(Utils.formatDate(listDate.get(0)));
					weather.setDate2(Utils.formatDate(listDate.get(1)));
					weather.setDate3(Utils.formatDate(listDate.get(2)));
					weather.setDate4(Utils.formatDate(listDate.get(3)));
					weather.setDate5(Utils.formatDate(listDate.get(4)));
					weather.setDate6(Utils.formatDate(listDate.get(5)));
					// Each forecast day's index j is passed straight to the indexed setters.
					for(int j=0;j<future.length();j++){
						JSONObject jnbn=future.getJSONObject(j);
						weather.setTemp(j, jnbn.getString("high"));
						weather.setMinTemp(j, jnbn.getString("low"));
						weather.setCode1(j, jnbn.getString("code1"));
						weather.setWeek(j, jnbn.getString("day"));
						String wind=jnbn.getString("wind");
						// Wind is cut to at most two characters, e.g. "abc" becomes "ab" and "a"
						// stays "a". An empty value leaves that day's wind unset.
						if (!TextUtils.isEmpty(wind)) {
							int len=wind.length();
							if (len>=2) {
								len=2;
							}
							weather.setWind(j,wind.substring(0, len));
						}
					}
				}
			}else{
				// Discards the fresh Weather, so callers get null for any non-OK status.
				weather=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return weather;
	}

}
