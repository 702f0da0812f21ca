package com.torvevo.yyxy.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog shared by the whole app: showing a new one dismisses the last.
 */
public class ETDialog {

	private static ProgressDialog dialog;

	public static void showDialog(Context context, String message) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}
}
