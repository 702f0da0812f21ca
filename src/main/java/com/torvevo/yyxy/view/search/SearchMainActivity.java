/*
 * Runs a search screen that switches between a history list of past keywords and a paged,
 * pull-to-refresh list of results. A search hides the keyboard, reads the typed word, resets the
 * page and the results, starts a SearchTask and records the word with the current time through
 * SearchDao. The task fetches and parses one page in the background, then on the UI thread either
 * appends it to the adapter or steps the page back. Pulling down restarts from a fresh page, and
 * pulling up advances the page and appends. Tapping a history entry fills the text box and
 * searches again, and tapping the footer erases all history.
 */
package com.torvevo.yyxy.view.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主界面
 */
public class SearchMainActivity extends BasePopActivity {
	private Context mContext;
	protected SearchAdapter adapter;

	private ImageButton backBtn;
	private EditText searchText;
	private ImageButton searchBtn;
	protected PullToRefreshListView pullRefreshView;
	private RelativeLayout progressBar;

	protected Page page;// 分页对象
	protected String keyword;// 搜索关键字

	protected List<Content> contentList;
	private SearchKeywordListAdapter keywordListAdapter;// 搜索提示适配器
	private ListView keywordListView;// 搜索提示列表view
	private View footerView;// 搜索提示列表底部布局
	private SearchDao dao; // 数据库增删改查

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_main);
		mContext = SearchMainActivity.this;
		adapter = new SearchAdapter(SearchMainActivity.this.getLayoutInflater());
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		searchText = (EditText) findViewById(R.id.search_text);
		searchBtn = (ImageButton) findViewById(R.id.search_search_btn);
		pullRefreshView = (PullToRefreshListView) findViewById(R.id.search_pull_refresh);

		searchText.setFocusable(true);

		backBtn.setOnClickListener(new OnSearchClickListener());
		searchBtn.setOnClickListener(new OnSearchClickListener());

		progressBar = (RelativeLayout) findViewById(R.id.loading_layout);
		pullRefreshView
				.setOnItemClickListener(new OnSearchItemClickListener());
		pullRefreshView.setOnRefreshListener(new OnSearchRefreshListener());
		pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshView.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);

		page = new Page();
		contentList = new ArrayList<Content>();
		// The adapter keeps this empty list as its own and appends every later page into it, since
		// setContentList stores only the first list it receives.
		adapter.setContentList(contentList);
		dao = new SearchDao(SearchMainActivity.this);
		footerView = getLayoutInflater().inflate(
				R.layout.search_keyword_list_footer, null);
		footerView.setOnClickListener(new OnClearHistoryRecordListener());
		keywordListAdapter = new SearchKeywordListAdapter(
				SearchMainActivity.this);
		keywordListView = (ListView) findViewById(R.id.search_keyword_list_view);
		keywordListView.setOnItemClickListener(new OnKeyworldTouchListener());
		// Item clicks on the footer row also reach OnKeyworldTouchListener, which skips them
		// because the item at that position is not a Keyword.
		keywordListView.addFooterView(footerView);
		keywordListView.setAdapter(keywordListAdapter);

		findView();
		init();
	}

	@Override
	public void onDestroy() {
		// Closes the database that SearchDao opened in onCreate.
		dao.close();
		super.onDestroy();
	}

	@Override
	public void findView() {
		super.findView();
	}

	@Override
	public void init() {
		super.init();
		setTitleText("搜索");
		loadSearchKeywordList();
	}

	private void loadSearchKeywordList() {
		// Loads all stored keywords, newest first, and switches the screen back to the history
		// list.
		List<Keyword> list = dao.queryAll();
		keywordListAdapter.setKeywords(list);
		keywordListAdapter.notifyDataSetChanged();
		// 隐藏搜索列表view
		showSearchContentListView(false);
	}

	private void showSearchContentListView(boolean isShow) {
		// 显示搜索列表view
		if (isShow) {
			pullRefreshView.setVisibility(View.VISIBLE);
			keywordListView.setVisibility(View.GONE);
		} else
		// 显示搜索提示
		{
			pullRefreshView.setVisibility(View.GONE);
			keywordListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and search keys are consumed on ACTION_DOWN; every other key returns false without
		// calling super.onKeyDown.
		boolean done = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
		} else if ((keyCode == KeyEvent.KEYCODE_SEARCH)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			doSearch();
		} else {
			done = false;
		}
		return done;
	}

	private void doSearch() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

		keyword = searchText.getText().toString();
		// Only a blank or whitespace-only word is rejected. The untrimmed text is what gets
		// searched and stored, so " bike " keeps its spaces.
		if ("".equals(keyword.trim())) {
			searchText.setFocusable(true);
			showToast("请填写搜索词");
		} else {
			refresh();
		}
	}

	private void refresh() {
		// keyword stays null until the first doSearch, so a pull-down before any search does
		// nothing.
		if (keyword != null) {
			page = new Page();
			// The new Page and the emptied adapter make the next result set replace the old one
			// instead of appending to it.
			adapter.removeAllItem();
			getSearchData();
		}
	}

	/**
	 * 根据搜索条件获取数据
	 */
	protected void getSearchData() {
		showSearchContentListView(true);
		// Each call creates a new SearchTask and overwrites task, and an earlier task that is
		// still running is not cancelled.
		task = new SearchTask();
		task.execute();

		Keyword k = new Keyword();
		k.setWord(keyword);
		k.setTime(System.currentTimeMillis());
		// The word is recorded as soon as the request starts, even if the search later fails. Each
		// pull-up repeats this, which only refreshes the stored time.
		dao.insertOrUpdate(k);
	}

	/**
	 * 获得搜索内容的异步任务
	 * */
	private SearchTask task;

	class SearchTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getSearchContentList(keyword, page, rein);
				// contentList is written on the background thread and read in onPostExecute; any
				// failure sets it to null so that onPostExecute takes the failure branch.
				contentList = JsonParser.parseGetSearchList(json);
				Log.d("searchJ", json);
			} catch (Exception e) {
				e.printStackTrace();
				contentList = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// 通知滚动控件刷新完毕
			progressBar.setVisibility(View.GONE);
			pullRefreshView.onRefreshComplete();

			try {
				// A null or empty page counts as a failure, and the page is rolled back so that
				// the next pull-up asks for the same page again.
				if (contentList != null && contentList.size() > 0) {
					adapter.setContentList(contentList);
					adapter.notifyDataSetChanged();
				} else {
					page.rollBackPage();
					showToast("搜索失敗");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("搜索失败");
			}

			super.onPostExecute(result);
		}

	}

	class OnSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page.nextPage();
			getSearchData();
		}

	}

	class OnSearchItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> container, View view,
				int position, long id) {
			System.out.println("search list position = " + position);
			Content content = (Content) container.getItemAtPosition(position);
			Log.d("serachTypeId", content.getType() + "");
			// Content whose type is 0 opens as type 3; any other type is passed through unchanged.
			int typeId = 3;
			if (content.getType() != 0)
				typeId = content.getType();
			handler.openDetailActivity(typeId, content,
					mContext);
		}
	}

	class OnSearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both buttons share one listener, which dispatches on the view id.
			if (v.getId() == backBtn.getId()) {
				finish();
			}
			if (v.getId() == searchBtn.getId()) {
				doSearch();
			}

		}
	}

	class OnClearHistoryRecordListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == footerView) {
				// History is deleted from the database first and then from the adapter's in-memory
				// list, so both stay empty together.
				dao.deleteAll();
				keywordListAdapter.clear();
				keywordListAdapter.notifyDataSetChanged();
			}
		}

	}

	class OnKeyworldTouchListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				Object obj = parent.getItemAtPosition(position);
				if(obj instanceof Keyword) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					Keyword keyword = (Keyword) obj;
					// The text must be set first, because doSearch reads the keyword from the text
					// box.
					searchText.setText(keyword.getWord());
					doSearch();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static final int limit = 7;

}
