/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal): loads images into ImageViews by handing
 * them on to Universal-Image-Loader's ImageLoader, set up with its defaults if the app has not.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private final ImageLoader mImageLoader;

	private FinalBitmap(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	public static FinalBitmap create(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new FinalBitmap(imageLoader);
	}

	public void display(ImageView imageView, String uri) {
		mImageLoader.displayImage(uri, imageView);
	}
}
