/*
 * Shows short or long toasts centred on the screen, including a fixed network-error message.
 */
package com.torvevo.yyxy.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static final void showShortToast(Context context, CharSequence c){
		// Uses the application context, so the toast keeps no reference to a passed-in Activity.
		Toast t = Toast.makeText(context.getApplicationContext(), c, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	public static final void showLongToast(Context context, CharSequence c){
		Toast t = Toast.makeText(context.getApplicationContext(), c, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	public static final void showNetErrorToast(Context context){
		Toast t = Toast.makeText(context.getApplicationContext(), "当前网络状况不佳，请稍后重试！", Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
}
