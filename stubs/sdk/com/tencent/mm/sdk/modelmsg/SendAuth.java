// Stand-in for the WeChat SDK's SendAuth: WeChat's answer to a sign-in request. The IWXAPI stand-in
// sends no sign-in request, so no such answer is made.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Resp extends BaseResp {

		public String state;
		public String url;
		public String lang;
		public String country;
	}
}
