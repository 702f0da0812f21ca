package com.torvevo.yyxy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torvevo.yyxy.view.baoliao.bean.MyFile;

import java.io.File;

/**
 * The app's image loader (ImageLoaderInterface.imageLoader): universal-image-loader's loader with
 * the size of the disc cache and a safe file decoder added. init also initialises
 * universal-image-loader's own singleton with the same configuration, for the code that uses it
 * directly.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

	private static ImageLoader instance;

	protected ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	@Override
	public synchronized void init(ImageLoaderConfiguration configuration) {
		super.init(configuration);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration);
	}

	/** Bytes held in the disc cache's directory. */
	public long getDiscCacheLength() {
		DiskCache cache = getDiskCache();
		return cache == null ? 0 : length(cache.getDirectory());
	}

	private static long length(File file) {
		if (file == null) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long sum = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				sum += length(f);
			}
		}
		return sum;
	}

	/**
	 * Decodes the file, halving the size again while memory runs out. null options decode at
	 * full size first. Returns null when the file cannot be decoded.
	 */
	public static Bitmap safeDecodeBimtapFile(MyFile file, BitmapFactory.Options options) {
		BitmapFactory.Options opts = options != null ? options : new BitmapFactory.Options();
		if (opts.inSampleSize < 1) {
			opts.inSampleSize = 1;
		}
		for (int i = 0; i < 5; i++) {
			try {
				return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			} catch (OutOfMemoryError e) {
				opts.inSampleSize *= 2;
			}
		}
		return null;
	}
}
