package com.torvevo.yyxy.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter that keeps the inflater of its context for its subclasses.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected LayoutInflater inflater;

	public MyBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
}
