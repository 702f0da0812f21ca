/*
 * Starts the app's screens for a Content item: detail pages chosen by content type, video
 * playback, comments, sharing and login. openDetailActivity reads a title stored earlier through
 * setTitle, so setTitle must run first for the news page to receive a title. Login state and user
 * id come from a fresh SharedUser read on each call. downloadImage fetches an image through the
 * shared loader, writes it to a file as JPEG and reports back to the calling BasePopActivity
 * through toasts.
 */
package com.torvevo.yyxy.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.chat.ChatDetailActivity;
import com.torvevo.yyxy.view.comment.CommentMainActivity;
import com.torvevo.yyxy.view.gallery.GalleryDetailActivity;
import com.torvevo.yyxy.view.news.NewsDetailActivity;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;
import com.torvevo.yyxy.view.video.NewsYyDetailVoidActivity;
import com.torvevo.yyxy.view.video.SimplePlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DetailHandler implements ImageLoaderInterface {
    /**
     * Passed as the "title" extra only to the news detail screen; it is null until setTitle is
     * called.
     */
    private String title;
    /**
     * 登录请求码
     */
    public static final int LOAD_CODE = 1;

    public void setTitle(String mtitle) {
        title = mtitle;
    }

    public void openDetailActivity(int type, Content content, Context context) {
        try {
            Intent mIntent = null;
            // A non-zero channel id overrides the content's own type with 8 and changes the passed
            // object, so the chat screen opens with cotgryType 0.
            if (content.getChannelId() != 0) {
                content.setType(8);
            } else {
                // The type argument is consulted only when there is no channel id; a value of 3
                // sends the item to the video detail screen.
                if (type == 3) {
                    this.openDetailActivity(content, context);
                    return;
                }
            }
            // Type 6 opens the gallery with the whole Content in a Bundle. Types 7, 8 and 9 open
            // the chat screen with cotgryType 1, 0 and 2 and the id as a string. Any other value
            // opens the news detail screen.
            switch (content.getType()) {
                default:
                    mIntent = new Intent(context, NewsDetailActivity.class);
                    mIntent.putExtra("contentId", content.getId());
                    mIntent.putExtra("contentType", content.getType());
                    mIntent.putExtra("categoryName", content.getCategoryName());
                    mIntent.putExtra("title", title);
                    break;
                case 6:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", content);
                    mIntent = new Intent(context, GalleryDetailActivity.class);
                    mIntent.putExtras(bundle);
                    mIntent.putExtra("contentId", content.getId());
                    break;
                case 7:
                    mIntent = new Intent(context, ChatDetailActivity.class);
                    mIntent.putExtra("cotgryType", 1);
                    mIntent.putExtra("chatId", String.valueOf(content.getId()));
                    break;
                case 8:
                    mIntent = new Intent(context, ChatDetailActivity.class);
                    mIntent.putExtra("cotgryType", 0);
                    mIntent.putExtra("chatId", String.valueOf(content.getId()));
                    break;
                case 9:
                    mIntent = new Intent(context, ChatDetailActivity.class);
                    mIntent.putExtra("cotgryType", 2);
                    mIntent.putExtra("chatId", String.valueOf(content.getId()));
                    break;
            }
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity Context. Any failure,
            // including a null content, is printed and nothing opens.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the video detail screen, passing both the id and the whole Content as extras.
     */
    public void openDetailActivity(Content content, Context context) {
        try {
            Intent mIntent = new Intent(context, NewsYyDetailVoidActivity.class);
            mIntent.putExtra("contentId", content.getId());
            mIntent.putExtra("contentItem", content);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openVideoPlayActivity(Content content, Context context) {
        Intent mIntent = new Intent(context, SimplePlayerActivity.class);
        // Plays the first stream's URL. The stream list must hold at least one entry, or this
        // throws, because nothing in this method catches it.
        mIntent.putExtra("playUrl", content.getStreamList().get(0).getPlayURL());
        mIntent.putExtra("title", content.getTitle());
        mIntent.putExtra("isPrepared", true);
        mIntent.putExtra("imgUrl", content.getImg_url());
        mIntent.putExtra("content", content);
        context.startActivity(mIntent);
    }

    public static void openCommentActivity(Content content, Context context) {
        Intent mIntentComment = new Intent(context, CommentMainActivity.class);
        Bundle bundleComment = new Bundle();
        bundleComment.putSerializable("content", content);
        mIntentComment.putExtras(bundleComment);
        context.startActivity(mIntentComment);
    }

    public static void shareContent(Content content, Context context) {
        // A null content is ignored and no share screen opens.
        if (content != null) {
            Intent mIntentshare = new Intent(context, ShareActivity.class);
            mIntentshare.putExtra("content", content);
            mIntentshare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntentshare);
        }

    }

    /**
     * 获取用户的登录状态
     *
     * @return 状态
     */
    public static boolean getLogin(Context context) {
        // Reads the stored user on every call; when no user is stored, the result is logged out.
        SharedUser sharedUser = new SharedUser(context);
        User user = sharedUser.readUserInfo();
        if(user==null){
            return false;
        }
        return user.isLogined();
    }
    public static int getUserId(Context context) {
        SharedUser sharedUser = new SharedUser(context);
        User user = sharedUser.readUserInfo();
        // Returns 0 when no user is stored.
        if(user==null){
            return 0;
        }
        return user.getUserId();
    }

    /**
     * 打开登录的Activity
     */
    public static void openLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, UserLoginRegisterActivity.class);
        // The result comes back to the activity's onActivityResult with request code LOAD_CODE
        // (1).
        activity.startActivityForResult(intent, LOAD_CODE);
    }


    /**
     * The load runs asynchronously, so this method returns before the file is written. The outer
     * try only covers starting the request.
     */
    public static void downloadImage(String imageURL, final BasePopActivity context, final File file) {
        try {
            // 加载图片
            BasePopActivity.imageLoader.loadImage(imageURL, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    context.showToast("下载失败");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              final Bitmap loadedImage) {
                    try {
                        // Writes the bitmap as JPEG at quality 100 into the file, and closes the
                        // stream before the outcome is reported.
                        OutputStream os = new FileOutputStream(file);
                        boolean result = loadedImage.compress(Bitmap.CompressFormat.JPEG,
                                100, os);
                        os.close();
                        if (result) {
                            context.showToast("已保存到：" + file.getPath());
                            // Only a successful write tells the activity to refresh its download
                            // status.
                            context.initDownLoadStatus();
                        } else {
                            context.showToast("保存失败");
                        }
                        System.out.println("DetailHandler downloadImage onLoadComplete result : " + result + "  " + file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            }) ;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
