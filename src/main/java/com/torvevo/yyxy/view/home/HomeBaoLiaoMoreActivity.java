/*
 * Shows a paged list of recommended baoliao content for one section, loaded as JSON from a remote
 * service. Pulling down restarts at a new Page and clears the adapter, while pulling up advances
 * the Page and fetches the next batch. Each load runs as a MoreTask that fills contentList in the
 * background and hands it to the adapter in onPostExecute. A tap opens the detail view for the
 * tapped row.
 */
package com.torvevo.yyxy.view.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.bean.Page;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.home.adapter.HomeBaoLiaoListAdapter;
import com.torvevo.yyxy.view.home.handler.ClickHandler;

import java.util.ArrayList;

public class HomeBaoLiaoMoreActivity extends BasePopActivity {
	
	private PullToRefreshListView listView;
	private HomeBaoLiaoListAdapter adapter;
	private ArrayList<ContentBaoliao> contentList;
	private RelativeLayout loading;
	private HomeMainSection section;
	private Page page;
	private MoreTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_more);
		
		// Section id, title and type come from the launching Intent, and the type defaults to 0
		// when absent.
		section = new HomeMainSection();
		section.setId(getIntent().getStringExtra("sectionId"));
		section.setTitle(getIntent().getStringExtra("sectionTitle"));
		section.setItemType(getIntent().getIntExtra("sectionType", 0));
		
		// Created before findView and init because init attaches it to the list.
		adapter = new HomeBaoLiaoListAdapter(getLayoutInflater());
		
		findView();
		init();
	}
	
	@Override
	protected void findView() {
		super.findView();
		listView = (PullToRefreshListView)findViewById(R.id.home_more_pulltorefreshlistview);
		loading = (RelativeLayout)findViewById(R.id.loading_layout);
	}
	
	@Override
	protected void init() {
		super.init();
		setTitleText(section.getTitle());
		
		// BOTH enables pull-down and pull-up, which are routed to the two methods of
		// onRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new onRefreshListener());
		listView.setOnItemClickListener(new OnListItemClickListener());
		
		refresh();
	}
	
	private void refresh() {
		// A new Page restarts paging, and the adapter is cleared first so that a pull-down
		// replaces the rows rather than appending to them.
		page = new Page();
		
		adapter.clear();
		loadList();
	}
	
	private void loadList() {
		if (task != null) {
			task.cancel();
		}
		
		task = new MoreTask();
		task.execute();
	}
	
	class MoreTask extends MyAsyncTask{

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try{
				// Requests the current page of category 0 with the page size taken from Page.
				String jsonResult = HttpUtils.getContent(String.format("http://video.example:8080/mms4.4.3/disclose/listRecommendProgramByCategoryId.jspa?categoryId=%s&page=%s&contentCount=%s", 0, page.getCurrentPage(), page.getPerPage()));
				Page resultPage = JsonParser.parsePage(jsonResult);
				// If the reply has no page, or reports a page below the one requested, the request
				// ran past the end. rollBackPage then undoes the advance made in onPullUpToRefresh
				// and an empty list is used. Example: asking for page 4 when the reply says page 3
				// rolls back to 3 and leads to the no-more-data toast.
				if (resultPage!=null && page.getCurrentPage()<=resultPage.getCurrentPage()) {
					contentList = (ArrayList<ContentBaoliao>) JsonParser.parseRecommendedContentList(jsonResult);
				}else{
					page.rollBackPage();
					contentList = new ArrayList<ContentBaoliao>();
				}
			}catch(Exception e){
				e.printStackTrace();
				contentList = new ArrayList<ContentBaoliao>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Ends the pull indicator whichever direction started the load.
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			adapter.setMoreContentList(contentList);
			adapter.notifyDataSetChanged();
			// An empty batch, whether from the end of the data or from a failure, shows the
			// no-more-data toast.
			if (contentList == null || contentList.size() == 0) {
				showToast(getString(R.string.no_more_data));
			}
		}
	}
	
	class onRefreshListener implements PullToRefreshBase.OnRefreshListener2{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Advances before loading, and doInBackground rolls the page back if the reply shows
			// it does not exist.
			page.nextPage();
			loadList();
		}
		
	}
	
	class OnListItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// Relies on each row view's tag being its ContentBaoliao.
			ContentBaoliao content  = (ContentBaoliao)view.getTag();
			ClickHandler.showDetail(content, HomeBaoLiaoMoreActivity.this);
		}
		
	}
}
