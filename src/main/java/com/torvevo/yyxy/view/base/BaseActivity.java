/*
 * Shared base for the app's activities: it builds short toasts, keeps one progress dialog that is
 * reused while it is showing, and attaches a centred placeholder text to list views for when they
 * have no rows. Objects registered through addRein are kept in a list, and each is stopped in
 * onDestroy, after which any showing dialog is dismissed before the framework teardown runs.
 * mContext is set in onCreate, so the setEmptyView overloads that build with it must be called
 * after that.
 */
package com.torvevo.yyxy.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
	
	private Context mContext;
	/**
	 * Initialised eagerly, yet addRein and onDestroy still guard against null in case a subclass
	 * clears it.
	 */
	protected List<Rein> reins = new ArrayList<Rein>();
	/**
	 * Holds only the most recent toast; each show call makes a new instance and overwrites this
	 * field, so earlier toasts are not cancelled.
	 */
	protected Toast toast;
	MyAsyncTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void showToast(String msg) {
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public void showToastCenter(String msg) {
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public void addRein(Rein r) {
		if (r != null) {
			if (reins == null) {
				reins = new ArrayList<Rein>();
			}
			reins.add(r);
		}
	}

	public void cancelTask(MyAsyncTask t) {
		if (t != null) {
			t.cancel();
		}
	}
	
	@Override
	public void onDestroy() {
		// Entries are stopped in the order they were registered; addRein skips null arguments.
		if (reins != null) {
			for (int i = 0; i < reins.size(); i++) {
				reins.get(i).stop();
			}
		}
		// Closed before super.onDestroy, so the dialog goes away while the activity's window still
		// exists.
		dismissDialog();
		super.onDestroy();
	}
	
	 private ProgressDialog dialog;

     /**
      * 弹出默认的加载框
      * @param message 加载框要显示的信息
      */
     protected void showDialog(String message) {
         // An empty title is passed through to the two-argument form.
         showDialog("", message);
     }

     /**
      * 弹出加载框
      * @param title 加载框的自定义标题
      * @param message 加载框要显示的信息
      */
     protected void showDialog(String title, String message) {
         // A dialog already on screen is updated in place rather than a second one being stacked
         // on top; otherwise a fresh dialog is created and shown.
         if (dialog != null && dialog.isShowing()) {
             dialog.setTitle(title);
             dialog.setMessage(message);
         } else {
             dialog = ProgressDialog.show(this, title, message);
         }
     }

     /**
      * 取消加载框
      */
     protected void dismissDialog() {
         if (dialog != null && dialog.isShowing()) {
             dialog.dismiss();
         }
     }
	
	/**
	 * Each overload builds a centred, 16sp TextView hidden by default, adds it to the list's
	 * parent, which must be a ViewGroup or the cast fails, and registers it as the list's empty
	 * view. Calling one twice on the same list adds a second placeholder to the parent.
	 */
	public void setEmptyView(PullToRefreshListView view, String s) {
		TextView emptyView = new TextView(mContext);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setTextSize(16);
		emptyView.setText(s);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) view.getParent()).addView(emptyView);
		view.setEmptyView(emptyView);
	}
	
	public void setEmptyView(ListView view, String s) {
		TextView emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setLayoutParams( new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setTextSize(16);
		// Only this overload sets a text colour, from the text_color resource; the other two keep
		// the TextView default.
		emptyView.setTextColor(getResources().getColor(R.color.text_color));
		emptyView.setText(s);
		emptyView.setVisibility(View.GONE);

		// 将emptyView添加到父视图中
		((ViewGroup) view.getParent()).addView(emptyView);

		view.setEmptyView(emptyView);
	}
	
	public void setEmptyView(CustomPullToRefreshListView view, String s) {
		TextView emptyView = new TextView(mContext);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setTextSize(16);
		emptyView.setText(s);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) view.getParent()).addView(emptyView);
		view.setEmptyView(emptyView);
	}
	
    protected void ps(String s){
    	System.out.println(s);
    }
    
}
