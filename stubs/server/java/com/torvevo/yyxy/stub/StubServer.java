package com.torvevo.yyxy.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement for the app's own servers, which cannot be had here: one HTTP server on loopback that
 * serves every path the app calls on its hosts (the CIS service /api/appservices.php by its
 * {@code action}, the MMS, tip-off and chat services, parking, bikes, weather), plus placeholder
 * images and media. Each reply is computed from the seed data under stubs/server/data and the
 * request; what the app posts is kept for later calls. The app reaches it through the system
 * property {@code yyxy.server}.
 */
public class StubServer {

	/** One call: returns a JSONObject, a JSONArray, a String (sent as it is) or a byte[]. */
	public interface Route {
		Object handle(Request req) throws Exception;
	}

	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final byte[] body;
		public final String range;

		Request(String method, String path, String query, byte[] body, String contentType, String range) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.range = range;
			parse(query);
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private final HttpServer http;
	private final String base;
	private final Map<String, Route> paths = new HashMap<String, Route>();
	private final Map<String, Route> prefixes = new LinkedHashMap<String, Route>();
	private final Map<String, Route> actions = new HashMap<String, Route>();
	private final Map<String, JSONObject> seeds = new HashMap<String, JSONObject>();

	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		path("/api/appservices.php", req -> {
			Route r = actions.get(req.param("action"));
			return r == null ? new JSONObject().put("code", "000") : r.handle(req);
		});
		prefix("/img/", req -> png(req.path));
		prefix("/media/", req -> media(req.path));
		CisRoutes.install(this);
		WeatherRoutes.install(this);
		MapRoutes.install(this);
		UserRoutes.install(this);
		ChatRoutes.install(this);
		BaoliaoRoutes.install(this);
		VideoRoutes.install(this);
		http.start();
	}

	/** The base URL, such as http://127.0.0.1:8765, for the yyxy.server setting. */
	public String url() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	public void path(String path, Route route) {
		paths.put(path, route);
	}

	public void prefix(String prefix, Route route) {
		prefixes.put(prefix, route);
	}

	public void action(String action, Route route) {
		actions.put(action, route);
	}

	/** The route of a CIS action so far, for an area that serves some of its calls itself. */
	public Route action(String action) {
		return actions.get(action);
	}

	/** A seed file of stubs/server/data, read once, with ${server} replaced by this server's URL. */
	public synchronized JSONObject json(String name) throws IOException, JSONException {
		JSONObject data = seeds.get(name);
		if (data == null) {
			InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name);
			if (in == null) {
				throw new IOException("no seed data " + name);
			}
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${server}", base);
			in.close();
			data = new JSONObject(text);
			seeds.put(name, data);
		}
		return data;
	}

	/**
	 * Puts the page that the request asks for (page from 1, per_page, default 10) of {@code all}
	 * under {@code key} and the page block that the app's parsers read under "page".
	 */
	public static JSONObject page(JSONObject reply, String key, JSONArray all, Request req) throws JSONException {
		int perPage = Math.max(1, req.intParam("per_page", 10));
		int page = Math.max(1, req.intParam("page", 1));
		reply.put(key, slice(all, page, perPage));
		reply.put("page", new JSONObject().put("cur_page", page).put("per_page", perPage)
				.put("total_contents", all.length()).put("total_pages", (all.length() + perPage - 1) / perPage));
		return reply;
	}

	/** The items of {@code all} whose {@code key} equals {@code value} (as text). */
	public static JSONArray filter(JSONArray all, String key, Object value) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (String.valueOf(value).equals(o.optString(key))) {
				out.put(o);
			}
		}
		return out;
	}

	/** The first item of {@code all} whose {@code key} equals {@code value} (as text), or null. */
	public static JSONObject first(JSONArray all, String key, Object value) throws JSONException {
		JSONArray found = filter(all, key, value);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	/** The items of page {@code page} (from 1) of {@code all}, {@code perPage} a page. */
	public static JSONArray slice(JSONArray all, int page, int perPage) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = (Math.max(1, page) - 1) * perPage; i < Math.min(all.length(), page * perPage); i++) {
			out.put(all.get(i));
		}
		return out;
	}

	/** The items of {@code all} in reverse order. */
	public static JSONArray newestFirst(JSONArray all) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			out.put(all.get(i));
		}
		return out;
	}

	/** A reply of a code and a message. */
	public static JSONObject result(String code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
					ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"),
					ex.getRequestHeaders().getFirst("Range"));
			Route route = paths.get(req.path);
			for (Map.Entry<String, Route> e : prefixes.entrySet()) {
				if (route == null && req.path.startsWith(e.getKey())) {
					route = e.getValue();
				}
			}
			Object reply = route == null ? null : route.handle(req);
			if (reply == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (reply instanceof byte[]) {
				out = (byte[]) reply;
				type = req.path.endsWith(".png") ? "image/png" : "application/octet-stream";
			} else {
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
				if (reply instanceof String && reply.toString().startsWith("<")) {
					type = reply.toString().startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8";
				}
			}
			if (reply instanceof byte[] && req.range != null && req.range.startsWith("bytes=")) {
				int from = Integer.parseInt(req.range.substring(6, req.range.indexOf('-')));
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
				out = java.util.Arrays.copyOfRange(out, Math.min(from, out.length), out.length);
				status = 206;
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A media file's bytes: a fixed-size body made from its name, so a download has something to fetch. */
	static byte[] media(String path) {
		byte[] data = new byte[64 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (path.hashCode() + i);
		}
		return data;
	}

	/** A 32x32 placeholder PNG of one solid colour taken from its name. */
	static byte[] png(String path) throws IOException {
		int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		int w = 32;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < w; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[8192];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("yyxy stub server at " + server.url() + "  (run the app with -Dyyxy.server=" + server.url() + ")");
		Thread.currentThread().join();
	}
}
