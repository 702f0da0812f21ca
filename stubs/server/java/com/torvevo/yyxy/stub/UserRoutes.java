package com.torvevo.yyxy.stub;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user service (/api/appservices.php by action: register, login, user info, SMS codes, new
 * password, WeChat login), the votes, and WeChat's OAuth endpoints, from users.json. The users
 * registered, the SMS codes sent (under "codes", as the phone would receive them) and the votes
 * cast are kept there.
 */
class UserRoutes {

	private static final Random RANDOM = new Random();

	static void install(final StubServer s) {
		s.action("login", req -> {
			JSONObject u = find(s, "users", "user_name", req.param("user_name"));
			if (u == null) {
				return StubServer.result("002", "用户名不存在");
			}
			if (!u.getString("password").equals(req.param("password"))) {
				return StubServer.result("003", "密码错误");
			}
			return StubServer.result("000", "登录成功").put("user", user(u).put("user_id", u.getInt("user_id")));
		});
		s.action("get_user_info", req -> {
			JSONObject u = find(s, "users", "user_id", req.param("user_id"));
			return u == null ? StubServer.result("001", "用户不存在") : StubServer.result("000", "").put("user", user(u));
		});
		s.action("get_MessageCode", req -> {
			// flag 0: a code to register this phone; flag 1: a code to find the account of this phone
			String phone = req.param("phonenumber");
			boolean registered = find(s, "users", "phonenumber", phone) != null;
			if (!phone.matches("1\\d{10}")) {
				return StubServer.result("001", "手机号码不正确");
			} else if (req.intParam("flag", 0) == 0 && registered) {
				return StubServer.result("002", "该手机号已注册");
			} else if (req.intParam("flag", 0) == 1 && !registered) {
				return StubServer.result("003", "该手机号未注册");
			}
			String code = String.format("%04d", RANDOM.nextInt(10000));
			add(s, "codes", new JSONObject().put("phonenumber", phone).put("flag", req.intParam("flag", 0)).put("code", code));
			return StubServer.result("000", "验证码已发送");
		});
		s.action("register", req -> {
			String name = req.param("user_name");
			if (name.isEmpty() || req.param("password").isEmpty()) {
				return StubServer.result("001", "用户名和密码不能为空");
			} else if (find(s, "users", "user_name", name) != null) {
				return StubServer.result("002", "用户名已存在");
			} else if (!codeSent(s, req.param("phonenumber"), 0, req.param("code"))) {
				return StubServer.result("003", "验证码错误");
			}
			addUser(s, new JSONObject().put("user_name", name).put("password", req.param("password")).put("name", name).put("userType", "学生")
					.put("phonenumber", req.param("phonenumber")).put("email", req.param("email")));
			return StubServer.result("000", "注册成功");
		});
		s.action("verificationCode", req -> {
			JSONObject u = find(s, "users", "phonenumber", req.param("phonenumber"));
			if (u == null || !codeSent(s, req.param("phonenumber"), 1, req.param("code"))) {
				return StubServer.result("001", "验证码错误");
			}
			return StubServer.result("000", "验证成功").put("uid", u.getInt("user_id")).put("uName", u.getString("user_name"));
		});
		s.action("change_uPassWord", req -> {
			JSONObject u = find(s, "users", "user_name", req.param("uName"));
			if (u == null || req.param("newPassword").isEmpty()) {
				return StubServer.result("001", "修改失败");
			}
			synchronized (s) {
				u.put("password", req.param("newPassword"));
			}
			return StubServer.result("000", "修改成功");
		});
		s.action("other_login", req -> {
			// a WeChat (type 1) or QQ user, known by the open id sent as chenk_code; new ones are added
			if (req.param("chenk_code").isEmpty()) {
				return StubServer.result("001", "登录失败");
			}
			JSONObject u = find(s, "users", "openid", req.param("chenk_code"));
			if (u == null) {
				u = new JSONObject().put("openid", req.param("chenk_code")).put("user_name", "wx_" + req.param("chenk_code"))
						.put("name", req.param("nick")).put("userType", "学生").put("password", "").put("phonenumber", "");
				addUser(s, u);
			}
			return StubServer.result("000", "登录成功").put("user", new JSONObject().put("user_id", u.getInt("user_id"))
					.put("user_name", u.getString("user_name")).put("nick", req.param("nick"))
					.put("user_photo", req.param("user_photo")).put("gender", req.param("gender")).put("gold_coins", "0"));
		});
		// Unlike WeChat, which also requires appid and secret, accepts each code only once and
		// answers with a refresh_token, this stub ignores appid and secret, lets a code listed in
		// wechat be exchanged any number of times and gives no refresh_token.
		s.path("/sns/oauth2/access_token", req -> {
			JSONObject wx = find(s, "wechat", "code", req.param("code"));
			if (wx == null || !"authorization_code".equals(req.param("grant_type"))) {
				return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
			}
			// The token here is fixed per openid and never lapses, although it reports expires_in
			// 7200; WeChat's access tokens stop working after that time.
			return new JSONObject().put("access_token", "token-" + wx.getString("openid")).put("expires_in", 7200)
					.put("openid", wx.getString("openid")).put("scope", "snsapi_userinfo");
		});
		s.path("/sns/userinfo", req -> {
			JSONObject wx = find(s, "wechat", "openid", req.param("openid"));
			if (wx == null || !req.param("access_token").equals("token-" + wx.getString("openid"))) {
				return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
			}
			// WeChat's userinfo answer also carries province, city, country and privilege; this
			// stub returns only these four fields.
			return new JSONObject().put("openid", wx.getString("openid")).put("nickname", wx.getString("nickname"))
					.put("headimgurl", wx.getString("headimgurl")).put("sex", wx.getInt("sex"));
		});
		s.action("get_vote_list", req -> {
			JSONArray votes = StubServer.filter(s.json("users.json").getJSONArray("votes"), "category", req.param("id"));
			JSONArray items = new JSONArray();
			for (int i = 0; i < votes.length(); i++) {
				JSONObject v = votes.getJSONObject(i);
				items.put(new JSONObject().put("title", v.getString("title")).put("over", v.getInt("over"))
						.put("imgurl", v.getString("imgurl")).put("question", new JSONArray().put(question(v.getJSONArray("question").getJSONObject(0)))));
			}
			return StubServer.page(new JSONObject(), "votelist", items, req);
		});
		s.action("user_vote", req -> {
			JSONArray votes = s.json("users.json").getJSONArray("votes");
			List<String> chosen = Arrays.asList(req.param("options_id").split(","));
			synchronized (s) {
				for (int i = 0; i < votes.length(); i++) {
					JSONObject q = votes.getJSONObject(i).getJSONArray("question").getJSONObject(0);
					if (!q.getString("voteid").equals(req.param("vote_id"))) {
						continue;
					}
					JSONArray options = new JSONArray();
					for (int k = 0; k < q.getJSONArray("oplist").length(); k++) {
						if (chosen.contains(q.getJSONArray("oplist").getJSONObject(k).getString("oid"))) {
							options.put(q.getJSONArray("oplist").getJSONObject(k));
						}
					}
					if (votes.getJSONObject(i).getInt("over") == 1) {
						return StubServer.result("002", "投票已结束");
					} else if (options.length() != chosen.size() || q.getInt("type") == 0 && chosen.size() != 1) {
						return StubServer.result("003", "选项无效");
					}
					for (int k = 0; k < options.length(); k++) {
						options.getJSONObject(k).put("count", options.getJSONObject(k).getInt("count") + 1);
					}
					q.put("total", q.getInt("total") + 1);
					JSONObject reply = question(q);
					return StubServer.result("000", "投票成功").put("type", q.getInt("type")).put("total", q.getInt("total"))
							.put("voteid", q.getString("voteid")).put("oplist", reply.getJSONArray("oplist"));
				}
			}
			return StubServer.result("001", "投票不存在");
		});
	}

	/** A question as the vote parsers read it: each option with its share of the voters in whole per cent. */
	private static JSONObject question(JSONObject q) throws Exception {
		JSONArray oplist = new JSONArray();
		int total = q.getInt("total");
		for (int k = 0; k < q.getJSONArray("oplist").length(); k++) {
			JSONObject o = q.getJSONArray("oplist").getJSONObject(k);
			oplist.put(new JSONObject().put("oid", o.getString("oid")).put("oname", o.getString("oname"))
					.put("PCT", String.valueOf(total == 0 ? 0 : Math.round(o.getInt("count") * 100f / total))));
		}
		return new JSONObject().put("voteid", q.getString("voteid")).put("total", total).put("type", q.getInt("type"))
				.put("question", q.getString("question")).put("content", q.getString("content")).put("oplist", oplist);
	}

	/** Whether the last code sent to this phone for this purpose is {@code code}. */
	private static boolean codeSent(StubServer s, String phone, int flag, String code) throws Exception {
		JSONArray codes = s.json("users.json").getJSONArray("codes");
		synchronized (s) {
			for (int i = codes.length() - 1; i >= 0; i--) {
				JSONObject c = codes.getJSONObject(i);
				if (c.getString("phonenumber").equals(phone) && c.getInt("flag") == flag) {
					return !code.isEmpty() && c.getString("code").equals(code);
				}
			}
		}
		return false;
	}

	/** The first item of users.json's list {@code list} whose {@code key} is {@code value}, or null. */
	private static JSONObject find(StubServer s, String list, String key, String value) throws Exception {
		synchronized (s) {
			return StubServer.first(s.json("users.json").getJSONArray(list), key, value);
		}
	}

	private static void add(StubServer s, String list, JSONObject item) throws Exception {
		synchronized (s) {
			s.json("users.json").getJSONArray(list).put(item);
		}
	}

	/** Adds a user with the next user id. */
	private static void addUser(StubServer s, JSONObject u) throws Exception {
		synchronized (s) {
			JSONArray users = s.json("users.json").getJSONArray("users");
			users.put(u.put("user_id", users.getJSONObject(users.length() - 1).getInt("user_id") + 1));
		}
	}

	private static JSONObject user(JSONObject u) throws Exception {
		return new JSONObject().put("user_id", String.valueOf(u.getInt("user_id"))).put("user_name", u.getString("user_name"))
				.put("name", u.getString("name")).put("userType", u.getString("userType"));
	}
}
