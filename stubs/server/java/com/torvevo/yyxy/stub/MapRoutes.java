package com.torvevo.yyxy.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Businesses (CIS actions business_detail, business_circles, search_list of type 1, comments), and
 * the parking and bike services (/tcc/parkMgr/..., /tcc/bicycleMgr/...) of the replacement server,
 * from maps.json. A business's comments are kept here; other contents' comments are CisRoutes'.
 */
class MapRoutes {

	static void install(final StubServer s) {
		s.action("business_detail", req -> {
			JSONObject b = StubServer.first(maps(s).getJSONArray("businesses"), "id", req.param("id"));
			return b == null ? StubServer.result("001", "商家不存在") : new JSONObject().put("business_detail", detail(b));
		});
		s.action("business_circles", req -> {
			JSONArray lists = new JSONArray();
			for (JSONObject b : near(maps(s).getJSONArray("businesses"), req)) {
				lists.put(new JSONObject().put("id", b.getInt("id")).put("title", b.getString("title"))
						.put("address", b.getString("address")).put("telephone", b.getString("telephone"))
						.put("latitude", lat(b)).put("longitude", lon(b)).put("image_url", b.getString("image_url_top")));
			}
			return new JSONObject().put("lists", lists);
		});
		// search_list with type 1 and the comments of a business are served here, the rest by CisRoutes
		final StubServer.Route contentSearch = s.action("search_list"), contentComments = s.action("get_comment_list"),
				addContentComment = s.action("add_comment");
		s.action("search_list", req -> {
			if (req.intParam("type", 0) != 1) {
				return contentSearch.handle(req);
			}
			JSONArray found = new JSONArray();
			JSONArray all = maps(s).getJSONArray("businesses");
			for (int i = 0; i < all.length(); i++) {
				JSONObject b = all.getJSONObject(i);
				String word = req.param("key_word").trim();
				if (!word.isEmpty() && (b.getString("title") + b.getString("address") + b.getString("introduction")).contains(word)) {
					found.put(new JSONObject().put("id", b.getInt("id")).put("title", b.getString("title")).put("type", b.getInt("type"))
							.put("img_url", b.getString("image_url_top")).put("location", b.getString("address"))
							.put("introduce", b.getString("introduction")).put("releaseTime", ""));
				}
			}
			return StubServer.page(new JSONObject(), "content_lists", found, req);
		});
		s.action("get_comment_list", req -> {
			if (!business(s, req.intParam("id", 0))) {
				return contentComments.handle(req);
			}
			JSONArray all = StubServer.filter(maps(s).getJSONArray("comments"), "content_id", req.intParam("id", 0));
			return StubServer.page(new JSONObject(), "comment_list", StubServer.newestFirst(all), req);
		});
		s.action("add_comment", req -> {
			int id = req.intParam("id", 0);
			if (!business(s, id) && CisRoutes.content(s, id) != null) {
				return addContentComment.handle(req);
			}
			if (!business(s, id) || req.intParam("uid", 0) <= 0 || req.param("comment").trim().isEmpty()) {
				return StubServer.result("001", "评论失败");
			}
			JSONArray comments = maps(s).getJSONArray("comments");
			synchronized (comments) {
				comments.put(new JSONObject().put("id", comments.length() + 1).put("content_id", id)
						.put("nick", "用户" + req.param("uid")).put("comment", req.param("comment"))
						.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("user_photo", ""));
			}
			return StubServer.result("000", "评论成功");
		});

		s.path("/tcc/parkMgr/parkAllList.jspa", req -> new JSONObject().put("parkList", maps(s).getJSONArray("parks")));
		s.path("/tcc/parkMgr/getNeighbourList.jspa",
				req -> new JSONObject().put("parkList", new JSONArray(near(maps(s).getJSONArray("parks"), req))));
		s.path("/tcc/parkMgr/getParkInfo.jspa", req -> StubServer.first(maps(s).getJSONArray("parks"), "id", req.param("parkId")));
		s.path("/tcc/bicycleMgr/getBicycleList.jspa", req -> new JSONObject().put("list", stations(maps(s).getJSONArray("bikes"))));
		s.path("/tcc/bicycleMgr/getNeighbourList.jspa",
				req -> new JSONObject().put("bicyclelist", stations(new JSONArray(near(maps(s).getJSONArray("bikes"), req)))));
		s.path("/tcc/bicycleMgr/getBicycleInfo.jspa", req -> {
			JSONObject b = StubServer.first(maps(s).getJSONArray("bikes"), "number", req.param("number"));
			if (b == null) {
				return null;
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<station>");
			for (String k : new String[] {"number", "location", "address", "bikeCount", "lockCount", "freeCount", "lastRefreshTime"}) {
				xml.append(VideoRoutes.el(k, b.get(k)));
			}
			return xml.append("</station>").toString();
		});
	}

	private static boolean business(StubServer s, int id) throws Exception {
		return StubServer.first(maps(s).getJSONArray("businesses"), "id", id) != null;
	}

	private static JSONObject maps(StubServer s) throws Exception {
		return s.json("maps.json");
	}

	private static JSONObject detail(JSONObject b) throws Exception {
		JSONArray bottom = new JSONArray();
		for (int i = 0; i < b.getJSONArray("images").length(); i++) {
			bottom.put(new JSONObject().put("image_url", b.getJSONArray("images").getString(i)));
		}
		JSONObject d = new JSONObject();
		for (String k : new String[] {"id", "type", "title", "address", "telephone", "business_hours", "introduction", "latitude", "longitude", "image_url_top"}) {
			d.put(k, b.get(k));
		}
		return d.put("image_url_bottom", bottom);
	}

	/** The list fields of the bike stations: the stations' list calls send no live counts. */
	private static JSONArray stations(JSONArray bikes) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < bikes.length(); i++) {
			JSONObject b = bikes.getJSONObject(i);
			out.put(new JSONObject().put("number", b.get("number")).put("location", b.get("location")).put("coordinate", b.get("coordinate")));
		}
		return out;
	}

	private static double lat(JSONObject o) throws Exception {
		return Double.parseDouble(o.has("coordinate") ? o.getString("coordinate").split(",")[0] : o.getString("latitude"));
	}

	private static double lon(JSONObject o) throws Exception {
		return Double.parseDouble(o.has("coordinate") ? o.getString("coordinate").split(",")[1] : o.getString("longitude"));
	}

	/**
	 * The items with a position (a business may have none) within the request's distance (metres)
	 * of its latitude and longitude, nearest first.
	 */
	private static List<JSONObject> near(JSONArray all, StubServer.Request req) throws Exception {
		double lat = Double.parseDouble(req.param("latitude"));
		double lon = Double.parseDouble(req.param("longitude"));
		TreeMap<Double, JSONObject> found = new TreeMap<Double, JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.has("coordinate") || !o.getString("latitude").isEmpty()) {
				double d = metres(lat, lon, lat(o), lon(o));
				if (d <= Double.parseDouble(req.param("distance"))) {
					found.put(d + i * 1e-9, o);
				}
			}
		}
		return new ArrayList<JSONObject>(found.values());
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
