// Stand-in for the WeChat SDK's WXAPIFactory: makes an IWXAPI that talks to no WeChat app. It reports
// WeChat as installed, registering as done, and every request as sent (nothing is kept); WeChat's
// answer comes back at once, as WeChat gives it: it starts the app's <package>.wxapi.WXEntryActivity.
// handleIntent, called there, hands the handler a share answer with the error code of the intent's
// "_wxapi_baseresp_errcode" (ERR_OK when absent), or a sign-in answer when the intent carries the
// sign-in code "_wxapi_sendauth_resp_code".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public void unregisterApp() {
			}

			@Override
			public boolean sendReq(BaseReq req) {
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new SendMessageToWX.Resp();
				if (intent.hasExtra("_wxapi_sendauth_resp_code")) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("_wxapi_sendauth_resp_code");
					resp = auth;
				}
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
