/*
 * Receives WeChat SDK callbacks and turns a successful auth response into an app login. onCreate
 * and onNewIntent pass the incoming intent to the IWXAPI, which calls back onReq or onResp on this
 * activity. An OK auth response starts WeiXinLoginTask. That task exchanges the code for an access
 * token and openid, fetches the WeChat profile, sends it to the app's own login API and saves the
 * parsed user through SharedUser. When the User singleton then reports a login, the task
 * broadcasts "weixin_logined" and finishes; every other response shows a toast and finishes at
 * once.
 */
package com.torvevo.yyxy.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.api.UserApi;
import com.torvevo.yyxy.api.WeiXinApi;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private ProgressDialog dialog;
    private SharedUser sharedUser;
    private int type = 1;// 类型  1为微信登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID" , false);

        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        sharedUser = new SharedUser(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one when this activity
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    protected void showDialog(String info) {
        // The one-argument form shows an empty title.
        showDialog("", info);
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void showDialog(String title, String info) {
        // A dialog that is already showing gets its text updated instead of having a second dialog
        // stacked on top.
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(info);
        } else {
            dialog = ProgressDialog.show(this, title, info);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String info = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // An auth response logs its fields and signs in with its code; the login task
                // closes the activity once the user is logged in.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp r = (SendAuth.Resp) resp;
                    Log.i("WX", "country:" + r.country);
                    Log.i("WX", "errCode:" + r.errCode);
                    Log.i("WX", "errStr:" + r.errStr);
                    Log.i("WX", "lang:" + r.lang);
                    Log.i("WX", "openId:" + r.openId);
                    Log.i("WX", "state:" + r.state);
                    Log.i("WX", "transaction:" + r.transaction);
                    Log.i("WX", "url:" + r.url);
                    new WeiXinLoginTask(r.code).execute();
                    return;
                }
                // An OK response that is not an auth response, such as a share result, gets the
                // success toast.
                info = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // For example, ERR_USER_CANCEL shows "已取消" and then falls through to finish.
                info = "已取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                info = "拒绝";
                break;
            default:
               info = "位置";
            	break;
        }
        Toast.makeText(WXEntryActivity.this, info,
                Toast.LENGTH_LONG).show();

        // Every other response closes the activity, whatever its code.
        finish();
    }

    class WeiXinLoginTask extends MyAsyncTask {

        /**
         * The authorization code taken from the auth response.
         */
        private String code;

        public WeiXinLoginTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            showDialog("加载信息,请稍候...");
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground() {
            String access_token, openid;
            try {
                // The first step exchanges the code for a token and openid. getString throws
                // JSONException when a key is absent; that is caught below and the task ends
                // without a login.
                String json = WeiXinApi.access_token("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
                JSONObject obj = new JSONObject(json);
                access_token = obj.getString("access_token");
                openid = obj.getString("openid");

                // The second step fetches the WeChat profile for that token and openid.
                json = WeiXinApi.userinfo(access_token, openid);
                obj = new JSONObject(json);
                String nickname = obj.getString("nickname");
                String headimgurl = obj.getString("headimgurl");
                int sex = obj.getInt("sex");
                String Sex;
                // The numeric sex becomes text: 1 gives 男, 2 gives 女, and any other value, such as
                // 0, gives 未知.
                if(sex==1){
                	Sex="男";
                }else if(sex==2){
                	Sex="女";
                }else{
                	Sex="未知";
                }

                String wxJson;
                System.out.println("微信登录接口 openid:" + openid + "   nickname:" + nickname);
                // Sends openid, nickname, avatar URL, sex text and the login type to the app's own
                // login endpoint.
                wxJson = UserApi.qq_wxlogin(openid, nickname, headimgurl,Sex,type );
                User user = User.getInstance();
                user = JsonParser.qqlogin(wxJson);
                // A null parse leaves the user unmarked, so onPostExecute will not close the
                // activity.
                if (user == null) {
                    return null;
                }
                // The parsed user is flagged as logged in and as a third-party user before
                // SharedUser writes it.
                user.setCurrentState(User.LOGINED);
                user.setThirdPartyUser(true);
                sharedUser.writeUserInfo(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is always null; onPostExecute reads the login state from the User
            // singleton instead.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            dismissDialog();
            // When the user is not logged in, only the dialog is dismissed, and the activity stays
            // open without a toast.
            if (User.getInstance().isLogined()) {
                Toast.makeText(WXEntryActivity.this, "微信登录成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("weixin_logined");
                sendBroadcast(intent);
                finish();
            }
        }
    }
}
