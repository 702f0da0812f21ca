/*
 * Shows the upload tasks that are not yet archived and lets the user start, pause or delete them.
 * onCreateView fills the list from UploadTaskDao, then starts and binds UploadService. The bound
 * service is kept in a field and stays null until the connection arrives, so start and pause
 * clicks are skipped before then. While the fragment is resumed, a broadcast receiver turns
 * progress broadcasts into in-place row updates, and it reloads the whole list when a task reaches
 * the archived state. Row buttons carry their task and a start/stop code as view tags set by
 * UploadTaskAdapter, and the click listeners read these back.
 */
package com.torvevo.yyxy.view.baoliao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.baoliao.adapter.UploadTaskAdapter;
import com.torvevo.yyxy.view.baoliao.bean.UploadTask;
import com.torvevo.yyxy.view.baoliao.db.UploadTaskDao;
import com.torvevo.yyxy.view.baoliao.service.UploadService;
import com.torvevo.yyxy.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示正在上传的任务列表界面
 * 
 */
public class UploadingFragment extends BaseFragment {
	
	public static final String TAG = "UploadingFragment";
	
	private void log(String s) {
		System.out.println(TAG + "  [" + s + "]");
	}	
	
	private Activity ac;
	@Override
	public void onAttach(Activity activity) {
		// The activity is kept because the adapter, DAO, receiver and service binding all use it
		// as their context; it is set before onCreateView runs.
		this.ac = activity;
		super.onAttach(activity);
	}
	
	private ListView listView;
	private UploadTaskAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_uploading, null);
		
		listView = (ListView)v.findViewById(R.id.list);
		adapter = new UploadTaskAdapter(ac);
		// The listeners are handed over before the adapter's first getView, because rows attach
		// them only when they are first inflated.
		adapter.setActionClickListener(actionClickListener);
		adapter.setDeleteClickListener(deleteClickListener);
		listView.setAdapter(adapter);
		// init must run before loadData, since it creates the DAO that loadData queries.
		init();
		loadData();
		return v;
	
	
	}
	
	@Override
	public void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.baoliao.action.REFRESH_PROGRESS");
		filter.addAction("com.torvevo.baoliao.action.SOCKET_CONNECTION_FAIL");
		filter.addAction("com.torvevo.baoliao.action.OCCURRED_EXCEPTION");
		// Registered here and unregistered in onPause, so broadcasts are handled only while the
		// fragment is resumed.
		ac.registerReceiver(receiver, filter);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if(receiver != null)
			ac.unregisterReceiver(receiver);
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		log("onDestroy");
		// Releases the binding made in init. The service was also started with startService, so
		// unbinding alone does not stop it.
		if(ac != null && connection != null)
			ac.unbindService(connection);
		super.onDestroy();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again, the list is re-read from the database.
		if(hidden == false) {
			loadData();
		}
		super.onHiddenChanged(hidden);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.torvevo.baoliao.action.REFRESH_PROGRESS".equals(action)) {
				// A missing extra gives 0 for each value.
				int taskid = intent.getIntExtra("taskid", 0);
				int status = intent.getIntExtra("status", 0);
				int progress = intent.getIntExtra("progress", 0);
				updateView(taskid, status, progress);
			}else if("com.torvevo.baoliao.action.SOCKET_CONNECTION_FAIL".equals(action)) {
				showToast("服务器连接失败");
			}else if("com.torvevo.baoliao.action.OCCURRED_EXCEPTION".equals(action)) {
				showToast("上传出错");
			}
		}
	};
	
	
	private UploadTaskDao taskDao;
	private List<UploadTask> taskList;
	
	private void init() {
		taskList = new ArrayList<>();
		taskDao = new UploadTaskDao(ac);
		
		Intent intent = new Intent(ac, UploadService.class);
		// Starting the service before binding keeps it running after the fragment unbinds;
		// bindService delivers the binder to connection later.
		ac.startService(intent);
		ac.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	private UploadService service;
	private ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			UploadingFragment.this.service = null;
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Only this local binder type is accepted; any other binder leaves service null, so
			// start and pause clicks do nothing.
			if(binder instanceof UploadService.LocalBinder) {
				service = ((UploadService.LocalBinder)binder).getService();
			}
			
		}
	};
	
	
	
	private void loadData() {
		// The adapter shares this same list object, so indexOfTask and the delete handler change
		// the entries the rows display.
		taskList = taskDao.queryUnArchived();
		adapter.setTaskList(taskList);
		adapter.notifyDataSetChanged();
		
		if(taskList == null || taskList.size() == 0) {
			setEmptyView(listView, "暂无正在上传的报料");
		}
	}	
	private void updateView(int taskid, int status, int progress) {
		// 4: 上传成功，重新加载列表
		if(status == UploadTask.STATE_ARCHIVED) {
			loadData();
		}
		// Example: a task at index 7 with first visible row 5 gives offset 2, so the third
		// on-screen child is redrawn without rebuilding the list. An unknown id gives -1 and a
		// negative offset, and a row scrolled out of view gives a null child, so nothing is drawn
		// in either case.
		int position = indexOfTask(taskid, status);
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int offset = position - firstVisiblePosition;
		if(offset >= 0) {
			View view = listView.getChildAt(offset);
			if(view != null) {
				UploadTaskAdapter.ViewHolder holder = (UploadTaskAdapter.ViewHolder) view.getTag();
				adapter.updateView(holder, status, progress);
			}
		}
		
	}
	
	/**
	 * Besides finding the row, this writes the new status into the cached task, so a later getView
	 * for that row draws the same state.
	 */
	private int indexOfTask(int taskid, int status) {
		for(int i = 0; i < taskList.size(); i++) {
			UploadTask t = taskList.get(i);
			if(t.getId() == taskid) {
				t.setStatus(status);
				return i;
			}
		}
		return -1;
	}
	
	
	
	/**
	 * listView每个item的“开始/暂停”按钮的点击监听器
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Any exception thrown while handling the click is printed, and the click has no
			// further effect.
			try {
				UploadTask task = (UploadTask) v.getTag(R.id.tag_1);
				// The task is re-read by id, so the archived check uses the stored state rather
				// than the copy the row was bound with.
				task = taskDao.queryById(task.getId());
				if(task.isArchived()) {
					
				} else {
					// tag_2 is the code set by UploadTaskAdapter.setBackgroud: 1 where the start
					// icon shows and 2 where the stop icon shows.
					int status = (Integer)v.getTag(R.id.tag_2);
					if(service != null) {
						if (status == 1) {
							service.startUploadTask(task);
						} else if(status == 2) {
							service.stopUploadTask(task);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * listView每个item的“删除/取消”按钮的点击监听器
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("确定删除当前报料吗？");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UploadTask task = (UploadTask)v.getTag(R.id.tag_1);
					if(service != null) {
						// The service stops the upload before the database row and the list entry
						// are removed.
						service.stopUploadTask(task);
					}
					taskDao.deleteById(task.getId());
					// The tag holds the entry taken from the adapter's list, which is this same
					// list, so removing it and then notifying drops the row.
					taskList.remove(task);
					adapter.notifyDataSetChanged();
				}
			});
			builder.show();
		}
	};
}
