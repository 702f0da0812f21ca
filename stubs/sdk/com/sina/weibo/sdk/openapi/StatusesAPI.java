// Stand-in for the Sina Weibo SDK's StatusesAPI: posting to Weibo without a network. A post (with or
// without a picture) reports success to its listener at once, with the JSON of the new status.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {

	private Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, listener);
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		post(content, listener);
	}

	private void post(String content, RequestListener listener) {
		try {
			listener.onComplete(new JSONObject().put("id", System.currentTimeMillis())
					.put("text", content).put("uid", token.getUid()).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
