/*
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview): makes an ImageView show its
 * picture fitted to the view, zoomable by pinch or double tap and movable while zoomed. A tap on
 * the picture goes to the OnPhotoTapListener with the point as fractions of the picture; a long
 * press goes to the OnLongClickListener.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private OnPhotoTapListener mPhotoTapListener;
	private View.OnLongClickListener mLongClickListener;
	private Drawable mFittedDrawable;
	private int mFittedWidth, mFittedHeight;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnPreDrawListener(this);
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap jumps between fitted and 2x here; PhotoView animates steps from 1 to
				// 1.75 to 3 and back to 1.
				if (getScale() > 1f) {
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (mLongClickListener != null) {
					mLongClickListener.onLongClick(mImageView);
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The picture stops when the finger lifts; PhotoView carries on with a fling.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// The pinch stops at 1 and 3 here; PhotoView lets it go below 1 and eases
						// back on release.
						float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mLongClickListener = listener;
	}

	/** Fits the current picture to the view again, unzoomed. */
	private void update() {
		Drawable d = mImageView.getDrawable();
		mFittedDrawable = d;
		mFittedWidth = mImageView.getWidth();
		mFittedHeight = mImageView.getHeight();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && mFittedWidth > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mFittedWidth, mFittedHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** Detaches from the ImageView. */
	public void cleanup() {
		mImageView.setOnTouchListener(null);
		mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
		mPhotoTapListener = null;
		mLongClickListener = null;
	}

	/** A new picture (the image loader sets it later) or a new view size is fitted before drawing. */
	@Override
	public boolean onPreDraw() {
		if (mImageView.getDrawable() != mFittedDrawable || mImageView.getWidth() != mFittedWidth
				|| mImageView.getHeight() != mFittedHeight) {
			update();
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While zoomed, a drag moves the picture instead of paging.
		if (v.getParent() != null) {
			// Paging is blocked for as long as the picture is zoomed; PhotoView lets the parent
			// take the drag once the picture reaches its edge.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture centred where it is smaller than the view and edge to edge elsewhere. */
	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = fit(rect.left, rect.right, mImageView.getWidth());
			float dy = fit(rect.top, rect.bottom, mImageView.getHeight());
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(mDrawMatrix);
	}

	private static float fit(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
