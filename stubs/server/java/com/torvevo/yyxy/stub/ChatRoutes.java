package com.torvevo.yyxy.stub;

import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The interview chat servlets (/chat/...) of the replacement server, from chat.json: the live,
 * preview and past lists, the details, the filter tags and the published messages; the room
 * host's console (/chat/console/...), which posts host messages, reviews messages and adds or
 * removes pictures; and the RTMP chat server (ChatRtmpServer), which gets its address in the
 * system property yyxy.rtmp. Messages and pictures are kept in chat.json's arrays.
 */
class ChatRoutes {

	private static final String[] ROW = {"chatID", "chatName", "chatSubject", "picSrc", "startTime", "guests", "address"};
	private static final String[] LIVE = {"liveUrl", "red5Url", "roomId", "roomAlias", "roomName"};
	private static final String[] PAST = {"materialId", "materialName", "materialSubject", "picSrc", "playUrl"};

	static void install(final StubServer s) throws java.io.IOException {
		final ChatRtmpServer rtmp = new ChatRtmpServer(s);
		final String rtmpUrl = "rtmp://127.0.0.1:" + rtmp.port();
		System.setProperty("yyxy.rtmp", rtmpUrl);
		s.path("/chat/servlet/ListActiveLiveChatServlet", req -> chatList(s, "live", 1, req.intParam("perPage", 10)));
		s.path("/chat/portal/listPreviewChatServlet",
				req -> chatList(s, "preview", req.intParam("page", 1), req.intParam("perPage", 10)));
		s.path("/chat/portal/findChatInfoForAndroidServlet", req -> detail(s, "live", req.param("chatid"), rtmpUrl));
		s.path("/chat/portal/findPreviewChatInfoServlet", req -> detail(s, "preview", req.param("chatid"), rtmpUrl));
		s.path("/chat/portal/playInfoServlet", req -> {
			JSONObject m = StubServer.first(s.json("chat.json").getJSONArray("materials"), "materialId", req.param("materialid"));
			return m == null ? null : "<chatList>" + chatXml(s, m, PAST) + "</chatList>";
		});
		s.path("/chat/portal/listMaterialByYearAndTypeServlet", req -> {
			JSONArray all = s.json("chat.json").getJSONArray("materials");
			if (!req.param("year").isEmpty()) {
				all = StubServer.filter(all, "year", req.param("year"));
			}
			if (!req.param("type").isEmpty()) {
				all = StubServer.filter(all, "type", req.param("type"));
			}
			int page = Math.max(1, req.intParam("page", 1));
			JSONArray slice = StubServer.slice(all, page, Math.max(1, req.intParam("perPage", 10)));
			JSONArray rows = new JSONArray();
			for (int i = 0; i < slice.length(); i++) {
				JSONObject m = slice.getJSONObject(i);
				rows.put(new JSONObject().put("chatID", m.get("materialId")).put("chatName", m.get("materialName"))
						.put("chatSubject", m.get("materialSubject")).put("guests", m.get("guests")).put("picSrc", m.get("picSrc"))
						.put("startTime", m.get("startTime")).put("address", m.get("address")));
			}
			return new JSONObject().put("total", String.valueOf(all.length())).put("page", page).put("count", rows.length())
					.put("chatList", rows);
		});
		s.path("/chat/portal/getSearchTagServlet", req -> {
			TreeSet<String> years = new TreeSet<String>(java.util.Collections.reverseOrder());
			TreeSet<String> types = new TreeSet<String>();
			JSONArray all = s.json("chat.json").getJSONArray("materials");
			for (int i = 0; i < all.length(); i++) {
				years.add(all.getJSONObject(i).getString("year"));
				types.add(all.getJSONObject(i).getString("type"));
			}
			JSONArray type = new JSONArray();
			for (String t : types) {
				type.put(new JSONObject().put("name", t));
			}
			JSONArray year = new JSONArray();
			for (String y : years) {
				year.put(Integer.parseInt(y));
			}
			return new JSONObject().put("year", year).put("type", type);
		});
		// published messages of a room, every role (msgType is not a filter here)
		s.path("/chat/portal/listMessageServlet", req -> {
			StringBuilder xml = new StringBuilder("<MessageList>");
			for (JSONObject m : messages(s, req.param("materialid"), null)) {
				if ("1".equals(m.getString("currentStatus"))) {
					xml.append("<Message>").append(VideoRoutes.el("content", m.getString("content")))
							.append(VideoRoutes.el("userName", m.getString("msgFrom")))
							.append(VideoRoutes.el("role", "1".equals(m.getString("msgType")) ? "网友" : "主持人")).append("</Message>");
				}
			}
			return xml.append("</MessageList>").toString();
		});
		// the host's console: room, msgFrom, content, msgType post a message; id and currentStatus review one
		s.path("/chat/console/message", req -> {
			JSONObject m;
			if (!req.param("id").isEmpty()) {
				m = StubServer.first(s.json("chat.json").getJSONArray("messages"), "id", req.param("id"));
				if (m == null) {
					return null;
				}
				synchronized (s) {
					m.put("currentStatus", req.param("currentStatus"));
				}
			} else {
				m = addMessage(s, req.param("room"), new JSONObject().put("msgFrom", req.param("msgFrom"))
						.put("content", req.param("content")).put("msgType", req.param("msgType")));
			}
			if (m != null) {
				rtmp.push(m.getString("room"), "msgso", "msg" + m.getString("id"), ChatRtmpServer.message(m));
			}
			return m == null ? new JSONObject().put("code", 1) : new JSONObject().put("code", 0).put("id", m.getString("id"));
		});
		// the host's console: room and src add a picture; resourceid with operation=delete removes one
		s.path("/chat/console/picture", req -> {
			JSONObject chat = s.json("chat.json");
			JSONObject p;
			synchronized (s) {
				if ("delete".equals(req.param("operation"))) {
					JSONArray all = chat.getJSONArray("pictures");
					p = null;
					for (int i = 0; i < all.length() && p == null; i++) {
						if (req.param("resourceid").equals(all.getJSONObject(i).getString("resourceid"))) {
							p = (JSONObject) all.remove(i);
						}
					}
					if (p == null) {
						return null;
					}
				} else {
					p = new JSONObject().put("resourceid", "p" + nextId(chat.getJSONArray("pictures"), "resourceid"))
							.put("room", req.param("room")).put("src", req.param("src"));
					chat.getJSONArray("pictures").put(p);
				}
			}
			rtmp.push(p.getString("room"), "picso", p.getString("resourceid"), ChatRtmpServer.picture(p, req.param("operation")));
			return new JSONObject().put("code", 0).put("resourceid", p.getString("resourceid"));
		});
	}

	/** The chats of that state (live or preview), page by page, as the list handler reads them. */
	private static String chatList(StubServer s, String state, int page, int perPage) throws Exception {
		JSONArray all = StubServer.filter(s.json("chat.json").getJSONArray("chats"), "state", state);
		StringBuilder xml = new StringBuilder("<chatList>");
		JSONArray slice = StubServer.slice(all, page, perPage);
		for (int i = 0; i < slice.length(); i++) {
			xml.append(chatXml(s, slice.getJSONObject(i), ROW));
		}
		return xml.append("</chatList>").toString();
	}

	/**
	 * One chat of that state with its room (live; ${rtmp} in its red5Url is the RTMP server's
	 * address) or its guests (preview), or null: not found.
	 */
	private static String detail(StubServer s, String state, String chatId, String rtmpUrl) throws Exception {
		JSONObject c = StubServer.first(StubServer.filter(s.json("chat.json").getJSONArray("chats"), "state", state), "chatID", chatId);
		if (c == null) {
			return null;
		}
		String xml = chatXml(s, c, ROW);
		if ("live".equals(state)) {
			xml = xml.replace("</chatInfo>", fields(c, LIVE).replace("${rtmp}", rtmpUrl) + "</chatInfo>");
		}
		JSONArray guests = c.optJSONArray("guestList");
		if (guests != null) {
			StringBuilder g = new StringBuilder("<guestList>");
			for (int i = 0; i < guests.length(); i++) {
				g.append("<guestInfo>").append(fields(guests.getJSONObject(i), "guestName", "guestImage", "guestDescription"))
						.append("</guestInfo>");
			}
			xml = xml.replace("</chatInfo>", g + "</guestList></chatInfo>");
		}
		return "<chatList>" + xml + "</chatList>";
	}

	/** A chatInfo element with those fields and the pictures of its room (chatPicList). */
	private static String chatXml(StubServer s, JSONObject c, String[] keys) throws Exception {
		StringBuilder xml = new StringBuilder("<chatInfo>").append(fields(c, keys)).append("<chatPicList>");
		String room = c.has("materialId") ? c.getString("materialId") : c.optString("roomId", c.getString("chatID"));
		JSONArray pics = StubServer.filter(s.json("chat.json").getJSONArray("pictures"), "room", room);
		for (int i = 0; i < pics.length(); i++) {
			xml.append("<picInfo>").append(VideoRoutes.el("src", pics.getJSONObject(i).getString("src"))).append("</picInfo>");
		}
		return xml.append("</chatPicList></chatInfo>").toString();
	}

	private static String fields(JSONObject o, String... keys) {
		StringBuilder xml = new StringBuilder();
		for (String k : keys) {
			if (o.has(k)) {
				xml.append(VideoRoutes.el(k, o.optString(k)));
			}
		}
		return xml.toString();
	}

	/** The messages of a room, of that msgType (null: all), in the order they were kept. */
	static java.util.List<JSONObject> messages(StubServer s, String room, String msgType) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		synchronized (s) {
			JSONArray all = s.json("chat.json").getJSONArray("messages");
			for (int i = 0; i < all.length(); i++) {
				JSONObject m = all.getJSONObject(i);
				if (room.equals(m.getString("room")) && (msgType == null || msgType.equals(m.getString("msgType")))) {
					out.add(m);
				}
			}
		}
		return out;
	}

	/**
	 * Keeps a message of a room and returns it, published (currentStatus 1): the review passes a
	 * message at once, or refuses it (null) when its content is empty or has a blocked word of
	 * chat.json.
	 */
	static JSONObject addMessage(StubServer s, String room, JSONObject msg) throws Exception {
		String content = msg.optString("content").trim();
		JSONObject chat = s.json("chat.json");
		JSONArray blocked = chat.getJSONArray("blocked");
		for (int i = 0; i < blocked.length(); i++) {
			if (content.contains(blocked.getString(i))) {
				return null;
			}
		}
		if (content.isEmpty()) {
			return null;
		}
		synchronized (s) {
			JSONObject m = new JSONObject().put("id", String.valueOf(nextId(chat.getJSONArray("messages"), "id"))).put("room", room)
					.put("msgFrom", msg.optString("msgFrom")).put("msgType", msg.optString("msgType", "1")).put("currentStatus", "1")
					.put("content", content);
			chat.getJSONArray("messages").put(m);
			return m;
		}
	}

	/** One more than the greatest number in the ids under that key (such as "7" or "p7"). */
	private static int nextId(JSONArray all, String key) throws Exception {
		int id = 0;
		for (int i = 0; i < all.length(); i++) {
			id = Math.max(id, Integer.parseInt(all.getJSONObject(i).getString(key).replaceAll("\\D", "")));
		}
		return id + 1;
	}
}
