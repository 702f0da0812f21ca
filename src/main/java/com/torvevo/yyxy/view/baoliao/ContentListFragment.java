/*
 * Shows the approved baoliao of one category in a pull-to-refresh list that is loaded from the
 * server ten items per page. Pulling down resets to the first page and pulling up moves to the
 * next. Either way loadContentList passes the previous task to cancelAsyTask and starts a new
 * ContentListTask. That task fetches and parses in the background into the shared contentList
 * field, and onPostExecute merges the result into the adapter and stops the refresh indicator.
 * Tapping an item opens the detail screen with the item's id under "BID".
 */
package com.torvevo.yyxy.view.baoliao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.baoliao.adapter.ContentListAdapter;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.bean.Page;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;
import com.torvevo.yyxy.view.base.BaseFragment;

import java.util.Date;
import java.util.List;

public class ContentListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	public static final String EXTRA_CATEGORY_ID = "categoryId";
	public static final String EXTRA_IS_HOME_PAGE = "isHomePage";
	private PullToRefreshListView mPullRefreshListView;
	private ContentListAdapter adapter;
	/**
	 * Set in onAttach, before onCreateView uses it for the adapter and later for item-click
	 * intents.
	 */
	private Activity mContext;
	private RelativeLayout loadingLayout;
	/**
	 * Written by doInBackground and read by onPostExecute of the latest task.
	 */
	private List<ContentBaoliao> contentList;
    private ContentListTask contentListTask;
	private String categoryId;

	/**
	 * Current page number, reset by pull-down, advanced by pull-up and rolled back after an empty
	 * or failed load.
	 */
	private Page page = new Page();

	@Override
	public void onAttach(Activity activity) {
		this.mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_content_list, null);
		loadingLayout = (RelativeLayout) v.findViewById(R.id.loading_layout);
		adapter = new ContentListAdapter(mContext);
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener2);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Arguments must hold the category id; if the key is missing, String.format puts the text
		// "null" into the request URL.
		categoryId = getArguments().getString(EXTRA_CATEGORY_ID);
		// First load starts as soon as the view exists; loadingLayout is hidden once any result
		// arrives.
		loadContentList();
		return v;
	}

	private void loadContentList() {
        cancelAsyTask(contentListTask);
		contentListTask = new ContentListTask();
		contentListTask.execute();
	}

	class ContentListTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				// The category id and the current page number fill the query; the page size is
				// fixed at 10. Any network or parse exception turns into FAILED.
				String content = HttpUtils.getContent(String.format("http://media.example:8080/mms4.4.3/disclose/listApprovedProgramByCategoryId.jspa?"
						+ "categoryId=%s&" + "page=%s&" + "perPage=10",categoryId, page.getCurrentPage()));
				contentList = JsonParser.parseContentList(content);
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
					// An empty result on a later page only shows "no more"; on the first page it
					// clears the list. Both cases roll the page back and leave the adapter
					// otherwise unchanged.
					if (contentList == null || contentList.size() == 0) {
						if (!page.isFirstPage()) {
							showToast("没有更多了");
						} else {
							adapter.clearData();
						}
						page.rollBackPage();
						break;
					}
					// First page replaces the old rows; later pages append.
					if (page.isFirstPage()) {
						adapter.clearData();
					}
					adapter.addData(contentList);
					break;
				case FAILED:
					page.rollBackPage();
					showToast("获取报料失败");
					break;
				default:
					break;
				}
				// Runs after OK and FAILED alike, so the pull indicator stops in both cases; if
				// anything above throws, the catch only rolls back and shows a toast.
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
				page.rollBackPage();
				showToast("获取报料失败");
			}
		}

	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = Utils.formatData(new Date(), "MM-dd HH:mm");
			// The header shows when the list was last refreshed, formatted as month-day
			// hour:minute.
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page.setFirstPage();
			loadContentList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadContentList();
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taken from the parent rather than the adapter so the list's header rows are counted in
		// the position.
		ContentBaoliao c = (ContentBaoliao) parent.getItemAtPosition(position);
		Intent intent = new Intent(mContext, BaoLiaoDetailActivity.class);
		intent.putExtra("BID", c.getId());
		startActivity(intent);
	}

	
}
