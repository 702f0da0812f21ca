package com.torvevo.yyxy.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The tip-off service (/mms4.4.3/disclose/) of the replacement server, from baoliao.json: categories,
 * approved and recommended lists by category, a user's list, one programme, its share page, keywords,
 * the upload info naming the upload socket (UploadSocketServer) and adding a programme from the files
 * uploaded there. Added programmes are kept in baoliao.json's state, status 0 (not yet reviewed).
 */
class BaoliaoRoutes {

	static final String PREFIX = "/mms4.4.3/disclose/";

	static void install(final StubServer s) throws IOException {
		final UploadSocketServer sockets = new UploadSocketServer();
		s.path(PREFIX + "listCategoryByParentId.jspa", req -> s.json("baoliao.json").getJSONArray("categories"));
		s.path(PREFIX + "listKeyword.jspa", req -> s.json("baoliao.json").getJSONArray("keywords"));
		s.path(PREFIX + "listApprovedProgramByCategoryId.jspa", req -> list(
				approved(s, req.param("categoryId")), req.intParam("page", 1), req.intParam("perPage", 10), false));
		s.path(PREFIX + "listRecommendProgramByCategoryId.jspa", req -> {
			JSONArray recommended = StubServer.filter(approved(s, req.param("categoryId")), "recommend", 1);
			return list(recommended, req.intParam("page", 1), req.intParam("perPage", req.intParam("contentCount", 10)), true);
		});
		s.path(PREFIX + "listProgramByUser.jspa", req -> list(StubServer.newestFirst(StubServer.filter(programs(s), "userName",
				req.param("userName"))), req.intParam("page", 1), req.intParam("perPage", 10), false));
		s.path(PREFIX + "getProgram.jspa", req -> {
			JSONObject p = program(s, req.intParam("programId", 0));
			if (p == null) {
				return null;
			}
			JSONObject o = item(p, false);
			for (String k : new String[] {"description", "longitude", "latitude", "replyContent", "videos", "audios"}) {
				o.put(k, p.get(k));
			}
			return o.put("videoScreenshot", p.optString("videoScreenshot"));
		});
		s.path(PREFIX + "showProgram.jspa", req -> {
			JSONObject p = program(s, req.intParam("programId", 0));
			if (p == null) {
				return null;
			}
			StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
					.append(html(p.getString("title"))).append("</title></head><body><h1>").append(html(p.getString("title")))
					.append("</h1><p>").append(html(p.getString("discloseMember") + " " + p.getString("createTime")))
					.append("</p><p>").append(html(p.getString("description"))).append("</p>");
			for (int i = 0; i < p.getJSONArray("pictures").length(); i++) {
				html.append("<img src=\"").append(html(p.getJSONArray("pictures").getString(i))).append("\"/>");
			}
			return html.append("</body></html>").toString();
		});
		s.path(PREFIX + "getFileUploadInfo.jspa", req -> {
			JSONObject info = new JSONObject(s.json("baoliao.json").getJSONObject("uploadInfo").toString());
			for (String k : new String[] {"picFileUploadInfo", "videoFileUploadInfo"}) {
				JSONObject o = info.getJSONObject(k);
				if (!o.has("serverIp")) {
					o.put("serverIp", new URI(s.url()).getHost());
				}
				if (!o.has("port")) {
					o.put("port", sockets.port());
				}
			}
			return info;
		});
		s.prefix(PREFIX + "upload/", req -> sockets.file(req.path.substring(PREFIX.length() + 7)));
		s.path(PREFIX + "addProgram.jspa", req -> {
			String xml = req.param("programXml");
			if (req.param("userName").isEmpty() || xml.isEmpty()) {
				return "0";
			}
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			String content = text(doc, "content");
			if (content.isEmpty()) {
				return "0";
			}
			String base = s.url() + PREFIX + "upload/";
			JSONArray pictures = new JSONArray();
			NodeList pics = doc.getElementsByTagName("picture");
			for (int i = 0; i < pics.getLength(); i++) {
				pictures.put(base + pics.item(i).getTextContent());
			}
			JSONArray all = programs(s);
			int id = 100;
			for (int i = 0; i < all.length(); i++) {
				id = Math.max(id, all.getJSONObject(i).getInt("id"));
			}
			all.put(new JSONObject().put("id", id + 1).put("categoryId", "").put("status", 0).put("recommend", 0)
					.put("title", content.length() > 20 ? content.substring(0, 20) : content).put("description", content)
					.put("keyWord", text(doc, "keyword")).put("site", text(doc, "site"))
					.put("discloseMember", req.param("userName")).put("userName", req.param("userName")).put("identity", "网友")
					.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
					.put("longitude", text(doc, "longitude")).put("latitude", text(doc, "latitude")).put("replyContent", "")
					.put("pictures", pictures).put("videos", media(base, text(doc, "video"), "videoUrl"))
					.put("audios", media(base, text(doc, "audio"), "audioUrl")));
			return "1";
		});
	}

	static JSONArray programs(StubServer s) throws Exception {
		return s.json("baoliao.json").getJSONArray("programs");
	}

	static JSONObject program(StubServer s, int id) throws Exception {
		return StubServer.first(programs(s), "id", id);
	}

	/** The reviewed and passed programmes of a category (all of them for category 0 or none), newest first. */
	static JSONArray approved(StubServer s, String categoryId) throws Exception {
		JSONArray passed = StubServer.filter(programs(s), "status", 1);
		return StubServer.newestFirst(categoryId.isEmpty() || "0".equals(categoryId) ? passed
				: StubServer.filter(passed, "categoryId", categoryId));
	}

	/** One page of programmes as the list parsers read them, with the page that was sent under "pageInfo". */
	static JSONObject list(JSONArray all, int page, int perPage, boolean recommended) throws Exception {
		perPage = Math.max(1, perPage);
		int pages = Math.max(1, (all.length() + perPage - 1) / perPage);
		page = Math.max(1, page);
		JSONArray slice = StubServer.slice(all, page, perPage);
		JSONArray items = new JSONArray();
		for (int i = 0; i < slice.length(); i++) {
			items.put(item(slice.getJSONObject(i), recommended));
		}
		return new JSONObject().put("programList", items).put("pageInfo", new JSONObject()
				.put("page", Math.min(page, pages)).put("perPage", perPage).put("total", all.length()));
	}

	/** The list fields of a programme: media ids are "0" when it has none of that kind. */
	static JSONObject item(JSONObject p, boolean recommended) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"id", "title", "description", "keyWord", "site", "discloseMember", "identity", "createTime", "status"}) {
			o.put(k, p.get(k));
		}
		JSONArray pics = new JSONArray();
		for (int i = 0; i < p.getJSONArray("pictures").length(); i++) {
			pics.put(new JSONObject().put("picUrl", p.getJSONArray("pictures").getString(i)));
		}
		o.put("videoStreamId", mediaId(p, "videos", 1)).put("audioStreamId", mediaId(p, "audios", 2))
				.put("picFileId", mediaId(p, "pictures", 3)).put("picUrlList", pics);
		if (recommended && pics.length() > 0) {
			o.put("picUrl", pics.getJSONObject(0).getString("picUrl"));
		}
		return o;
	}

	static String mediaId(JSONObject p, String key, int kind) throws Exception {
		return p.getJSONArray(key).length() == 0 ? "0" : String.valueOf(p.getInt("id") * 10 + kind);
	}

	static JSONArray media(String base, String serverPath, String key) throws Exception {
		return serverPath.isEmpty() ? new JSONArray()
				: new JSONArray().put(new JSONObject().put(key, base + serverPath).put("isTranscoding", 1));
	}

	static String text(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
