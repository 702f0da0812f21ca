/*
 * Shows the finished downloads in a pull-to-refresh list, which is filled from the download DAO by
 * a background LoadTask. Tapping a row opens the player with that entry's file URL and name. The
 * row's operate button opens a bottom dialog that deletes one entry, deletes all entries or
 * closes. onAttach stores the activity before onCreateView uses it for the adapter and the DAO.
 * loadData runs on creation, on each pull-down and whenever the hosting activity switches to this
 * tab.
 */
package com.torvevo.yyxy.view.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.download.DownloadDao;
import com.torvevo.yyxy.download.DownloadInfo;
import com.torvevo.yyxy.download.adapter.LoadCompleteAdapter;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.video.SimplePlayerActivity;

import java.util.Date;
import java.util.List;

/******************************************************************************
 * 	the DownloadedFragment class is used for <p>
 * that is downloaded fragment
 ******************************************************************************/
public class DownloadedFragment extends BaseFragment implements AdapterView.OnItemClickListener,
	View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	
	//----------------fields------------------------------------//
	private Activity activity;
	/**
	 * Written by the background task and read in onPostExecute; each load replaces it with a fresh
	 * query result.
	 */
	private List<DownloadInfo> infos;
	private DownloadDao dao;
	private LoadCompleteAdapter adapter;
	private Dialog dialog;
	private Button btnDialogDeleteOne,btnDialogDeleteAll,btnDialogBack;
	private View v;
	private PullToRefreshListView pullListView;
	private RelativeLayout progressBarLayout;
	//---------------------------------------------------------//
	
	public static final String ACTION_PLAY_DOWNLOAD_PROGRAM="com.torvevo.zjy.action.PLAY_DOWNLOAD_PROGRAM";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_downloadcomplete, null);
		
		progressBarLayout=(RelativeLayout)v.findViewById(R.id.loading_layout);
		
		pullListView=(PullToRefreshListView)v.findViewById(R.id.pull_refresh_list);
		pullListView.setOnRefreshListener(this);
		// Only pull-down gestures are enabled, so onPullDownToRefresh is the refresh path and the
		// pull-up handler stays empty.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullListView.setOnItemClickListener(this);
		
		// activity is non-null here because onAttach runs before onCreateView.
		adapter = new LoadCompleteAdapter(activity);
		adapter.setOnOperatClickListener(onOperatClickListener);
		pullListView.setAdapter(adapter);
		// dao must be assigned before loadData, because the task's doInBackground reads it.
		dao=DownloadDao.getInstance(activity);
		
		
		loadData();
		
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}
	
	
	
	/**
	 * 加载数据
	 */
	public void loadData(){
		// The previous task in the inherited task field goes to cancelTask before a new LoadTask
		// replaces it, so a pull-down during a load restarts the load rather than running two
		// loads side by side.
		cancelTask(task);
		task=new LoadTask().execute();
	}
	
	
	
	class LoadTask extends MyAsyncTask{
		
		@Override
		protected Object doInBackground() {
			try {
				// If the query throws, infos keeps its earlier value and onPostExecute displays
				// that.
				infos=dao.getInfos(DownloadInfo.LIST_DOWNLOADED);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			try {
				/*此处是更新listview状态，和进度条状态*/
				pullListView.onRefreshComplete();
				progressBarLayout.setVisibility(View.GONE);
				super.onPostExecute(result);
				
				if (!isCancelled()) {
					if (infos!=null&&infos.size()>0)
					{//下载列表有内容,则更新
						// The adapter is emptied first, so the list shows only the new query
						// result.
						adapter.removeAll();//先清空之前的内容
						adapter.setInfos(infos);
						adapter.notifyDataSetChanged();
					}else{//请求到的数据为空
						adapter.removeAll();
						adapter.notifyDataSetChanged();
						// Covers both a null result and an empty result: the list is cleared and
						// the message is shown instead.
						setEmptyView(pullListView, "暂时无下载内容");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If any update step throws, the user still sees the empty-list message.
				setEmptyView(pullListView, "暂时无下载内容");
			}
		}	
	}
	
	/**
	 * 显示删除和返回操作的对话框
	 */
	private void showDialog(DownloadInfo downloadInfo) {
		// A new Dialog is built on every call, and the field keeps the latest one so onClick can
		// dismiss it.
		dialog = new Dialog(activity, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_control_dowloaded);
		
		btnDialogDeleteOne=(Button)dialog.findViewById(R.id.dialog_btn_control_deleteone);
		// Only the delete-one button carries the entry, because delete-all and back need no item.
		btnDialogDeleteOne.setTag(downloadInfo);
		btnDialogDeleteOne.setOnClickListener(this);
		
		btnDialogDeleteAll=(Button)dialog.findViewById(R.id.dialog_btn_control_deleteAll);
		btnDialogDeleteAll.setOnClickListener(this);
		
		btnDialogBack=(Button)dialog.findViewById(R.id.dialog_btn_control_back);
		btnDialogBack.setOnClickListener(this);
		
		
		dialog.show();
	}
	
	/**
	 * 监听条目的操作按钮点击
	 * */
	private android.view.View.OnClickListener onOperatClickListener=new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// The tag on the operate button must be a DownloadInfo; if the cast fails, the
				// error is printed and no dialog opens.
				DownloadInfo dInfo=(DownloadInfo) v.getTag();
				showDialog(dInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 点击具体某一条播放已下载视频
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The player receives the entry's URL under "playUrl" and its name under "title".
		DownloadInfo info=(DownloadInfo) parent.getItemAtPosition(position);
		
		Intent intent = new Intent(activity, SimplePlayerActivity.class);
		intent.putExtra("playUrl",info.getFileUrl());
		intent.putExtra("title",info.getName());
		startActivity(intent);
	}

	/**
	 * 对话框按钮点击：删除单条、删除所有或返回
	 */
	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the fields set in the latest showDialog call.
		if(btnDialogBack==v){
			dialog.dismiss();
		}else if(btnDialogDeleteAll==v){
			// Entries are removed from the DAO's downloaded list first and then from the adapter,
			// so the screen and the store agree.
			dao.deleteAll(DownloadInfo.LIST_DOWNLOADED);
			adapter.removeAll();
			dialog.dismiss();
			showToast("删除所有成功");
		}else if(btnDialogDeleteOne==v){
			DownloadInfo info = (DownloadInfo) v.getTag();
			// The store deletes by task id, and the adapter removes the same object that the
			// dialog button carried.
			dao.delete(info.getTaskId());
			adapter.removeItem(info);
			dialog.dismiss();
			showToast("成功删除"+info.getName());
		}
	}

	/**
	 * 刷新设置
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The header's last-updated text uses a month-day hour:minute pattern before the reload
		// starts.
		String label = Utils.formatData(new Date(), "MM-dd HH:mm");
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		loadData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		
	}

}
