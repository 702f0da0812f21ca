/*
 * Forwards each scroll change of the WebView to an optional listener as the new and old top
 * offsets. The view's own scroll handling runs first; horizontal offsets are not passed on.
 */
package com.torvevo.yyxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports each vertical scroll to its OnWebViewScrollListener.
 */
public class CustomWebView extends WebView {

	public interface OnWebViewScrollListener {
		void onScrollChange(int currentTop, int oldTop);
	}

	private OnWebViewScrollListener onWebViewScrollListener;

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
		onWebViewScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base handling runs first, so the view's scroll state is already updated when the
		// listener runs.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onWebViewScrollListener != null) {
			// Only the vertical offsets are passed on, so a purely horizontal scroll arrives with
			// currentTop equal to oldTop.
			onWebViewScrollListener.onScrollChange(t, oldt);
		}
	}
}
