/*
 * Shows one picture full screen with pinch zoom and closes on a tap. PhotoViewAttacher wraps the
 * ImageView for zoom and taps, the inherited imageLoader fills it from the "imgURL" extra, and
 * onDestroy releases the attacher.
 */
package com.torvevo.yyxy.view.news;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BasePopActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 新闻大图: the picture of the "imgURL" extra full screen, zoomable. A tap on it closes the screen.
 */
public class NewsImageDetailActivity extends BasePopActivity {

	private PhotoViewAttacher attacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar before the layout is set, so the picture gets the full height.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_news_image_detail);
		ImageView imageView = (ImageView) findViewById(R.id.news_image_detail_image);
		// The attacher must wrap the ImageView before the image arrives, so the loaded bitmap is
		// shown zoomable.
		attacher = new PhotoViewAttacher(imageView);
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		// imageLoader and options are inherited; the load is asynchronous, so the picture appears
		// after onCreate returns.
		imageLoader.displayImage(getIntent().getStringExtra("imgURL"), imageView, options);
	}

	@Override
	public void onDestroy() {
		// Releases the attacher's hold on the ImageView before the activity is torn down.
		attacher.cleanup();
		super.onDestroy();
	}
}
