/*
 * A LinearLayout whose onTouchEvent returns true, consuming every touch that reaches it so none
 * falls through to its parent.
 */
package com.torvevo.yyxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attr) {
		super(context,attr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
