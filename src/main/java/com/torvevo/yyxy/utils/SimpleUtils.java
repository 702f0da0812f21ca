/*
 * Small helpers: a non-empty check for content lists and a cast-based Drawable-to-Bitmap
 * conversion.
 */
package com.torvevo.yyxy.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torvevo.yyxy.bean.Content;

import java.util.List;

/**
 * Simple 简单的(不需要复杂类管理或过程判断的类方法)
 * 
 */
public class SimpleUtils {


	/**
	 * 判断list非空
	 * @param list
	 * @return
	 */
	public static boolean isNOListNull(List<Content> list){
		if (list!=null&&list.size()>0) {
			return true;
		}
		return false;
	}
	
	public static Bitmap convertDrawableBitmapSimple(Drawable drawable){
		// The cast throws ClassCastException for any Drawable that is not a BitmapDrawable; the
		// returned bitmap is the drawable's own.
		BitmapDrawable bd=(BitmapDrawable)drawable;  
		return bd.getBitmap();
	}
}
