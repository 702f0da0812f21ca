// Stand-in for the Tencent Weibo SDK's WeiboAPI: posting to Tencent Weibo without a network. A post
// (with or without a picture) reports a successful ModelResult to its callback at once.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	public WeiboAPI(AccountModel account) {
	}

	public void addWeibo(Context context, String content, String format, double longitude,
			double latitude, int syncflag, int compatibleflag, HttpCallback callback,
			Class<?> mClass, int resultType) {
		callback.onResult(new ModelResult());
	}

	public void addPic(Context context, String content, String format, double longitude,
			double latitude, Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback,
			Class<?> mClass, int resultType) {
		callback.onResult(new ModelResult());
	}
}
