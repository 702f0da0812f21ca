/*
 * Stand-in for AnimateFirstDisplayListener, a helper from Universal-Image-Loader's sample app (not
 * in the 1.9.5 jar): fades an image in the first time its URI is shown, and shows it at once on
 * later displays.
 */
package com.nostra13.universalimageloader.core.listener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view != null && displayedImages.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
		}
	}
}
