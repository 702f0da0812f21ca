package com.torvevo.yyxy.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/** The CIS service (/api/appservices.php) of the replacement server, by action, from cis.json. */
class CisRoutes {

	static void install(final StubServer s) {
		s.action("get_MobileHomePage", req -> new JSONObject().put("home_page",
				new JSONObject().put("image", s.json("cis.json").getJSONArray("home_page"))));
		s.action("homepage_recommend", req -> {
			JSONObject cis = s.json("cis.json");
			JSONArray recommended = new JSONArray();
			JSONArray contents = cis.getJSONArray("contents");
			int count = req.intParam("recommend_num", 5);
			for (int i = 0; i < contents.length() && recommended.length() < count; i++) {
				JSONObject c = contents.getJSONObject(i);
				if (c.optInt("recommend") == 1) {
					recommended.put(item(c).put("style_type", 1).put("channelId", 0).put("pake_id", 0).put("isPake", 0));
				}
			}
			JSONArray sections = new JSONArray();
			for (int i = 0; i < cis.getJSONArray("sections").length(); i++) {
				JSONObject sec = new JSONObject(cis.getJSONArray("sections").getJSONObject(i).toString());
				JSONArray items = new JSONArray();
				for (int k = 0; k < sec.getJSONArray("items").length(); k++) {
					items.put(item(content(s, sec.getJSONArray("items").getInt(k))));
				}
				sec.remove("items");
				sections.put(sec.put("content_list", items));
			}
			return new JSONObject().put("code", 0).put("recommend_lists", recommended).put("content_lists", sections);
		});
	}

	/** The content of that id in cis.json, or null. */
	static JSONObject content(StubServer s, int id) throws Exception {
		JSONArray all = StubServer.filter(s.json("cis.json").getJSONArray("contents"), "id", id);
		return all.length() == 0 ? null : all.getJSONObject(0);
	}

	/** The list fields of a content as the list parsers read them. */
	static JSONObject item(JSONObject c) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"id", "title", "sub_title", "introduce", "type", "img_url", "location", "author", "releaseTime"}) {
			o.put(k, c.opt(k));
		}
		return o.put("url", c.optString("url")).put("created", c.optString("releaseTime"));
	}
}
