/*
 * Sizes views to an image's aspect ratio: the image size comes from a Bitmap or from a bounds-only
 * resource decode, and the view's layout height becomes its width divided by width/height.
 */
package com.torvevo.yyxy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ImageUtils {
	
	/**
	 * Fills withdAndHeight[0] and [1] (the array needs two slots) with the resource's pixel size;
	 * an imgID of zero or less leaves the array untouched.
	 */
	public static void getImageWidthHeightFromRes(Context context,int imgID,int[] withdAndHeight){
		if(imgID > 0){
			BitmapFactory.Options opts = new BitmapFactory.Options();  
			opts.inJustDecodeBounds=true;
			BitmapFactory.decodeResource(context.getResources(), imgID, opts);
			withdAndHeight[0] = opts.outWidth;
			withdAndHeight[1] = opts.outHeight;
		}
	}
	public static void setImageViewRatio(Context context,View view, Bitmap loadedImage){
		
		int imageWidth = loadedImage.getWidth();// 得到图片的宽，高
		int imageHeight = loadedImage.getHeight();
		
		setImageViewRatio(context, view, imageWidth, imageHeight);
	}
	public static void setImageViewRatio(Context context,View view, int imageWidth , int imageHeight){
		
		float ratio = (float) imageWidth / imageHeight;

		final int measuredWidth = view.getMeasuredWidth();

		int vWidth = measuredWidth;

		// Width fallbacks in order: the measured width, then the right edge of the visible rect,
		// then the screen width minus 50.
		if (vWidth == 0) {
			Rect rect = new Rect();
			view.getLocalVisibleRect(rect);
			vWidth = rect.right;
		}

		if (vWidth == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			vWidth = dm.widthPixels - 50;
		}
		// Example: an 800x400 image gives ratio 2.0, so a view 1080 pixels wide gets height 540.
		int height = (int) (vWidth / ratio);

		ViewGroup.LayoutParams lp = view.getLayoutParams();

		lp.height = height;

		// 请求布局
		view.requestLayout();
		// 刷新视图
		view.invalidate();
	}

}
