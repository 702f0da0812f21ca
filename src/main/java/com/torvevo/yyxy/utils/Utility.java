/*
 * Two unrelated static helpers: building a URL-encoded query string from Parameters, and sizing a
 * ListView to the full height of its rows.
 */
package com.torvevo.yyxy.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utility {

	/**
	 * 拼成 "k=v&k=v"，名称和值按 UTF-8 编码
	 */
	public static String encodeUrl(Parameters params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Parameter p : params.getList()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = p.getValue();
				// URLEncoder turns spaces into '+', so name "a b" with value "x&y" becomes
				// "a+b=x%26y"; a null value gives "name=".
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * 按所有子项的高度设置 ListView 的高度（用于嵌在可滚动的父布局中）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// getView without a recycled view builds a fresh row per item, and measure(0, 0) asks
			// for its unconstrained size.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 50-pixel rows with a 2-pixel divider give 150 + 4
		// = 154; an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
