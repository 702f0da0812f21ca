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
		s.action("get_category_list", req -> new JSONObject().put("category_lists",
				StubServer.filter(s.json("cis.json").getJSONArray("categories"), "type", req.param("type"))));
		s.action("get_content_list", req -> {
			// type is a category id; 0 asks for the gallery albums
			JSONArray contents = s.json("cis.json").getJSONArray("contents");
			JSONArray all = req.intParam("type", 0) == 0 ? StubServer.filter(contents, "type", 6)
					: StubServer.filter(contents, "category", req.param("type"));
			JSONArray items = new JSONArray();
			JSONArray recommended = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				items.put(item(all.getJSONObject(i)));
				if (all.getJSONObject(i).optInt("recommend") == 1 && req.intParam("page", 1) == 1) {
					recommended.put(item(all.getJSONObject(i)));
				}
			}
			return StubServer.page(new JSONObject().put("recommend_lists", recommended), "content_lists", items, req);
		});
		s.action("get_content_detail", req -> {
			JSONObject c = content(s, req.intParam("id", 0));
			if (c == null) {
				return new JSONObject().put("code", 1);
			}
			JSONObject d = item(c).put("full_text", c.optString("full_text")).put("ref_url", c.optString("url"))
					.put("category", c.optString("category")).put("sectionTitle", c.optString("sub_title"))
					.put("comment_num", String.valueOf(comments(s, c.getInt("id")).length()))
					.put("play_url", new JSONObject().put("stream", c.has("stream") ? c.getJSONArray("stream") : new JSONArray()))
					.put("down_url", c.has("stream") ? c.getJSONArray("stream").getJSONObject(0).optString("downLoadUrl") : "")
					.put("download_url", c.has("stream") ? c.getJSONArray("stream").getJSONObject(0).optString("downLoadUrl") : "")
					.put("source", c.optString("source", c.optString("author"))).put("advertiseId", c.optInt("advertiseId"))
					.put("StartTime", c.optInt("StartTime")).put("Duration", c.optInt("Duration"));
			// the catalogue fields of audio and video items
			for (String k : new String[] {"period", "invokingNum", "mediaNum", "collection", "productionNum", "composer",
					"responsible", "liabilityForm", "otherInformation"}) {
				d.put(k, c.optString(k));
			}
			return new JSONObject().put("content_detail", d);
		});
		s.action("get_picture_detail", req -> {
			JSONObject c = content(s, req.intParam("id", 0));
			if (c == null) {
				return new JSONObject().put("code", 1);
			}
			return new JSONObject().put("content", new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title"))
					.put("ref_url", c.optString("url")).put("comment_num", String.valueOf(comments(s, c.getInt("id")).length()))
					.put("pic_content", c.optJSONArray("pictures") == null ? new JSONArray() : c.getJSONArray("pictures")));
		});
		s.action("get_comment_list", req -> StubServer.page(new JSONObject(), "comment_list", comments(s, req.intParam("id", 0)), req));
		s.action("add_comment", req -> {
			if (req.param("comment").trim().isEmpty() || req.param("id").isEmpty()) {
				return new JSONObject().put("code", 1).put("message", "评论失败");
			}
			JSONArray all = s.json("cis.json").getJSONArray("comments");
			synchronized (all) {
				all.put(new JSONObject().put("content_id", req.intParam("id", 0)).put("id", all.length() + 1)
						.put("nick", "用户" + req.param("uid")).put("comment", req.param("comment"))
						.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()))
						.put("user_photo", s.url() + "/img/u" + req.param("uid") + ".png"));
			}
			return new JSONObject().put("code", 0).put("message", "评论成功");
		});
		s.action("search_list", req -> search(s, req, false));
		s.action("db_search_list", req -> search(s, req, true));
	}

	/** The contents whose title or introduction holds key_word (only videos when asked), paged. */
	static JSONObject search(StubServer s, StubServer.Request req, boolean videos) throws Exception {
		JSONArray contents = s.json("cis.json").getJSONArray("contents");
		JSONArray found = new JSONArray();
		String key = req.param("key_word").trim();
		for (int i = 0; i < contents.length(); i++) {
			JSONObject c = contents.getJSONObject(i);
			if (!key.isEmpty() && (c.getString("title").contains(key) || c.optString("introduce").contains(key))
					&& (!videos || c.getInt("type") == 3)) {
				found.put(item(c));
			}
		}
		return StubServer.page(new JSONObject(), "content_lists", found, req);
	}

	/** The comments on a content, newest first. */
	static JSONArray comments(StubServer s, int contentId) throws Exception {
		return StubServer.newestFirst(StubServer.filter(s.json("cis.json").getJSONArray("comments"), "content_id", contentId));
	}

	/** The content of that id in cis.json, or null. */
	static JSONObject content(StubServer s, int id) throws Exception {
		return StubServer.first(s.json("cis.json").getJSONArray("contents"), "id", id);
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
