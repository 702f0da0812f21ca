/*
 * Lists chats for one of three categories given by the "cotgryType" argument, with pull-to-refresh
 * paging and, for category 2, year and type filters. onCreateView starts the filter-label download
 * and the first page load, then wires the listeners. Each load creates a new GetContentListTask
 * and records it in currentTask; only that task's result is shown through showLayoutDete, and a
 * failure rolls the page back. Pulling down, pulling up or picking a filter adjusts page or the
 * filter strings before calling loadData again.
 */
package com.torvevo.yyxy.view.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.api.MMSApi;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.chat.ChatDetailActivity;
import com.torvevo.yyxy.view.chat.ChatListXmlHandler;
import com.torvevo.yyxy.view.chat.adatper.ChatContentListAdapter;
import com.torvevo.yyxy.view.chat.adatper.HorizotListViewAdpater;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatLable;
import com.torvevo.yyxy.widget.HorizontalListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

//分类展示访谈内容Fragment

/**
 * 展示在访谈分类列表界面，包含 0： 活动直播访谈 1：预告访谈 2：往期资料 3个界面
 * 其中只有往期界面有 条件筛选HorizontalListView ，由入参的cotgryType(int 型)参数确定类型，决定加载那些内容
 * 
 */
public class ContentListFragment extends BaseFragment {

	/**
	 * Rows of the last finished load; reset to an empty list when a load starts and replaced by
	 * the task's list when it succeeds.
	 */
	private List<Chat> mList;
	private Context mContext;
	private int cotgryType;
	private LayoutInflater mLayoutInflater;
	private RelativeLayout progress;
	private ChatContentListAdapter mAdapter;
	private PullToRefreshListView myListView;
	private ViewPager mRconmmedViewPager;
	private CirclePageIndicator mCirclePageIndicator;
	private LinearLayout horizotalLayout;

	// 以下为往期筛选年份、类型的声明
	private HorizontalListView conditionTypeView;
	private HorizontalListView conditionYearsView;
	private HorizotListViewAdpater typeAdapter;
	private HorizotListViewAdpater yearsAdapter;

	/**
	 * Current page for the category 1 and 2 requests; the category 0 request carries no page and
	 * asks for ten rows.
	 */
	private Page page = new Page();
	private Page newPage = new Page();
	/**
	 * Filter values sent as year and type in the category 2 request; empty when the "全部" entry is
	 * picked.
	 */
	private String videoYears = "";
	private String videoType = "";
	private ArrayList<String> yearList;
	private ArrayList<String> typeList;
	private ChatLable chatlable;
	/**
	 * The newest load task; when any earlier task still in flight finishes, its rows are dropped.
	 */
	private GetContentListTask currentTask;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content_list_base_layout,
				null);
		findview(view);
		// The label and list downloads run as separate tasks, and the listeners are attached only
		// after both have been started.
		loadLable();
		loadData();
		initview();
		return view;
	}

	// 下载滤镜数据
	private void loadLable() {
		new GetLableTask().execute();
	}

	private void findview(View view) {

		mContext = getActivity();

		Bundle data = getArguments();
		// Without arguments cotgryType stays 0.
		if (data != null) {
			cotgryType = data.getInt("cotgryType");
		}
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		horizotalLayout = (LinearLayout) view.findViewById(R.id.horizotal_layout);
		// Only category 2 shows the filter bar, though its HorizontalListViews are set up for
		// every category.
		if (cotgryType != 2) {
			horizotalLayout.setVisibility(View.GONE);
		}

		myListView = (PullToRefreshListView) view
				.findViewById(R.id.my_listview_base);

		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);

		// 条件筛选
		conditionTypeView = (HorizontalListView) view
				.findViewById(R.id.condition_type);
		conditionYearsView = (HorizontalListView) view
				.findViewById(R.id.condition_years);

		yearsAdapter = new HorizotListViewAdpater(mContext);
		typeAdapter = new HorizotListViewAdpater(mContext);

		mAdapter = new ChatContentListAdapter(mContext);

		mAdapter.setType(cotgryType);

		myListView.setAdapter(mAdapter);

		yearList = new ArrayList<String>();
		typeList = new ArrayList<String>();
		chatlable = new ChatLable();
	}

	private void loadData() {

		mList = new ArrayList<Chat>();
		// Replacing currentTask here makes any still-running earlier task ignore its result in
		// onPostExecute.
		currentTask = new GetContentListTask();
		currentTask.execute();

	}

	/**
	 * A non-empty result replaces the rows only when page is on page 1, and otherwise hands
	 * the list to the adapter. An empty result clears the rows on page 1 and shows a toast. It also steps
	 * page back one unless it is on the first page, so the next pull-up asks for the same page
	 * again.
	 */
	private void showLayoutDete() {
		if (mList != null && mList.size() > 0) {
			if (page.isFirstPage())
				mAdapter.removeContentList();
			mAdapter.setMlist(mList);
		} else {
			if (page.isFirstPage())
				mAdapter.removeContentList();
			showToast("没有更多数据");
			if (page.isFirstPage() == false) {
				page.setCurrentPage(page.getCurrentPage() - 1);
			}
		}

		mAdapter.notifyDataSetChanged();
	}

	private void initview() {

		conditionTypeView.setAdapter(typeAdapter);
		conditionYearsView.setAdapter(yearsAdapter);
		conditionYearsView.setOnItemClickListener(new OnItemSelect(0));
		conditionTypeView.setOnItemClickListener(new OnItemSelect(1));
		myListView.setOnRefreshListener(new OnReshPtfListener());
		myListView.setOnItemClickListener(new OnItemListener());
	}

	// 获取访谈内容列表
	class GetContentListTask extends MyAsyncTask {

		/**
		 * Starts empty, so a category outside 0 to 2 finishes with no rows.
		 */
		private List<Chat> taskList = new ArrayList<Chat>();
		/**
		 * Set when fetching or parsing throws; onPostExecute then shows a toast and rolls the page
		 * back instead of touching the list.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				if (cotgryType == 0) {
					String local_url = "http://chat-live.example:8080/chat/servlet/ListActiveLiveChatServlet?perPage=10";
					String programeXml = HttpUtils.getContent(local_url);
					ChatListXmlHandler contentListxmlHandler = new ChatListXmlHandler();
					SAXParserUtils.parser(contentListxmlHandler, programeXml);
					taskList = contentListxmlHandler.getChatList();
				} else if (cotgryType == 1) {
					String local_url = "http://chat-live.example:8080/chat/portal/listPreviewChatServlet?&page="
							+ page.getCurrentPage()
							+ "&perPage="
							+ page.getPerPage();
					String programeXml = HttpUtils.getContent(local_url);
					ChatListXmlHandler contentListxmlHandler = new ChatListXmlHandler();
					SAXParserUtils.parser(contentListxmlHandler, programeXml);
					taskList = contentListxmlHandler.getChatList();
				} //获取往期的数据
				else if (cotgryType == 2) {
					String local_url = "http://chat-live.example:8080/chat/portal/listMaterialByYearAndTypeServlet?page="
							+ page.getCurrentPage()
							+ "&perPage="
							+ page.getPerPage()
							+ "&year=" + videoYears + "&type=" + videoType + "";
					String JsonStr = HttpUtils.getContent(local_url);
					// Category 2 answers in JSON, while categories 0 and 1 answer in XML parsed
					// with a SAX handler.
					taskList = JsonParser.parseChatVideoList(JsonStr);
				}

			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The spinner and the pull-to-refresh indicator are cleared for every task, even one
			// whose result is discarded.
			progress.setVisibility(View.GONE);
			myListView.onRefreshComplete();
			// Only the latest task may update the rows, so a slow earlier response cannot
			// overwrite newer ones after a filter change or refresh.
			if (this == currentTask) {
				if (failed) {
					showToast("加载失败");
					page.rollBackPage();
				} else {
					mList = taskList;
					try {
						showLayoutDete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			super.onPostExecute(result);
		}

	}

	class GetLableTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			String JsonStr = MMSApi.getTagServlet();// 滤镜 tag分类
			// The parser's result may be null; onPostExecute checks it before reading the lists.
			chatlable = JsonParser.ParserChatLable(JsonStr);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The "全部" entry is put first in both lists, and picking it clears that filter in
			// OnItemSelect. A list is handed to its adapter only when the server returned at least
			// one entry for it.
			typeList.add("全部");
			yearList.add("全部");
			if (chatlable != null) {
				if (chatlable.getTypeList().size() > 0) {
					typeList.addAll(chatlable.getTypeList());
					typeAdapter.setList(typeList);
					typeAdapter.notifyDataSetChanged();
				}
				if (chatlable.getYearList().size() > 0) {
					yearList.addAll(chatlable.getYearList());
					yearsAdapter.setList(yearList);
					yearsAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	// 列表详细界面监听
	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The detail screen receives the category and the chat's id, not the Chat object
			// itself.
			Chat mcontent = (Chat) parent.getItemAtPosition(position);
			Intent intent = new Intent(mContext, ChatDetailActivity.class);
			intent.putExtra("cotgryType", cotgryType);
			intent.putExtra("chatId", mcontent.getChatid());
			startActivity(intent);
		}
	}

	// ListView 刷新监听
	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down reloads the first page; pull-up advances page first, and an empty or
			// failed result steps it back.
			page.setFirstPage();
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadData();
		}

	}

	private class OnItemSelect implements AdapterView.OnItemClickListener {
		/**
		 * 0 marks the years list and 1 the type list, matching the listeners set in initview.
		 */
		private int mark;

		public OnItemSelect(int mmark) {
			mark = mmark;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {

			String str = (String) parent.getItemAtPosition(position);
			if (mark == 0) {
				yearsAdapter.notifyDSC(position);
				// The tapped entry's text becomes the filter value, with "全部" mapped to an empty
				// string so the request carries an empty year.
				if (str.equals("全部"))
					videoYears = "";
				else
					videoYears = str;
			} else {
				if (mark == 1) {
					typeAdapter.notifyDSC(position);
					if (str.equals("全部"))
						videoType = "";
					else
						videoType = str;
				}
			}
			// A filter change reloads from the first page.
			page.setFirstPage();
			loadData();
		}
	}

}
