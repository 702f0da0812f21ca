// Stand-in for the Tencent Weibo SDK's ModelResult: the outcome of a WeiboAPI call. The WeiboAPI
// stand-in only makes successful ones.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

	public boolean isExpires() {
		return false;
	}

	public boolean isSuccess() {
		return true;
	}

	public String getError_message() {
		return "";
	}
}
