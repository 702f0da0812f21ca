/*
 * Lets the user edit and send a share of one Content item, passed serialized in the intent, to
 * Sina Weibo, Tencent Weibo, WeChat chat or WeChat Moments. The text starts as the title plus its
 * link. Each share first loads the item's image through the image loader, then posts with or
 * without the bitmap via ShareImageListener. For the two Weibo services, a missing stored token
 * starts an authorization flow that saves one, and the user must tap again to share. onResume
 * relabels the buttons from the stored account names, and results arrive at the two listener
 * fields, which show toasts.
 */
package com.torvevo.yyxy.view.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.SinaWeiBo;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.SinaShareKeeper;
import com.torvevo.yyxy.utils.WeChatUtil;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;

public class ShareActivity extends BaseActivity implements View.OnClickListener,
		ImageLoaderInterface {

	private  final static int TYPE_TENCENT_WEIBO = 1;

	private int isBaoliao = 0;

	private Activity activity;

	private Content mcontent;

	private EditText content;

	private TextView title, sinaWeibo, tencentWeibo, weixinPengYou,
			weixinPengYouQuan;

	private ImageView image;

	private ImageButton back;

	private ProgressDialog dialog;

	private User user;
	private SinaWeiBo sinaW;
	private boolean isReBindingWeibo = false;

	private String weiboNickname;
	private String weiboToken;
	private String weiboId;
	private long weiboExpiresIn;
	Oauth2AccessToken sinaWeiboToken;
	
	private ContentBaoliao mBaoliaoContent;

	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sharenew);
		activity = this;

		sinaW = SinaWeiBo.getInstance();
		user = User.getInstance();

		image = (ImageView) findViewById(R.id.image);
		content = (EditText) findViewById(R.id.content);
		back = (ImageButton) findViewById(R.id.activity_back_button);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("分享");

		sinaWeibo = (TextView) findViewById(R.id.share_to_sina_weibo);
		sinaWeibo.setOnClickListener(this);
		tencentWeibo = (TextView) findViewById(R.id.share_to_tencent_weibo);
		tencentWeibo.setOnClickListener(this);

		weixinPengYou = (TextView) findViewById(R.id.share_to_weixin_pengyou);
		weixinPengYou.setOnClickListener(this);
		weixinPengYouQuan = (TextView) findViewById(R.id.share_to_weixin_pengyouquan);
		weixinPengYouQuan.setOnClickListener(this);

		// A Content extra named content is required; the preview image and the starting share text
		// are both built from it.
		mcontent = (Content) getIntent().getSerializableExtra("content");
		imageLoader.displayImage(mcontent.getImg_url(), image, options);
		
		//这里默认：《标题》+详情页链接
		String shareContent ="";
		// With a link, title T and link L give 《T》,L; with an empty or null link the bare title is
		// used.
		if(!TextUtils.isEmpty(mcontent.getRefUrl())){
			shareContent = "《"+mcontent.getTitle()+"》,"+mcontent.getRefUrl();
		}else{
			shareContent = mcontent.getTitle();
		}
		
		content.setText(shareContent);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Both labels are read again each time the screen shows, so a login finished in the web
		// authorization screen appears on its button.
		setSinaWeiboBindState();
		setTencentWeiboBindState();
		super.onResume();
	}

	/**
	 * 设置新浪微博绑定状态
	 */
	private void setSinaWeiboBindState() {
		SinaShareKeeper mSinaShareKeeper = new SinaShareKeeper(activity);
		// Fills the shared SinaWeiBo singleton from storage; onShareToSinaWeibo reads its token
		// through the same keeper.
		mSinaShareKeeper.readSina(sinaW);
		String nickname = sinaW.getWeiboNickname();
		if (!TextUtils.isEmpty(nickname)) {
			sinaWeibo.setText("分享到新浪微博\n@" +nickname);
		} else {
			sinaWeibo.setText("分享到新浪微博");
		}
	}

	/**
	 * 设置腾讯微博绑定状态
	 */
	private void setTencentWeiboBindState() {
		// NAME is the key under which onAuthPassed saves the Tencent account name.
		String name = Util.getSharePersistent(activity, "NAME");
		if (!TextUtils.isEmpty(name)) {
			tencentWeibo.setText("分享到腾讯微博\n@" + name);
		} else {
			tencentWeibo.setText("分享到腾讯微博");
		}
	}

	@Override
	public void onClick(View v) {
		// Exceptions from any share path are printed and swallowed, so a failing tap leaves the
		// activity open.
		try {
			if (v == back) {
				this.finish();
			} else if (v == sinaWeibo) {
				onShareToSinaWeibo();
			} else if (v == tencentWeibo) {
				onShareToTencentWeibo();
			} else if (v == weixinPengYou) {
				onShareToWeiXin();
			} else if (v == weixinPengYouQuan) {
				onShareToPengyouquan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onShareToSinaWeibo() {
		
		SinaShareKeeper mSinaShareKeeper = new SinaShareKeeper(activity);
		// A null token means no Sina login is stored; authorization then saves one, and the user
		// taps again to share.
		sinaWeiboToken = mSinaShareKeeper.readAccessToken(sinaW);
		
		
		if(sinaWeiboToken!=null){
		
        shareSinaWeibo();
		
		}else{
			
			openWeiboAuthLogin();
		}
		
		
	}

	private void shareSinaWeibo() {
		// The user can't dismiss the dialog; it stays up until mSinaWeiboListener reports a result
		// or an exception.
		dialog = ProgressDialog.show(ShareActivity.this, "", "正在分享...");
		dialog.setCancelable(false);
		String shareString = content.getText().toString();

		final StatusesAPI mWeiboAPI = new StatusesAPI(sinaWeiboToken);
		// With a bitmap the post goes through upload; without one, a text-only update is sent.
		final String weiboContent = shareString;
		imageLoader.loadImage(mcontent.getImg_url(), new ShareImageListener() {
			@Override
			void share(Bitmap bitmap) {
				if (bitmap != null) {
					mWeiboAPI.upload(weiboContent,bitmap,"","", mSinaWeiboListener);
				} else {
					mWeiboAPI.update(weiboContent,"", "", mSinaWeiboListener);
				}
			}
		});
	}

	private void onShareToTencentWeibo() {

		// An empty stored token starts Tencent authorization; otherwise the button is relabelled
		// with the stored name and the share is sent at once.
		String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");

		if (TextUtils.isEmpty(accessToken)) {
			// The app id and secret come from the Tencent SDK config; Long.valueOf throws if
			// APP_KEY is missing or not numeric, and onClick catches that.
			long mAppid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String mAppkey = Util.getConfig().getProperty("APP_KEY_SEC");
			tencentWeiboAuth(mAppid, mAppkey);
		} else {
			String name = Util.getSharePersistent(activity, "NAME");
			tencentWeibo.setText("分享到腾讯微博\n@" + name);
			shareTencentWeibo();
		}

	}

	private void shareTencentWeibo() {
		// The text is read once at the tap, so edits made while the image loads are not sent.
		final String contents = content.getText().toString();
		imageLoader.loadImage(mcontent.getImg_url(), new ShareImageListener() {
			@Override
			void share(Bitmap bitmap) {
				try {
					// The token is read again inside the callback, from the same store that
					// onAuthPassed writes.
					String accessToken = Util.getSharePersistent(activity,
							"ACCESS_TOKEN");
					AccountModel mAccessToken = new AccountModel(accessToken);
					WeiboAPI mWeiboAPI = new WeiboAPI(mAccessToken);
					// The text is URL-encoded as UTF-8 before it goes to the SDK, so, for example,
					// a space is sent as +.
					String weiboContent = URLEncoder.encode(contents, "UTF-8");

					// When the image failed to load, only text is posted; either result reaches
					// mTencentWeiboHttpCallback.
					if (bitmap != null) {
						mWeiboAPI.addPic(activity, weiboContent, "json", 0.0, 0.0,
								bitmap, 0, 0, mTencentWeiboHttpCallback, null,
								4);
					} else {
						mWeiboAPI.addWeibo(activity, weiboContent, "json", 0.0, 0.0, 0,
								0, mTencentWeiboHttpCallback, null,
								4);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void onShareToWeiXin() {

		// The toast covers the wait for the image; unlike the Tencent path, the text and link are
		// read only once the image has loaded or failed.
		showToast("加载中...");
		imageLoader.loadImage(mcontent.getImg_url(), new ShareImageListener() {
			@Override
			void share(Bitmap bitmap) {
				WeChatUtil mWeChatUtil = new WeChatUtil(activity, 0);
				mWeChatUtil.shareToWXSceneSession(content.getText().toString(), mcontent.getRefUrl(),
						bitmap);
			}
		});

	}

	private void onShareToPengyouquan() {

		showToast("加载中...");
		imageLoader.loadImage(mcontent.getImg_url(), new ShareImageListener() {
			@Override
			void share(Bitmap bitmap) {
				WeChatUtil mWeChatUtil = new WeChatUtil(activity, 1);
				mWeChatUtil.shareToWXSceneTimeline(content.getText().toString(), mcontent.getRefUrl(),
						bitmap);
			}
		});
		 
	}

	/**
	 * The share gets the content's image once it is loaded off the UI thread, or null when it
	 * fails to load.
	 */
	abstract class ShareImageListener extends SimpleImageLoadingListener {

		abstract void share(Bitmap bitmap);

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			share(loadedImage);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// The share still runs with a null bitmap, so a missing image makes the Weibo posts
			// text-only instead of dropping the share.
			share(null);
		}
	}

	/**
	 * 腾讯微博授权
	 */
	private void tencentWeiboAuth(long mAppid, String mAppkey) {


		// Registers the SSO listener before auth starts; a missing client and a version mismatch
		// both fall back to the web Authorize screen.
		AuthHelper.register(activity, mAppid, mAppkey, new OnAuthListener() {
			@Override
			public void onWeiBoNotInstalled() {

				tencentWeiboWebAuth();
			}

			@Override
			public void onWeiboVersionMisMatch() {

				tencentWeiboWebAuth();
			}

			@Override
			public void onAuthFail(int result, String err) {

				showToast("授权失败 : " + result);
				// The listener is unregistered after a pass or a fail, and also before the web
				// fallback starts.
				AuthHelper.unregister(activity);
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {

				// 授权成功之后，把accesstoken，openid等保存到本地
				Util.saveSharePersistent(activity, "ACCESS_TOKEN",
						token.accessToken);
				// EXPIRES_IN keeps the token's expiresIn value as text.
				Util.saveSharePersistent(activity, "EXPIRES_IN",
						String.valueOf(token.expiresIn));
				Util.saveSharePersistent(activity, "OPEN_ID", token.openID);
				Util.saveSharePersistent(activity, "OPEN_KEY", token.omasKey);
				Util.saveSharePersistent(activity, "REFRESH_TOKEN", "");
				// NAME and NICK both get the account name; NAME is what the button label and
				// onShareToTencentWeibo read.
				Util.saveSharePersistent(activity, "NAME", name);
				Util.saveSharePersistent(activity, "NICK", name);
				Util.saveSharePersistent(activity, "CLIENT_ID", Util
						.getConfig().getProperty("APP_KEY"));
				// Stored in seconds: 1000000000000 ms is saved as 1000000000.
				Util.saveSharePersistent(activity, "AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000l));
				AuthHelper.unregister(activity);
				// Sharing is not resumed here; the next tap finds the saved token and goes
				// straight to shareTencentWeibo.
				showToast("授权成功,再次点击分享");

			}
		});

		AuthHelper.auth(activity, "");

	}

	/**
	 * 腾讯微博网页版微博授权
	 */
	private void tencentWeiboWebAuth() {

		AuthHelper.unregister(activity);
		Intent intent = new Intent(activity, Authorize.class);
		// The result comes back to onActivityResult under TYPE_TENCENT_WEIBO.
		startActivityForResult(intent, TYPE_TENCENT_WEIBO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onResume follows this call and re-reads NAME, so a finished web login shows on the
		// Tencent button.
		switch (requestCode) {
		case TYPE_TENCENT_WEIBO:

			String accessToken = Util
					.getSharePersistent(activity, "ACCESS_TOKEN");
			if (TextUtils.isEmpty(accessToken)) {
				

			} else {
				
			}

			break;
		}
	}

	

	private RequestListener mSinaWeiboListener=new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException e) {
			
			// The dialog is dismissed only if shareSinaWeibo created it and it is still showing.
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			
			showToast("新浪微博分享失败:"+e.getMessage());
		}
		
		@Override
		public void onComplete(String response) {
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			
			// An empty response gets no toast, but the dialog is still dismissed above.
			if (!TextUtils.isEmpty(response)) {
				showToast("新浪微博分享成功");
			}
			
		}
	};

	private HttpCallback mTencentWeiboHttpCallback = new HttpCallback() {
		@Override
		public void onResult(Object object) {
			// A null result is ignored; an expired token shows the service's error message instead
			// of a success or failure toast.
			if(null!=object){
			ModelResult mModelResult = (ModelResult) object;

				if (mModelResult.isExpires()) {
					showToast(mModelResult.getError_message());
				} else {
					if (mModelResult.isSuccess()) {
						
						showToast("腾讯微博分享成功");
					} else {
						showToast("腾讯微博分享失败:"+mModelResult.getError_message());
					}
						
					
				}
			} 
		}

	};
	
	private void openWeiboAuthLogin(){
		
		
		try {
			
	WeiboAuth	mWeibo =null;
	
	String mAppKey = "YOUR_SINA_APP_KEY";  
	String mRedirectUrl = "https://api.weibo.com/oauth2/default.html";  
	String mScope = "email,direct_messages_read,direct_messages_write,"+
	        "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
	        "follow_app_official_microblog," + "invitation_write";  
					
	
	mWeibo = new WeiboAuth(ShareActivity.this, mAppKey, mRedirectUrl, mScope);
	mSsoHandler = new SsoHandler(ShareActivity.this, mWeibo);
	
	mWeibo.anthorize(new WeiboAuthListener() {
		
		@Override
		public void onWeiboException(WeiboException e) {
			showToast("微博授权异常："+e.getMessage());
			
		}
		
		@Override
		public void onComplete(Bundle values) {
			

			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid session only shows a fail toast and leaves the stored Sina state
			// unchanged.
			if (accessToken.isSessionValid()) {
				
				
			    weiboId = accessToken.getUid();  
				weiboToken = accessToken.getToken();
				weiboNickname = values.getString("userName");
				weiboExpiresIn = accessToken.getExpiresTime();
				
				// Copied into the shared SinaWeiBo singleton and then persisted, so
				// setSinaWeiboBindState and onShareToSinaWeibo find the token and nickname later.
				sinaW.setWeiboId(weiboId);
				sinaW.setWeiboToken(weiboToken);
				sinaW.setWeiboNickname(weiboNickname);
				sinaW.setWeiboExpiresIn(weiboExpiresIn);
				

				SinaShareKeeper mSinaShareKeeper = new SinaShareKeeper(ShareActivity.this);
				mSinaShareKeeper.writeUser(sinaW);
				
				showToast("授权成功,再次点击分享");

				// The account lookup uses the numeric uid when the bundle had no userName, and the
				// name otherwise.
				if (TextUtils.isEmpty(weiboNickname)) {
					UsersAPI usersAPI = new UsersAPI(accessToken);
					usersAPI.show(Long.parseLong(weiboId), null);
		        }else {
		        	UsersAPI usersAPI = new UsersAPI(accessToken);
					usersAPI.show(weiboNickname,null);
		        }

			} else {
				Toast.makeText(ShareActivity.this, "fail", Toast.LENGTH_LONG).show();
			}

			
		}
		
		@Override
		public void onCancel() {
			showToast("取消微博授权");
			
		}
	});

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		}
}
