// Stand-in for the WeChat SDK's SendAuth: WeChat's answer to a sign-in request, with the code to
// exchange for a token. The IWXAPI stand-in makes one from an intent that carries a code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Resp extends BaseResp {

		public String code;
		public String state;
		public String url;
		public String lang;
		public String country;
	}
}
