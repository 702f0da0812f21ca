/*
 * Lists the logged-in user's uploaded baoliao in a pull-to-refresh list that is loaded page by
 * page from the server. Each request posts the username, page and page size as form data. The list
 * reloads from the first page whenever the fragment resumes or becomes visible again, and marks
 * itself refreshing when a broadcast with action "1" arrives. The receiver is registered on the
 * host activity in onCreate and unregistered in onDestroy. Each MyBaoLiaoTask keeps its own result
 * list, so parallel loads do not share a field.
 */
package com.torvevo.yyxy.view.baoliao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.baoliao.adapter.UploadedListAdapter;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.bean.Page;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;
import com.torvevo.yyxy.view.base.BaseFragment;

import java.util.Date;
import java.util.List;

/**我的报料页面已经上传的片段
 */
public class UploadedFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private UploadedListAdapter adapter;
	private View loadingLayout;
	
	/**
	 * Shared by all tasks: reset on resume, on being shown and on pull-down; advanced on pull-up;
	 * rolled back after an empty or failed load.
	 */
	private Page page = new Page();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only broadcasts with action "1" reach this receiver.
		IntentFilter filter =new IntentFilter();
		filter.addAction("1");
		getActivity().registerReceiver(receiver, filter);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters from the same activity as in onCreate, which is still attached at this
		// point.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_uploaded_list, null);
		loadingLayout = v.findViewById(R.id.loading_layout);
		adapter = new UploadedListAdapter(getActivity(), true);
		adapter.setmContext(getActivity());
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		// Text shown by the empty view when the adapter has no rows.
		setEmptyViewCust(mPullRefreshListView, "暂未上传爆料");
		mPullRefreshListView.setOnRefreshListener(onRefreshListener2);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The list starts in the refreshing state without the scroll animation.
		mPullRefreshListView.setRefreshing(false);
		addSoundEvent();
		return v;
	}

	private void addSoundEvent() {
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = Utils.formatData(new Date(), "MM-dd HH:mm");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page.setFirstPage();
			loadMyBaoLiao();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadMyBaoLiao();
		}

	};
	
	private void loadMyBaoLiao() {
		// Each call starts a new, independent task; earlier tasks are not stopped.
		new MyBaoLiaoTask().execute();
	}
	
	class MyBaoLiaoTask extends AsyncTask<Void, Void, TaskResult> {
		/**
		 * Per-task result list, read by this task's onPostExecute only.
		 */
		private List<ContentBaoliao> contentList;

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				Parameters parameters = new Parameters();
				// The username comes from the User singleton; page and page size come from the
				// shared Page.
				parameters.add("userName", User.getInstance().getUsername());
				parameters.add("page", page.getCurrentPage());
				parameters.add("perPage", page.getPerPage());
				String json = HttpUtils.sendFormData("http://media.example:8080/mms4.4.3/disclose/listProgramByUser.jspa?", parameters, null);
				contentList = JsonParser.parseUploadedList(json);
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				super.onPostExecute(result);
				loadingLayout.setVisibility(View.GONE);
				switch (result) {
				case OK:
					// On the first page, old rows are dropped before the new ones are added. Later
					// pages append. The adapter changes here, on the UI thread, as ListView requires.
					if (page.isFirstPage()) {
						adapter.clearData();
					}
					adapter.addData(contentList);
					// An empty later page shows "no more"; an empty first page leaves the list
					// cleared so the empty view appears. Both roll the page back.
					if (contentList == null || contentList.size() == 0) {
						if (!page.isFirstPage()) {
							showToast("没有更多了");
						}
						page.rollBackPage();
						break;
					}
					break;
				case FAILED:
					page.rollBackPage();
					showToast("获取报料数据失败");
					break;
				default:
					break;
				}
				// Runs after OK and FAILED alike so the refresh indicator stops; if anything above
				// throws, the catch only rolls back and shows a toast.
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
				page.rollBackPage();
				showToast("获取报料失败");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taken from the parent so the pull-to-refresh header rows are counted in the position.
		ContentBaoliao c = (ContentBaoliao) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
		intent.putExtra("BID", c.getId());
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		// Every resume, for example on return from the detail screen, reloads from the first page.
		page.setFirstPage();
		loadMyBaoLiao();
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads only when the fragment becomes visible; hiding it does nothing.
		if (!hidden) {
			page.setFirstPage();
			loadMyBaoLiao();
		}
		super.onHiddenChanged(hidden);
	}
	
	// Refreshes the list when an upload-success broadcast arrives
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action must equal the filter's "1"; any other action is ignored.
			if ("1".equals(action)) {
				mPullRefreshListView.setRefreshing();
			}
		}
	};


}
