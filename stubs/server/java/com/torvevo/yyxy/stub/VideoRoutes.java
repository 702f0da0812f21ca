package com.torvevo.yyxy.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The MMS service (/mms4/..., XML: channels, one day's schedule, live and catch-up play URLs, the
 * report pings, the ad strategies as JSON), the radio's HLS address and the CIS video actions
 * get_section_list and get_video_list, from video.json (episodes are contents of cis.json).
 * A schedule is computed for the date asked: the channel's programmes repeat from 00:00:00 through
 * the day; those over by now carry their catch-up ids in mobileParams.
 */
class VideoRoutes {

	static void install(final StubServer s) {
		s.path("/mms4/videoPlayInterface/mobileGetChannels.jspa", req -> {
			StringBuilder x = new StringBuilder("<channels>");
			JSONArray all = channels(s);
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = all.getJSONObject(i);
				x.append("<channel>").append(el("id", c.getInt("id"))).append(el("channelName", c.getString("channelName")))
						.append(el("avType", c.getString("avType"))).append(el("playName", c.getString("playName")))
						.append(el("shareLiveUrl", s.url() + "/page/live" + c.getInt("id") + ".html")).append("<bitStreams>");
				for (int k = 0; k < c.getJSONArray("bitStreams").length(); k++) {
					JSONObject b = c.getJSONArray("bitStreams").getJSONObject(k);
					x.append("<bitStream>").append(el("displayName", b.getString("displayName")))
							.append(el("bitStreamType", b.getInt("bitStreamType"))).append("</bitStream>");
				}
				x.append("</bitStreams></channel>");
			}
			return x.append("</channels>").toString();
		});
		s.path("/mms4/videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa", req -> {
			JSONObject c = channel(s, req.intParam("id", 0));
			if (c == null) {
				return "<playUrl></playUrl>";
			}
			StringBuilder x = new StringBuilder("<playUrl>").append(el("countParams", "live_" + c.getInt("id")))
					.append(el("adStrategyId", c.getInt("adStrategyId")));
			for (int k = 0; k < c.getJSONArray("streams").length(); k++) {
				JSONObject st = c.getJSONArray("streams").getJSONObject(k);
				x.append(stream(st.getString("displayName"), s.url() + "/media/" + st.getString("file"), st.getString("isdefault")));
			}
			return x.append("</playUrl>").toString();
		});
		s.path("/mms4/videoPlay/MobileGetVodPlayURL.jspa", req -> {
			// id is <channel>_<yyyyMMdd>_<index> and videoId v<channel><yyyyMMdd><index>, as the schedule gave them
			String[] id = req.param("id").split("_");
			JSONObject c = id.length == 3 ? channel(s, parseInt(id[0])) : null;
			if (c == null || !req.param("videoId").equals("v" + id[0] + id[1] + id[2]) || !aired(c, id[1], parseInt(id[2]))) {
				return "<playUrl></playUrl>";
			}
			String file = s.url() + "/media/vod_" + req.param("id");
			return "<playUrl>" + el("countParams", req.param("id")) + el("adStrategyId", "null")
					+ stream("标清", file + "_bq.mp4", "1") + stream("高清", file + "_gq.mp4", "0") + "</playUrl>";
		});
		s.path("/mms4/videoPlayInterface/getOnedaySchedules.jspa", req -> {
			JSONObject c = channel(s, req.intParam("channelId", 0));
			StringBuilder x = new StringBuilder("<schedules>");
			if (c != null && req.param("date").matches("\\d{8}")) {
				String date = req.param("date");
				JSONArray p = c.getJSONArray("programmes");
				for (int i = 0, start = 0; start < 24 * 3600; start += p.getJSONObject(i % p.length()).getInt("duration"), i++) {
					JSONObject prog = p.getJSONObject(i % p.length());
					String ids = aired(c, date, i) ? c.getInt("id") + "_" + date + "_" + i + "#MOBILE#v" + c.getInt("id") + date + i + "#1113161759#0" : "####";
					x.append("<program>").append(el("mobileParams", ids)).append(el("localProgramID", c.getInt("id") + date + i))
							.append(el("programName", prog.getString("name"))).append(el("startTime", String.format("%02d:%02d:%02d", start / 3600, start / 60 % 60, start % 60)))
							.append(el("duration", prog.getInt("duration"))).append("</program>");
				}
			}
			return x.append("</schedules>").toString();
		});
		s.path("/mms4/reportDataCollectInterfaceMgr/sendLiveProgramData.jspa", req -> report(s, "live", req.param("channelId")));
		s.path("/mms4/reportDataCollectInterfaceMgr/sendVodProgramData.jspa", req -> report(s, "vod", req.param("param")));
		s.path("/mms4/adStrategyMgr/mobileGetAdvertisement.jspa", req -> {
			JSONObject a = StubServer.first(s.json("video.json").getJSONArray("adStrategies"), "id", req.intParam("adStrategyId", 0));
			JSONObject ads = a != null ? new JSONObject(a.toString()) : new JSONObject();
			for (String k : new String[] {"adsBFQ", "adsZT", "adsBFZ", "adsBFH"}) {
				ads.put(k, ads.has(k) ? ads.get(k) : new JSONArray());
			}
			ads.remove("id");
			return ads;
		});
		// the radio's HLS address (PageAudioPlayer): a playlist of one media segment
		s.prefix("/live/", req -> ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + s.url() + "/media/radio.ts\n")
				.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		s.action("get_section_list", req -> {
			JSONArray sections = StubServer.filter(s.json("video.json").getJSONArray("sections"), "item_id", req.intParam("item_id", 0));
			JSONArray out = new JSONArray();
			for (int i = 0; i < sections.length(); i++) {
				JSONObject sec = sections.getJSONObject(i);
				out.put(new JSONObject().put("section_id", String.valueOf(sec.getInt("section_id")))
						.put("section_title", sec.getString("section_title")).put("section_image", sec.getString("section_image")));
			}
			return new JSONObject().put("section_lists", out);
		});
		s.action("get_video_list", req -> {
			// the section holding the content id asked for, with its newest episode's streams
			JSONArray sections = s.json("video.json").getJSONArray("sections");
			for (int i = 0; i < sections.length(); i++) {
				JSONObject sec = sections.getJSONObject(i);
				JSONArray episodes = sec.getJSONArray("episodes");
				boolean holds = false;
				for (int k = 0; k < episodes.length(); k++) {
					holds |= episodes.getInt(k) == req.intParam("id", 0);
				}
				if (!holds) {
					continue;
				}
				JSONObject newest = CisRoutes.content(s, episodes.getInt(0));
				JSONObject detail = new JSONObject().put("section_id", String.valueOf(sec.getInt("section_id")))
						.put("section_title", sec.getString("section_title")).put("studio_people", sec.getString("studio_people"))
						.put("play_time", sec.getString("play_time")).put("img_url", sec.getString("section_image"))
						.put("introduce", sec.getString("introduce")).put("play_url", new JSONObject().put("stream", newest.getJSONArray("stream")));
				JSONArray list = new JSONArray();
				for (int k = 0; k < episodes.length(); k++) {
					JSONObject c = CisRoutes.content(s, episodes.getInt(k));
					list.put(new JSONObject().put("id", String.valueOf(c.getInt("id"))).put("title", c.getString("title"))
							.put("created", c.getString("releaseTime")));
				}
				return StubServer.page(new JSONObject().put("video_detail", detail), "video_lists", list, req);
			}
			return new JSONObject().put("code", 1);
		});
	}

	static JSONArray channels(StubServer s) throws Exception {
		return s.json("video.json").getJSONArray("channels");
	}

	static JSONObject channel(StubServer s, int id) throws Exception {
		return StubServer.first(channels(s), "id", id);
	}

	/** Whether programme number index of that channel's day (yyyyMMdd) is over by now. */
	static boolean aired(JSONObject c, String date, int index) throws Exception {
		JSONArray p = c.getJSONArray("programmes");
		long end = 0;
		for (int i = 0; i <= index; i++) {
			end += p.getJSONObject(i % p.length()).getInt("duration");
		}
		LocalDateTime day = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay();
		return !day.plusSeconds(end).isAfter(LocalDateTime.now());
	}

	/** Keeps the ping (the app ignores the reply). */
	static String report(StubServer s, String type, String value) throws Exception {
		JSONArray reports = s.json("video.json").getJSONArray("reports");
		synchronized (reports) {
			reports.put(new JSONObject().put("type", type).put("value", value));
		}
		return "<result>" + el("code", 0) + "</result>";
	}

	static String stream(String name, String url, String isdefault) {
		return "<stream>" + el("displayName", name) + el("streamURL", "'" + url + "'") + el("isdefault", isdefault) + "</stream>";
	}

	static String el(String name, Object value) {
		String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">";
	}

	static int parseInt(String v) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
