// Stand-in for the WeChat SDK's WXMediaMessage: a message to share, holding one WX*Object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
