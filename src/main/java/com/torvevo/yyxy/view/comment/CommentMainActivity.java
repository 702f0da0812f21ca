/*
 * Shows the comments of one Content item in a pull-to-refresh list and lets a logged-in user add
 * one. Every load goes through refresh, which replaces the running Task. The Task fills the shared
 * mList and newPage fields in the background, and onPostExecute replaces the adapter rows when the
 * reply is page 1 and appends them otherwise. Pull-down and a successful new comment reset page to
 * the first page before reloading, while pull-up advances it.
 */
package com.torvevo.yyxy.view.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.comment.adapter.CommentListAdapter;
import com.torvevo.yyxy.view.comment.view.CommentAddLayout;

import java.util.Date;
import java.util.List;

public class CommentMainActivity extends BasePopActivity {
	private Context mContext;
	private List<Content> mList;
	private Content content;
	/**
	 * page is the request cursor that the listeners move; newPage is what the server reply says
	 * was returned, and it decides between replacing and appending.
	 */
	private Page page = new Page();
	private Page newPage = new Page();
	private CommentListAdapter mAdapter;
	private PullToRefreshListView list;
	private RelativeLayout progress;//进度框
	private Task task;
	private CommentAddLayout commentAddLayout;//得到写评论页面布局对象 
	private ImageButton ibWriteComment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulltorefreshlist);
		// findView must run first: the Task started by refresh reads content and fills the adapter
		// and views created there, and init sets listeners on views it finds.
		findView();
		refresh();
		init();

	}

	@Override
	public void findView() {
		super.findView();
		mContext = this;
		// The starting intent must carry a Serializable Content under "content"; with no extras
		// getExtras returns null and this line throws.
		content=(Content) getIntent().getExtras().getSerializable("content");
		ibWriteComment=(ImageButton) findViewById(R.id.activity_write_comment_button);
		ibWriteComment.setVisibility(View.VISIBLE);
		commentAddLayout=(CommentAddLayout) findViewById(R.id.detail_comment_add_layout);
		mAdapter = new CommentListAdapter(mContext);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		list = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		list.setOnRefreshListener(new OnListRefresh());// 刷新时
		list.setMode(PullToRefreshBase.Mode.BOTH);// 上拉下拉刷新
		list.setAdapter(mAdapter);
	}

	@Override
	public void init() {
		super.init();
		setTitleText("评论");
		ibWriteComment.setOnClickListener(new onWriteCommentListener());
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
	}
	
	public void refresh() {
		// Both pull directions and a new comment share page and mList, so the earlier task is
		// cancelled before the new one is started.
		if (task != null)
			task.cancel();
		task = new Task();
		task.execute();
	}
	
	// 刷新列表
	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = Utils.formatData(new Date(),"MM-dd HH:mm");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page.setFirstPage();
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			refresh();
		}
	}
	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// If the request or parsing throws, mList is cleared so nothing from the
				// previous run is applied again.
				String json = CisApi.getCommentList(content.getId(),
						page, rein);
				mList = JsonParser
						.parseGetCommentList(json);
				newPage = JsonParser
						.parseHomeMainMorePage(json);

			} catch (Exception e) {
				mList = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			list.onRefreshComplete();
			try {
				// An empty reply sets the empty text, which shows while the list has no rows.
				if (mList != null && mList.size() > 0) {

					// Example: pull-down sets the first page and the reply reports page 1, so old
					// rows are cleared and the new list set; a pull-up reply for page 2 takes the
					// else branch and setmList appends its rows.
					if (newPage.getCurrentPage() == 1) {
						if (mAdapter != null) {
							mAdapter.removeAllItem();
						}
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// Reached on an empty or failed load; a pull-up that found nothing hands its
					// advanced page to rollBackPage before the empty text is set.
					page.rollBackPage();
					setEmptyView(list, "快来抢沙发吧~");
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}	
	
	class OnCommentAddedListener implements
	CommentAddLayout.OnCommentAddedListener {
		@Override
		public void onAdded() {
			// Reloads from the first page so the reply takes the clearing branch above instead of
			// appending.
			page.setFirstPage();
			refresh();
		}
	 }
	
	//写评论按钮点击事件
	class onWriteCommentListener	implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) {
			commentAddLayout.checkCommentLayoutShow(CommentMainActivity.this, content, reins);
		}
		
	}
	
	
}
