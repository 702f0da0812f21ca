/*
 * Lists the comments for the business whose id arrives as "contentId", in a pull-to-refresh list.
 * Pulling down resets the Page and clears the adapter, while pulling up advances the page. Both
 * end in getData, which cancels any running task before starting a new one. The page and
 * commentList fields are shared between the listener and the task.
 */
package com.torvevo.yyxy.view.business;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Comment;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.business.adapter.BusinessCommentAdapter;

import java.util.ArrayList;

/**
 * @类名: BusinessDetailCommentListActivity.java
 * @描述: 商家评论列表
 */
public class BusinessDetailCommentListActivity extends BasePopActivity {

	private PullToRefreshListView listView;
	// 评论列表
	private ArrayList<Comment> commentList;
	// 分页对象
	private Page page;
	// 内容id
	private int contentId;
	// 任务
	private CustomTask task;
	// 适配器
	private BusinessCommentAdapter adapter;
	// 加载层
	private RelativeLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is missing.
		contentId = getIntent().getIntExtra("contentId", 0);
		adapter = new BusinessCommentAdapter(getLayoutInflater());
		setContentView(R.layout.activity_business_detail_comment_list);
		findView();
		init();
		setTitleText("评论");
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		// BOTH enables pulling down to reload and pulling up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener());
		listView.setAdapter(adapter);
		refresh();

	}

	// 刷新页面
	private void refresh() {
		// A fresh Page restarts the paging, and the adapter is cleared so the old comments
		// disappear before the reload.
		page = new Page();
		adapter.clear();
		getData();
	}

	// 获取数据
	private void getData() {
		if (null != task) {
			task.cancel();
		}
		task = new CustomTask();
		task.execute();
	}

	class CustomTask extends MyAsyncTask {

		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				String jsonString = CisApi.getCommentList(contentId, page, rein);
				commentList = JsonParser.parseBusinessCommentList(jsonString);
				Page newPage = JsonParser.parseBusinessPage(jsonString);
				// A server page lower than the one requested means the request went past the end.
				// For example, asking for page 4 when the server answers 3 sets page to 3 and
				// empties the list, which leads to the "no more comments" toast.
				if (page.getCurrentPage() > newPage.getCurrentPage()) {
					page = newPage;
					commentList = new ArrayList<Comment>();
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The pull indicator is stopped on every outcome, including failure.
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			if (failed) {
				// After a failure the page is rolled back through rollBackPage, the counterpart of
				// nextPage in onPullUpToRefresh.
				page.rollBackPage();
				showToast("评论加载失败");
			} else if ((commentList == null) || (commentList.size() == 0)) {
				showToast("无更多评论");
			} else {
				adapter.setCommentList(commentList);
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
			page.nextPage();
			getData();
		}

	}

}
