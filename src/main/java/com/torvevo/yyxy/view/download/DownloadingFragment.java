/*
 * Lists the unfinished downloads from the DAO and lets the user start, pause or cancel each one
 * through a bound DownloadService. onCreateView starts and binds the service and then loads the
 * list. The ServiceConnection stores the service reference that controlDownload and cancel depend
 * on, so those actions do nothing until binding completes. While the fragment is resumed, a
 * broadcast receiver takes progress broadcasts and redraws only the matching visible row in place.
 * The receiver is registered in onResume and unregistered in onPause, and the binding is released
 * in onDestroy.
 */
package com.torvevo.yyxy.view.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.download.DownloadDao;
import com.torvevo.yyxy.download.DownloadInfo;
import com.torvevo.yyxy.download.DownloadService;
import com.torvevo.yyxy.download.adapter.LoadAdapter;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************
 * 	the DownloadingFragment class is used for <p>
 * that is downloading fragment
 ******************************************************************************/
public class DownloadingFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	//---------------------fields------------------------------------------//
	private Activity activity;
	/**
	 * indexOfTask searches this list and also writes states into its entries; each load replaces
	 * the list.
	 */
	private List<DownloadInfo> infos;
	private DownloadDao dao;
	/**
	 * Null until onServiceConnected runs and again after a disconnect, so every caller checks it
	 * before use.
	 */
	private DownloadService service;
	private ListView listView;
	private LoadAdapter adapter;
	private Dialog dialog;
	private Button btnDialogCable, btnDialogBack, btnDialogDown;
	private RelativeLayout progressBarLayout;
	//----------------------------------------------------------------------//
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View v = inflater.inflate(R.layout.fragment_download, null);
		
		dao=DownloadDao.getInstance(activity);
		
		progressBarLayout=(RelativeLayout)v.findViewById(R.id.loading_layout);
		listView = (ListView) v.findViewById(R.id.fragment_download_listview);
		adapter = new LoadAdapter(activity);
		adapter.setOnOperatClickListener(onOperatClickListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// The service is started before it is bound, so it keeps running after onDestroy unbinds
		// and downloads continue.
		Intent intent = new Intent(activity,DownloadService.class);
		activity.startService(intent);
		activity.bindService(intent,connection,Context.BIND_AUTO_CREATE);// 绑定服务通道
		
		loadData();
		return v;
	}
	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The instanceof check leaves service null if the binder is not the service's local
			// binder, which avoids a ClassCastException.
			if (binder instanceof DownloadService.LocalBinder) {
				service = ((DownloadService.LocalBinder) binder).getService();
			}
		}
	};
	
	/**
	 * 接收下载广播
	 */
	private BroadcastReceiver Loadreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Progress broadcasts carry the serialized entry under "INFO" and a status under
			// "STATUS", which defaults to 0 when absent.
			if ("com.torvevo.yyxy.action.REFRESH_PROGRESS".equals(action)) {
				DownloadInfo dInfo = (DownloadInfo) intent
						.getSerializableExtra("INFO");
				int status = intent.getIntExtra(
						"STATUS", 0);
				updateView(dInfo, status);
				
			} else if ("com.torvevo.yyxy.action.SOCKET_CONNECTION_FAIL".equals(action)) {
				showToast("服务器连接失败");
			} else if ("com.torvevo.yyxy.action.OCCURRED_EXCEPTION".equals(action)) {
				showToast("下载出错");
			}

		}

	};
	/**
	 * 对话框按钮点击：开始/暂停、取消下载或返回
	 */
	@Override
	public void onClick(View v) {
		// The back button has no tag, so dInfo is null in that branch and is used only by the two
		// other branches.
		DownloadInfo dInfo = (DownloadInfo) v.getTag();

		if (btnDialogBack == v) {
			dialog.dismiss();
		} else if (btnDialogDown == v) {
			controlDownload(dInfo);
			dialog.dismiss();
		} else if (btnDialogCable == v) {
			// A cancel removes the entry from the store and from the list. The service is asked to
			// stop only when the task is not paused and the service is bound.
			dao.delete(dInfo.getTaskId());
			adapter.removeItem(dInfo);
			if (dInfo.getState() != DownloadInfo.STATE_PAUSED
					&& service != null) {
				service.stopDownloadTask(dInfo);
			}
			dialog.dismiss();
		}
	}

	/**
	 * 点击具体某一条后进行操作
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row tap toggles the download directly, with the same rules as the dialog's start/pause
		// button.
		DownloadInfo dInfo = (DownloadInfo) parent.getItemAtPosition(position);
		controlDownload(dInfo);
	}
	
	/**
	 * 监听条目的操作按钮点击
	 * */
	private android.view.View.OnClickListener onOperatClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				DownloadInfo dInfo = (DownloadInfo) v.getTag();
				showDialog(dInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 每个下载类的下载进度变化，从而作出对应的改变
	 * @param dInfo
	 * @param status 
	 */
	private void updateView(DownloadInfo dInfo,int status) {
		try {
			// indexOfTask also copies the broadcast entry's state into the matching list entry, so
			// later dialogs and taps see the current state.
			int position = indexOfTask((int) dInfo.getTaskId(),dInfo.getState());//ListView中item的位置
			int firstVisiblePosition = listView.getFirstVisiblePosition();// 当前可见第一条item在listview中的位置
			// Maps a list position to a child view. Example: position 7 with first visible 5 gives
			// child 2. A row above the viewport or a missing task (-1) gives a negative offset,
			// and a row below the viewport gives a null child; both are skipped.
			int offset = position - firstVisiblePosition;
			if (offset >= 0) {
				View view = listView.getChildAt(offset);
				if (view != null) {
					LoadAdapter.ViewHolder holder = (LoadAdapter.ViewHolder) view.getTag();
					
					adapter.updateView(holder, dInfo, status, position);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadData(){
		cancelTask(task);
		task=new LoadTask().execute();
	}
	
	/**
	 * Linear search that compares task ids cast to int and returns the first match. It returns -1
	 * when infos is null or no id matches.
	 */
	private int indexOfTask(int taskid, int status) {
		if(infos!=null){
			for (int i = 0; i < infos.size(); i++) {
				DownloadInfo di = infos.get(i);
				int id = (int) di.getTaskId();
				if (id == taskid) {
					di.setState(status);
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * 下载进度等操作Dialog显示
	 */
	private void showDialog(DownloadInfo dInfo) {
		// The start/pause label follows the state: a paused entry offers "start" and any other
		// state offers "pause".
		int status = dInfo.getState();
		dialog = new Dialog(activity, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_control_dowloading);

		btnDialogDown = (Button) dialog
				.findViewById(R.id.dialog_btn_control_load);
		if (status == DownloadInfo.STATE_PAUSED) {
			btnDialogDown.setText("开始下载");
		} else {
			btnDialogDown.setText("暂停下载");
		}
		btnDialogDown.setTag(dInfo);
		btnDialogDown.setOnClickListener(this);

		btnDialogCable = (Button) dialog
				.findViewById(R.id.dialog_btn_control_canle);
		// Both action buttons carry the entry so onClick can read it from whichever view was
		// clicked.
		btnDialogCable.setTag(dInfo);
		btnDialogCable.setOnClickListener(this);

		btnDialogBack = (Button) dialog
				.findViewById(R.id.dialog_btn_control_back);
		btnDialogBack.setOnClickListener(this);

		dialog.show();

	}
	
	/**
	 * 控制下载的操作
	 */
	private void controlDownload(DownloadInfo dInfo) {
		try {
			int status = dInfo.getState();

			if (service != null) {
				// Finished entries only get a toast, paused ones are started and every other state
				// is paused. Without a bound service nothing happens and no message appears.
				if (status == DownloadInfo.STATE_FINISHED) {
					showToast("已经完成下载");
				} else if (status == DownloadInfo.STATE_PAUSED) {
					service.startDownloadTask(dInfo);// 点击的当前status是未下载，则进行开始下载
				} else {
					service.stopDownloadTask(dInfo);// 点击的当前是正在下载或者没下载完，则进行暂停
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	@Override
	public void onResume() { //注册广播
		// Registers all three actions that the receiver's onReceive handles.
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.torvevo.yyxy.action.REFRESH_PROGRESS");//更新进度
		filter.addAction("com.torvevo.yyxy.action.SOCKET_CONNECTION_FAIL");//网络连接失败
		filter.addAction("com.torvevo.yyxy.action.OCCURRED_EXCEPTION");//下载出现异常
		
		activity.registerReceiver(Loadreceiver, filter);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Paired with the registration in onResume, so each unregister matches an earlier
		// register.
		if (Loadreceiver != null)
			activity.unregisterReceiver(Loadreceiver);
		super.onPause();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads when the fragment is shown again after being hidden, so the list catches changes
		// made elsewhere.
		if(false==hidden){
			loadData();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onDestroy() {
		/**
		 * 当onDestory的时候并且上下文不为空，则取消绑定
		 */
		if(activity!=null&&connection!=null)
			activity.unbindService(connection);
		super.onDestroy();
	}

	class LoadTask extends MyAsyncTask{
		
		@Override
		protected Object doInBackground() {
			TaskResult result;
			try {
				// A task cancelled before it runs skips the query and reports CANCEL.
				if(isCancelled()){
					result=TaskResult.CANCEL;
				}else{
					infos=dao.getInfos(DownloadInfo.LIST_DOWNLOADING);
					result=TaskResult.OK;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result=TaskResult.FAILED;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				/*此处是更新listview状态，和进度条状态*/
				progressBarLayout.setVisibility(View.GONE);
				
				super.onPostExecute(result);
				if(!isCancelled()){
					// The list is filled only when the query succeeded and returned at least one
					// entry.
					if (result == TaskResult.OK && infos != null && infos.size()>0) {
						adapter.setInfos(infos);
						adapter.notifyDataSetInvalidated();
					}else{
						// Resetting infos makes indexOfTask find nothing for stale rows. The
						// adapter is emptied by repeatedly removing item 0 until its count reaches
						// zero.
						infos = new ArrayList<DownloadInfo>();
						while (adapter.getCount() > 0) {
							adapter.removeItem((DownloadInfo) adapter.getItem(0));
						}
						adapter.notifyDataSetInvalidated();
						setEmptyView(listView, "暂时无下载内容");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				setEmptyView(listView, "暂时无下载内容");
			}
		}
		
	}
}
