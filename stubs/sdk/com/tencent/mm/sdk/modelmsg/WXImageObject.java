// Stand-in for the WeChat SDK's WXImageObject: the image of a shared message, by URL. Nothing is
// sent, so a bitmap given to it is not kept.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject {

	public String imageUrl;

	public WXImageObject() {
	}

	public WXImageObject(Bitmap bitmap) {
	}
}
