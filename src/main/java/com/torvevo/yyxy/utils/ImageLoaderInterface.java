package com.torvevo.yyxy.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The shared image loader and the display options of the classes that show images. MyApplication
 * initialises the loader.
 */
public interface ImageLoaderInterface {

	ImageLoader imageLoader = ImageLoader.getInstance();

	/** List and detail images from the network. */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** The home recommendations (banners). */
	DisplayImageOptions optionsrecommed = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Local picture files of the album. */
	DisplayImageOptions options2 = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Tip-off detail images. */
	DisplayImageOptions optionsdeil = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/** The commenters' photos. */
	DisplayImageOptions optionsPhoto = options;

	/** Business list images. */
	DisplayImageOptions optionbusiness = options;
}
