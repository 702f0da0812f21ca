/*
 * Shared base for the app's fragments, mirroring the activity base: it keeps registered objects
 * that are stopped in onDestroy, offers toast helpers, cancels tasks, and attaches placeholder
 * text views to list views. context is captured in onAttach, and the setEmptyView overloads build
 * their views with it, so they only work after attachment; each of them also does nothing when
 * getActivity() is null. It also carries a DetailHandler instance and a SaveContentModle value
 * exposed through a getter and setter.
 */
package com.torvevo.yyxy.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.view.baoliao.bean.SaveContentModle;
import com.torvevo.yyxy.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
	protected Context context;
	protected List<Rein> reins = new ArrayList<Rein>();
	protected DetailHandler handler = new DetailHandler();
	protected MyAsyncTask task;
	private Toast toast;
	protected SaveContentModle savecontent;
	
	public SaveContentModle getSavecontent() {
		return savecontent;
	}

	public void setSavecontent(SaveContentModle savecontent) {
		this.savecontent = savecontent;
	}


	@Override
	public void onAttach(Activity activity) {
		// Stores the activity's base context rather than the activity itself, refreshed on each
		// attach.
		context = activity.getBaseContext();
		super.onAttach(activity);
	}
	
	public void addRein(Rein r) {
		if (r != null) {
			if (reins == null) {
				reins = new ArrayList<Rein>();
			}
			reins.add(r);
		}
	}
	
	@Override
	public void onDestroy() {
		if (reins != null) {
			for (int i = 0; i < reins.size(); i++) {
				reins.get(i).stop();
			}
		}
		super.onDestroy();
	}

	protected void showToast(String msg) {
		// A duration of 0 is the value of Toast.LENGTH_SHORT.
		showToast(msg,0);
	}
	
	/**
	 * One Toast is created on first use and then reused with new text, so rapid messages replace
	 * each other instead of queueing. The len argument only takes effect on that first call, since
	 * later calls keep the existing toast's duration. Nothing is shown while the fragment has no
	 * activity, and any exception is printed and swallowed.
	 */
	protected void showToast(String msg,int len) {
		try {
			Activity activity = getActivity();
			if (activity != null) {
				if (toast == null) {
					toast = Toast.makeText(activity, msg, len);
				} else {
					toast.setText(msg);
				}
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showToast, this builds a fresh toast each time from the caller's context and does not
	 * check whether the fragment is attached.
	 */
	protected void showShortToast(Context context, String msg) {
		try {
			Toast.makeText(context, msg, 
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void cancelTask(MyAsyncTask t) {
		if (t != null) {
			t.cancel();
		}
	}
	
	/**
	 * Only a task in the RUNNING state is cancelled, with interruption allowed; a PENDING or
	 * FINISHED task is left alone.
	 */
	public void cancelAsyTask(AsyncTask t) {
		if (t != null) {
			if (t.getStatus() == AsyncTask.Status.RUNNING)
				t.cancel(true);
		}
	}

	/**
	 * Each overload builds a centred, hidden 16sp TextView, adds it to the list's parent, which
	 * must be a ViewGroup, and registers it as the empty view. Calling one twice on the same list
	 * adds a second placeholder.
	 */
	public void setEmptyView(ListView view, String s) {
		Activity activity = getActivity();
		if (activity != null) {
			TextView emptyView = new TextView(context);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			emptyView.setTextSize(16);
			emptyView.setText(s);
			emptyView.setVisibility(View.GONE);

			// 将emptyView添加到父视图中
			((ViewGroup) view.getParent()).addView(emptyView);
			view.setEmptyView(emptyView);
		}
	}
	
	public void setEmptyView(PullToRefreshListView view, String s) {
		Activity activity = getActivity();
		if (activity != null) {
			TextView emptyView = new TextView(context);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			emptyView.setTextSize(16);
			emptyView.setText(s);
			emptyView.setVisibility(View.GONE);

			// 将emptyView添加到父视图中
			((ViewGroup) view.getParent()).addView(emptyView);
			view.setEmptyView(emptyView);
		}
	}
	
	public void setEmptyView(CustomPullToRefreshListView view, String s) {
		Activity activity = getActivity();
		if (activity != null) {
			TextView emptyView = new TextView(context);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			emptyView.setTextSize(16);
			emptyView.setText(s);
			emptyView.setVisibility(View.GONE);

			// 将emptyView添加到父视图中
			((ViewGroup) view.getParent()).addView(emptyView);
			view.setEmptyView(emptyView);
		}
	}
	
	
	/**
	 * Has the same body as the PullToRefreshListView overload of setEmptyView.
	 */
	public void setEmptyViewCust(PullToRefreshListView view, String s) {
		Activity activity = getActivity();
		if (activity != null) {
			TextView emptyView = new TextView(context);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			emptyView.setTextSize(16);
			emptyView.setText(s);
			emptyView.setVisibility(View.GONE);

			// 将emptyView添加到父视图中
			((ViewGroup) view.getParent()).addView(emptyView);
			view.setEmptyView(emptyView);
		}
	}


}
