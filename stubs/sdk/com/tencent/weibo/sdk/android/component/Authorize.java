// Stand-in for the Tencent Weibo SDK's Authorize: the web sign-in screen. The AuthHelper stand-in
// always signs in directly, so the app never opens it; opened anyway, it closes at once.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
