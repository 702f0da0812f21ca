package com.torvevo.yyxy.stub;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The weather service (weather by city code, city search) and the CIS weather background, from
 * weather.json: a city's seed days are dated from today on.
 */
class WeatherRoutes {

	static void install(final StubServer s) {
		s.path("/weather/getWeather.jspa", req -> {
			JSONObject c = StubServer.first(s.json("weather.json").getJSONArray("cities"), "code", req.param("cityName"));
			if (c == null) {
				return new JSONObject().put("status", "Wrong city code");
			}
			JSONArray days = c.getJSONArray("days");
			JSONArray future = new JSONArray();
			LocalDate today = LocalDate.now();
			for (int i = 0; i < days.length(); i++) {
				LocalDate d = today.plusDays(i);
				future.put(new JSONObject(days.getJSONObject(i).toString()).put("date", d.toString())
						.put("day", "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1)));
			}
			return new JSONObject().put("status", "OK").put("weather", new JSONArray().put(new JSONObject()
					.put("city_name", c.getString("name")).put("city_id", c.getString("code")).put("now", c.getJSONObject("now"))
					.put("today", new JSONObject().put("suggestion", c.getJSONObject("suggestion"))).put("future", future)));
		});
		s.path("/weather/searchCity.jspa", req -> {
			JSONArray cities = s.json("weather.json").getJSONArray("cities");
			JSONArray found = new JSONArray();
			String key = req.param("cityName").toLowerCase();
			for (int i = 0; i < cities.length(); i++) {
				JSONObject c = cities.getJSONObject(i);
				if (c.getString("name").contains(key) || c.getString("en").contains(key)) {
					found.put(new JSONObject().put("name", c.getString("name")).put("en", c.getString("en")).put("code", c.getString("code")));
				}
			}
			return found;
		});
		// pictures: winter, spring, summer, autumn; the season of today's month
		s.action("weather_picture", req -> {
			JSONObject p = s.json("weather.json").getJSONArray("pictures").getJSONObject(LocalDate.now().getMonthValue() % 12 / 3);
			return new JSONObject().put("images", new JSONObject().put("id", p.get("id")).put("title", p.get("title"))
					.put("img_url", p.get("img_url")));
		});
	}
}
