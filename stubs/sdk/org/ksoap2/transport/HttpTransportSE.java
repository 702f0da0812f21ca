/*
 * Stand-in for ksoap2's HttpTransportSE (org.ksoap2.transport): posts the envelope to the service
 * URL over HTTP (Apache httpclient) with the SOAPAction header, and reads the reply into the
 * envelope's bodyIn. The URL goes through the app's server setting (HttpUtils.rewriteUrl).
 */
package org.ksoap2.transport;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.ksoap2.SoapEnvelope;

import com.torvevo.yyxy.utils.HttpUtils;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		HttpPost post = new HttpPost(HttpUtils.rewriteUrl(url));
		post.setHeader("SOAPAction", "\"" + soapAction + "\"");
		post.setEntity(new StringEntity(envelope.toXml(), ContentType.create("text/xml", "UTF-8")));
		// Plain http only: httpclient's default TLS set-up clashes with the older
		// org.apache.http.conn.ssl classes that android-all carries.
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		try {
			CloseableHttpResponse response = client.execute(post);
			try {
				envelope.parseResponse(response.getEntity().getContent());
			} finally {
				response.close();
			}
		} finally {
			client.close();
		}
	}
}
