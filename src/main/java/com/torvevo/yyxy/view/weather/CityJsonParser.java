/*
 * Turns a JSON array of city objects into City beans, one per element and in array order, reading
 * the name, en and code keys.
 */
package com.torvevo.yyxy.view.weather;

import com.torvevo.yyxy.view.weather.model.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityJsonParser {
	
	//解析返回的所有城市的相关信息
	public static List<City> parseCityData(String jsonData){
		List<City> cityes = new ArrayList<City>();
		try {
			JSONArray array = new JSONArray(jsonData);
			for (int i = 0; i < array.length(); i++) {
				City city = new City();
				JSONObject obj = array.getJSONObject(i);
				city.setCityName(obj.getString("name"));
				city.setEncityName(obj.getString("en"));
				city.setCityCode(obj.getString("code"));
				cityes.add(city);
			}
		} catch (Exception e) {
			// Any failure, such as input that is not an array or a missing key, becomes an
			// unchecked exception instead of a partial list.
			throw new RuntimeException(e);
		}
		return cityes;
	}

}
