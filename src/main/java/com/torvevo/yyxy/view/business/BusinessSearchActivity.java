/*
 * Searches businesses by keyword, one page at a time. The search button stores the trimmed
 * keyword, attaches the pull listener and restarts from a new Page. After that a pull-down
 * restarts and a pull-up advances the page. Every fetch goes through getData, which keeps at most
 * one SearchTask in task and cancels the previous one. The task reads both the item list and the
 * server's page from the same JSON reply into the fields contentList and page, and onPostExecute
 * either hands the list to the adapter or shows a toast.
 */
package com.torvevo.yyxy.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.business.adapter.BusinessSearchListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 商家搜索. Searches the businesses by keyword, one page at a time: pulling down searches
 * again from the first page, pulling up adds the next page. A tap opens the business detail.
 */
public class BusinessSearchActivity extends BasePopActivity {

	private EditText keywordEdit;
	private Button searchBtn;
	private PullToRefreshListView listView;
	private RelativeLayout loading;
	private BusinessSearchListAdapter adapter;
	// 搜索关键字
	private String keywords;
	// 分页对象
	private Page page;
	/**
	 * Written by doInBackground and read by onPostExecute. It is null after a failed request.
	 */
	private List<Content> contentList;
	private SearchTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_search);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		keywordEdit = (EditText) findViewById(R.id.business_search_edit);
		searchBtn = (Button) findViewById(R.id.business_search_button);
		listView = (PullToRefreshListView) findViewById(R.id.business_search_listview);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new BusinessSearchListAdapter(getLayoutInflater());
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("商家搜索");
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new OnBusinessItemClickListener());
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String word = keywordEdit.getText().toString().trim();
				// The keyword is trimmed first, so a keyword of only spaces is also rejected and
				// never reaches the server.
				if ("".equals(word)) {
					showToast("请输入关键字");
				} else {
					keywords = word;
					// Pulling refreshes only once there is a keyword to search for.
					listView.setOnRefreshListener(new OnRefreshListener());
					refresh();
				}
			}
		});
	}

	// 从第一页重新搜索
	private void refresh() {
		page = new Page();
		// The adapter is emptied before fetching. That lets onPostExecute tell no results at all
		// from no more results by checking adapter.getCount().
		adapter.clear();
		getData();
	}

	private void getData() {
		if (null != task) {
			// Any earlier task is cancelled before its successor replaces it in task.
			task.cancel();
		}
		task = new SearchTask();
		task.execute();
	}

	class SearchTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			// Reset first, so that an exception leaves null, which onPostExecute treats like an
			// empty page.
			contentList = null;
			try {
				String jsonString = CisApi.getBusinessSearchContentList(keywords, page, rein);
				contentList = JsonParser.parseBusinessContentList(jsonString);
				Page newPage = JsonParser.parseBusinessPage(jsonString);
				// A lower page than the one asked for means there is no further page: nothing is
				// added, and the next pull-up asks for the same page again.
				if (page.getCurrentPage() > newPage.getCurrentPage()) {
					// Example: if page 4 was asked for and the server reports 3, page becomes 3,
					// and the next pull-up's nextPage asks for 4 again.
					page = newPage;
					contentList = new ArrayList<Content>();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure steps the counter back, so the page advanced by a pull-up is asked
				// for again on the next pull-up.
				page.rollBackPage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Called on every result, success or failure, so the pull indicator is always
			// released.
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			if ((contentList == null) || (contentList.size() == 0)) {
				showToast(adapter.getCount() == 0 ? "没有找到相关商家" : "没有更多商家");
			} else {
				adapter.setContentList(contentList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Advances before fetching. A failed fetch undoes this through rollBackPage in the
			// task.
			page.nextPage();
			getData();
		}
	}

	class OnBusinessItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// parent.getItemAtPosition resolves the position through the list's own adapter, so
			// any header rows before the data are accounted for.
			Content content = (Content) parent.getItemAtPosition(position);
			Intent intent = new Intent(BusinessSearchActivity.this, BusinessDetailActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}
}
