// Stand-in for the Sina Weibo SDK's WeiboException: a failed Weibo call. The stand-ins never fail,
// so none is thrown.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private WeiboException() {
	}
}
