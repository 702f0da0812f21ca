/*
 * Shows search results for the keywords passed in the launching intent as a list that loads more
 * on pull-up, fetching one page per request off the UI thread. onCreate binds the views, then
 * checkNetworkToInit wires up the list and starts page 1 through loadData, and each later pull-up
 * goes through loadData again. The background task writes the parsed rows into the shared
 * contentList field, and onPostExecute hands them to VideoSearchAdapter, which appends them to
 * what it already shows. Tapping a row opens its detail screen through DetailHandler.
 */
package com.torvevo.yyxy.view.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;

import java.util.List;

public class VideoSearchActivity extends BasePopActivity implements
		AdapterView.OnItemClickListener {
	private String keywords;
	private Context mContext;
	private Content content;
	private VideoSearchListTask task;
	private List<Content> contentList;
	private LayoutInflater mInflater;
	private VideoSearchAdapter adapter;
	private PullToRefreshListView listView;
	private RelativeLayout loading;
	private Page page;
	private DetailHandler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_search_list);
		// Null if the intent has no such extra; the value is passed unchanged to the search
		// request.
		keywords = getIntent().getStringExtra("keywords");
		findView();
		checkNetworkToInit();
	}

	protected void findView() {
		super.findView();
		mContext = this;
		adapter = new VideoSearchAdapter(mContext, mInflater);
		listView = (PullToRefreshListView) findViewById(R.id.video_search_list);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
	}

	protected void checkNetworkToInit() {
		super.checkNetworkToInit();
		setTitleText("搜索");
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new OnReshPtfListener());
		listView.setOnItemClickListener(this);
		page = new Page();
		loadData();
	}

	private void loadData() {
		// Only the newest task is kept in task, and the previous one is cancelled before it is
		// replaced, so a pull-up during a load starts a fresh request.
		if (task != null)
			task.cancel();
		task = new VideoSearchListTask();
		task.execute();
	}

	class VideoSearchListTask extends MyAsyncTask {
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				// Any exception, from the request or from parsing, leaves contentList null, which
				// onPostExecute and onPullUpToRefresh both read as no new rows.
				String json = CisApi.getVideoSearchList(keywords, page, rein);
				contentList = JsonParser.paseVideoSearchList(json);
			} catch (Exception e) {
				contentList = null;
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// Rows are appended rather than replaced, so page 2 lands after page 1; after a
			// failure the list keeps what it already showed.
			if (contentList != null)
				adapter.setContentList(contentList);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		content = (Content) parent.getItemAtPosition(position);
		handler = new DetailHandler();
		handler.openDetailActivity(3, content, mContext);
	}

	class OnReshPtfListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Only resets the page counter; no request is started here.
			page.setFirstPage();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Page 1 is loaded in checkNetworkToInit; each pull-up moves to the next page only when
			// the last one brought rows (a failed request reads as an empty reply), else it asks
			// for the same page again, and appends its results.
			if (contentList != null && contentList.size() > 0)
				page.nextPage();
			loadData();
		}
	}
}
