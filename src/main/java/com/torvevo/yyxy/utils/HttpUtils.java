/*
 * Sends every GET and form POST through one shared, pooled Apache HttpClient: the public entry
 * points rewrite the address with rewriteUrl, build the request and hand it to execute, which may
 * register it with a Rein, reads the body as UTF-8 and turns exceptions and non-200 statuses into
 * "". The pool, client and timeouts are static and shared by all callers, https goes through the
 * nested TLS factory, and getNetworkType reads the platform connectivity state on its own.
 */
package com.torvevo.yyxy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 所有 HTTP 请求。失败（网络错误、非200、被 Rein 中止）时返回 ""，不返回 null；文本按 UTF-8。
 * 系统属性 yyxy.server（如 http://127.0.0.1:8765）设置后，每个请求的协议、主机和端口都换成它。
 */
public class HttpUtils {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int SOCKET_TIMEOUT = 30000;

	/**
	 * yyxy.server 已设置时把 url 的协议、主机和端口换成它，路径和参数不变；未设置时原样返回。
	 * rtmp:// 的地址换成 yyxy.rtmp（如 rtmp://127.0.0.1:1935）
	 */
	public static String rewriteUrl(String url) {
		// The rtmp test runs before the null check, so a null url still looks up yyxy.server and
		// is then returned unchanged.
		String server = System.getProperty(url != null && url.startsWith("rtmp:") ? "yyxy.rtmp" : "yyxy.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int end = start + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return server + url.substring(end);
	}

	public static String getContent(String url) {
		return requestGet(url, null);
	}

	/** 与 getContent 相同 */
	public static String getContent2(String url) {
		return requestGet(url, null);
	}

	/** GET url?参数 */
	public static String requestGet(String url, Parameters params, Rein rein) {
		// With no parameters the address ends in a bare "?".
		return requestGet(url + "?" + Utility.encodeUrl(params), rein);
	}

	public static String requestGet(String url, Rein rein) {
		try {
			// Building an HttpGet throws IllegalArgumentException for a malformed address; it is
			// caught here because execute only guards the request itself.
			return execute(new HttpGet(rewriteUrl(url)), rein);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String sendFormData(String url, Parameters params) {
		return sendFormData(url, params, null);
	}

	/** POST 表单（UTF-8） */
	public static String sendFormData(String url, Parameters params, Rein rein) {
		try {
			HttpPost post = new HttpPost(rewriteUrl(url));
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			for (Parameter p : params.getList()) {
				Object value = p.getValue();
				// A null value stays null, so the form carries the name without "=" instead of the
				// text "null".
				pairs.add(new BasicNameValuePair(p.getName(), value == null ? null : String.valueOf(value)));
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			return execute(post, rein);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 一个共用的客户端。自建连接管理器：httpclient 默认的 https 工厂会用到 Android 自带的旧版
	 * org.apache.http.conn.ssl 类而出错
	 */
	private static final PoolingHttpClientConnectionManager POOL = new PoolingHttpClientConnectionManager(
			RegistryBuilder.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory())
					.register("https", new TlsSocketFactory()).build());
	static {
		// 连接数设在管理器上：builder 的 setMaxConnPerRoute/setMaxConnTotal 只用于它自建的管理器
		POOL.setDefaultMaxPerRoute(20);
		// The shared client holds at most 20 connections to one route and 40 in all; further
		// concurrent requests wait for a free one.
		POOL.setMaxTotal(40);
	}
	/**
	 * Declared after POOL and the static block so the pool's limits are set before the client
	 * takes it.
	 */
	private static final CloseableHttpClient CLIENT = HttpClientBuilder.create().setConnectionManager(POOL)
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
					.setSocketTimeout(SOCKET_TIMEOUT).build())
			.build();

	/** 请求登记到 rein 上，rein.stop() 可中止它 */
	private static String execute(HttpUriRequest request, Rein rein) {
		if (rein != null) {
			// Registered before the blocking call so a stop from another thread can reach the
			// request while it runs.
			rein.setHttpUriRequest(request);
		}
		try {
			HttpResponse response = CLIENT.execute(request);
			// The body is read in full before the status is checked, which consumes the entity so
			// the connection can go back to the pool; a response without an entity throws here and
			// ends in "".
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			// Any other status, even 201 or 204, discards the body.
			return response.getStatusLine().getStatusCode() == 200 ? body : "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
	}

	public static boolean isNetworkConnected(Context context) {
		return getNetworkType(context) != NetworkType.NONE;
	}

	/** https：用平台的 TLS，并校验证书中的主机名 */
	private static class TlsSocketFactory extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {
		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket plain = super.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
			// The host name, not the resolved address, is passed on so the certificate is checked
			// against the requested name.
			return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket,
					target, port, true);
			SSLParameters params = ssl.getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			// Handshaking here makes certificate or host-name failures surface as an IOException
			// during connect rather than on the first read or write.
			ssl.startHandshake();
			return ssl;
		}
	}
}
