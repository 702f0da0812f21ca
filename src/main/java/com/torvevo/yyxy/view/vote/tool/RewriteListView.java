package com.torvevo.yyxy.view.vote.tool;

import android.content.Context;
import android.util.AttributeSet;

import com.torvevo.yyxy.widget.MyListView;

/**
 * A ListView for use inside another list: it measures to the full height of all its rows, so it
 * never scrolls by itself.
 */
public class RewriteListView extends MyListView {

	public RewriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
