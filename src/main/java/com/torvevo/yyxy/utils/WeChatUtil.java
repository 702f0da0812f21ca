/*
 * Shares text, images and web pages to WeChat through the SDK's IWXAPI. Each public send method
 * creates a new api, checks that the WeChat app is installed, registers the app id, builds a
 * WXMediaMessage, sends a SendMessageToWX request and unregisters. Where a bitmap is given, it
 * also adds a thumbnail, and failures are only printed. sendHttpImage splits this flow: it
 * registers, then a WorkingThread downloads and decodes the image and posts it to handler, which
 * sends the request and unregisters. Every path uses the shared api field, so the handler sends
 * with whichever api instance the latest call stored.
 */
package com.torvevo.yyxy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Silences the lint warning for the anonymous Handler below, which as an inner class keeps a
 * reference to this instance.
 */
@SuppressLint("HandlerLeak")
public class WeChatUtil implements ImageLoaderInterface{
	
	private static final int MSG_FINISH_DOWNLOAD 	= 1;
	private String appId 	        			    = null;
	private Context context         			    = null;
	private IWXAPI api              			    = null;
	private String url              			    = null;
	/**
	 * Scene used by sendText, sendTextAndImg and the download handler; both shareTo methods set
	 * their own scene and ignore this field.
	 */
	private int scene               				= SendMessageToWX.Req.WXSceneSession;
	
	/**
     * 初始化
     * 
     * @param context
     * @param appId
     */
    public WeChatUtil(Context context, String appId) {
        // Field initializers, including handler, run before these assignments; the no-argument
        // Handler binds to the Looper of the constructing thread, so an instance must be created
        // on a thread that has one, such as the main thread.
        this.context = context;
        this.appId   = appId;
    }
    
    public WeChatUtil(Context context, int scene){
        // Delegates with a fixed app id string, so only the scene differs from the two-argument
        // form.
        this(context, "YOUR_WECHAT_APP_ID");
        this.scene = scene;
    }
    
    /**
     * 根据对方传过来的地址分享图片
     * 
     * @param url 
     */
    public void sendHttpImage(String url){
        this.url = url;
       // The api registered here is not unregistered in this method; the handler's finally block
       // does that once the downloaded image has been processed.
       this.api = WXAPIFactory.createWXAPI(context, appId);
        try {
            boolean wxInstall = api.isWXAppInstalled();
            if(!wxInstall)
                throw new Exception("微信未安装!");
            
            boolean regResult = api.registerApp(appId);
            if(!regResult)
                throw new Exception("微信API注册失败!");
            
            // The download runs off the calling thread, and its result reaches WeChat only through
            // handler on the thread that handler is bound to.
            WorkingThread t = new WorkingThread(url);
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, e.g. "text" at 1234 ms gives
        // "text1234", while a null type gives just "1234"; two calls in the same millisecond get
        // the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    /**
     * 分享普通文本
     * 
     * @param text
     */
    public void sendText(String text){
        api = WXAPIFactory.createWXAPI(context, appId);
        try {
            boolean wxInstall = api.isWXAppInstalled();
            if(!wxInstall)
                throw new Exception("微信未安装!");
            
            boolean regResult = api.registerApp(appId);
            if(!regResult)
                throw new Exception("微信API注册失败!");
            
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = scene;
            
            // A rejected request is only printed, and unregisterApp below still runs.
            if (!api.sendReq(req)) {
                System.out.println("短消息发送失败！");
            }
            
            api.unregisterApp();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 分享图片和文字
     * 
     * @param text
     * @param bmp
     */
    public void sendTextAndImg(String text, Bitmap bmp){
        
        try {
            api = WXAPIFactory.createWXAPI(context, appId);
            boolean wxInstall = api.isWXAppInstalled();
            if(!wxInstall)
                throw new Exception("微信未安装!");
            
            boolean regResult = api.registerApp(appId);
            if(!regResult)
                throw new Exception("微信API注册失败!");
            
            WXImageObject imgObj = new WXImageObject(bmp);
            
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.title = text;
            msg.description = text;
            
            // The thumbnail is a fixed 100x100 whatever the source's aspect ratio.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            // Recycles the caller's bitmap, so the caller must not draw or reuse it afterwards;
            // this must come after createScaledBitmap, because a recycled bitmap cannot be scaled.
            bmp.recycle();
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = scene;
            
            if (!api.sendReq(req)) {
                System.out.println("短消息发送失败！");
            }
            
            api.unregisterApp();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void shareToWXSceneSession(String text, String webUrl, Bitmap bmp){
    	try {
            api = WXAPIFactory.createWXAPI(context, appId);
            boolean wxInstall = api.isWXAppInstalled();
            if(!wxInstall)
                throw new Exception("微信未安装!");
            
            boolean regResult = api.registerApp(appId);
            if(!regResult)
                throw new Exception("微信API注册失败!");
            
            WXMediaMessage msg = new WXMediaMessage();
            // A non-null webUrl shares a link page; with no URL the text itself becomes the shared
            // content.
            if(webUrl != null) {
            	WXWebpageObject webObj = new WXWebpageObject(webUrl);
            	msg.mediaObject = webObj;
            } else {
            	WXTextObject textObj = new WXTextObject();
            	textObj.text = text;
            	msg.mediaObject = textObj;
            }
            
            msg.title = text;
            msg.description = text;
            // The thumbnail is optional: without a bitmap thumbData stays unset, and a given
            // bitmap is recycled after scaling, just as in sendTextAndImg.
            if(bmp != null) {
            	Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            	msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            	bmp.recycle();
            }
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("web");
            req.message = msg;
            // Always the chat-session scene, whatever the scene field holds.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            
            if (!api.sendReq(req)) {
                System.out.println("短消息发送失败！");
            }
            
            api.unregisterApp();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void shareToWXSceneTimeline(String text, String webUrl, Bitmap bmp){
    	try {
            api = WXAPIFactory.createWXAPI(context, appId);
            boolean wxInstall = api.isWXAppInstalled();
            if(!wxInstall)
                throw new Exception("微信未安装!");
            
            boolean regResult = api.registerApp(appId);
            if(!regResult)
                throw new Exception("微信API注册失败!");
            
            WXMediaMessage msg = new WXMediaMessage();
            if(webUrl != null) {
            	WXWebpageObject webObj = new WXWebpageObject(webUrl);
            	msg.mediaObject = webObj;
            } else {
            	WXTextObject textObj = new WXTextObject();
            	textObj.text = text;
            	msg.mediaObject = textObj;
            }
            
            msg.title = text;
            msg.description = text;
            if(bmp != null) {
            	Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            	msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            	bmp.recycle();
            }
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("web");
            req.message = msg;
            // Always the timeline scene; apart from this line the method matches
            // shareToWXSceneSession.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            
            if (!api.sendReq(req)) {
                System.out.println("短消息发送失败！");
            }
            
            api.unregisterApp();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void sha(){
        Bitmap bmp = null;
        WXImageObject imgObj = new WXImageObject(bmp);
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        
        msg.description = "";
        msg.mediaObject = imgObj;
        msg.title = "";
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Unlike the other senders, this neither creates nor registers api, so it relies on an api
        // stored by an earlier call.
        api.sendReq(req);
    }
    
    /**
     * 图片下载完成后分享到微信
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_FINISH_DOWNLOAD is handled here; any other code goes to the base Handler.
            switch (msg.what) {
                case MSG_FINISH_DOWNLOAD:
                    try {
                        Bitmap bmp = (Bitmap) msg.obj;
                        String url = msg.getData().getString("url");
                        
                        WXImageObject imageObject = new WXImageObject();
                        // The image is shared by its URL rather than as bitmap data; the
                        // downloaded bitmap serves only to make the 150x150 thumbnail.
                        imageObject.imageUrl = url;
                        Log.i("===========WX=============", imageObject.imageUrl);
                        
                        WXMediaMessage wxmsg = new WXMediaMessage();
                        wxmsg.mediaObject = imageObject;
                        
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        
                        if (bmp != null && !bmp.isRecycled()) 
                            bmp.recycle();
                        
                        wxmsg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                        
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = wxmsg;
                        req.scene = scene;
                        
                        // A rejected request is turned into an exception so that it reaches the
                        // same logging path as other failures.
                        if(!api.sendReq(req)){
                            throw new Exception("发送请求失败!");
                        }
                        System.out.println("分享图片成功, 地址：" + url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether the send succeeded or threw, pairing the registerApp done
                        // in sendHttpImage.
                        api.unregisterApp();
                    }
                    
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    
    /**
     * 工作线程：下载图片
     */
    class WorkingThread extends Thread {
        
        private String url = null;
        
        public WorkingThread(String url) {
            this.url = url;
        }
        
        @Override
        public void run() {
            try {
                // This local url hides the field, so the address put into the message is read
                // through this.url.
                URL url = new URL(this.url);
                InputStream is = url.openStream();
                Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(is);
                } finally {
                    // Closes the stream even when decoding throws.
                    is.close();
                }
                // decodeStream returns null for data it cannot decode; in that case no message is
                // posted and nothing is sent.
                if (bmp == null) {
                    throw new Exception("图片解码失败!");
                }
                // obtainMessage targets handler, so sendMessage queues the message on the
                // handler's thread, with the bitmap in obj and the address in the data Bundle.
                Message msg = handler.obtainMessage(MSG_FINISH_DOWNLOAD);
                msg.obj = bmp;
                msg.getData().putString("url", this.url);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
}
