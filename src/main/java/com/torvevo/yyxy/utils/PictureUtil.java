package com.torvevo.yyxy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvevo.yyxy.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the tip-off attachments: compressed copies are written to a temporary
 * folder of the app's cache, and only files there are ever deleted.
 */
public class PictureUtil {

	/** A picture up to this size is attached as it is. */
	private static final long MAX_SIZE = 200 * 1024;
	/** Longest side of a compressed picture. */
	private static final int MAX_SIDE = 1280;
	/** Longest side of a preview (fitSizeImg). */
	private static final int THUMB_SIDE = 200;

	private static File getTempDir() {
		File dir = new File(MyApplication.getInstance().getCacheDir(), "compress");
		dir.mkdirs();
		return dir;
	}

	/** Largest power of two that brings the longer side down to at most side. */
	private static int sampleSize(String path, int side) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (longer / (sample * 2) >= side) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * Writes a smaller JPEG copy of the picture (at most MAX_SIDE pixels a side, at most MAX_SIZE
	 * bytes where the quality allows) and returns its path.
	 */
	public static String compressImage(String path) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize(path, MAX_SIDE);
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > MAX_SIZE && quality > 30) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		File file = new File(getTempDir(), System.currentTimeMillis() + "_"
				+ new File(path).getName().replaceAll("\\.\\w+$", "") + ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			out.writeTo(fos);
		} finally {
			fos.close();
		}
		return file.getPath();
	}

	/** A small bitmap of the picture for the attachment strip, or null. */
	public static Bitmap fitSizeImg(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize(path, THUMB_SIDE);
		return BitmapFactory.decodeFile(path, opts);
	}

	/** True when the file is small enough to attach without compressing. */
	public static boolean getFileLengh(String path) {
		File file = new File(path);
		return file.exists() && file.length() <= MAX_SIZE;
	}

	/** Deletes the file if it is one of the compressed copies. */
	public static void deleteTempFile(String path) {
		File file = new File(path);
		if (getTempDir().equals(file.getParentFile())) {
			file.delete();
		}
	}
}
