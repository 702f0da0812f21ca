// Stand-in for the Sina Weibo SDK's UsersAPI: user lookup without a network. The lookup answers a
// listener, if one is given, at once with the JSON of a user holding what was asked for.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken token) {
	}

	public void show(long uid, RequestListener listener) {
		answer("id", uid, listener);
	}

	public void show(String screenName, RequestListener listener) {
		answer("screen_name", screenName, listener);
	}

	private void answer(String key, Object value, RequestListener listener) {
		if (listener != null) {
			try {
				listener.onComplete(new JSONObject().put(key, value).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
