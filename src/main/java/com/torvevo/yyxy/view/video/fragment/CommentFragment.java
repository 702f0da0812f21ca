/*
 * Shows the comment list for one content item and lets the user post a new comment. onCreateView
 * builds the views and starts the first load. Each load cancels the running Task and starts a new
 * one that fetches the comment page held in page, parses the list and its total, and updates the
 * adapter on the UI thread. Pull-down resets page to the first page and pull-up advances it. A
 * posted comment triggers the same refresh.
 */
package com.torvevo.yyxy.view.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.utils.JSONObject;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.comment.adapter.CommentListAdapter;
import com.torvevo.yyxy.view.comment.view.CommentAddLayout;

import java.util.Date;
import java.util.List;

/** 评论列表界面*/
public class CommentFragment extends BaseFragment{
	private Context mContext;
	private PullToRefreshListView list;
	private RelativeLayout progress;
	private CommentListAdapter mAdapter;
	private List<Content> mList;
	private CommentAddLayout commentAddLayout;
	private TextView comment;
	private TextView total;
	
	private Page page;
	private Task task;
	//内容ID
	private int contentId;
	//内容对象
	private Content content;
	private String totalNum;
	/**
	 * Must be set before onCreateView, because the first request is sent from there with this id.
	 */
	public void setContentId(int contentId){
		this.contentId = contentId;
	}
	
	/**
	 * Without a content object, tapping the comment button does nothing.
	 */
	public void setContent(Content c){
		this.content = c;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video_comment, null);
		findView(v);
		refresh();
		return v;
	}
	public void findView(View v) {
		mContext = getActivity();
		// Created before the first refresh(), so the first request uses whatever page a new Page
		// holds.
		page = new Page();
		mAdapter = new CommentListAdapter(mContext);
		progress = (RelativeLayout) v.findViewById(R.id.loading_layout);
		comment = (TextView) v.findViewById(R.id.comment);
		commentAddLayout = (CommentAddLayout) v.findViewById(R.id.news_detail_comment_add_layout);
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// checkCommentLayoutShow receives the shared reins list so any request it makes
				// can be tracked with the fragment's others.
				if (content != null) {
					commentAddLayout.checkCommentLayoutShow(getActivity(),content,reins);
				}
			}
		});
		total = (TextView) v.findViewById(R.id.total);
		list = (PullToRefreshListView) v.findViewById(R.id.fragment_pulltorefreshlistview);
		list.setOnRefreshListener(new OnListRefresh());
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(mAdapter);
	}
	 /**发表评论监听*/
    class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener {
		@Override
		public void onAdded(){
			// Reloads with the current page value; it does not reset to the first page.
			refresh();
		}
	}
	public void refresh() {
		// Cancelling first stops a slower earlier load from overwriting the adapter after this
		// one.
		cancelTask(task);
		task = new Task();
		task.execute();
	}
	class Task extends MyAsyncTask{
			@Override
			protected Object doInBackground() {
				try {
					// On failure mList is cleared so no page is added twice; totalNum keeps what the
					// last load left.
					reins.add(rein);
					System.out.println("==========="+"评论"+contentId);
					String json = CisApi.getCommentList(contentId, page,rein);
					getTotalNum(json);
					mList = JsonParser.parseGetCommentList(json);
				} catch (Exception e) {
					e.printStackTrace();
					mList = null;
				}
				return null;
			}
			private void getTotalNum(String json) {
				try {
					// The total is read from the "page" object's "total_contents" key. Any parse
					// error is only printed, so the comment list is still parsed from the same
					// JSON.
					if(!TextUtils.isEmpty(json)){
						JSONObject pageObj = new JSONObject(json).getJSONObject("page");
						totalNum = pageObj.has("total_contents") ? pageObj.getString("total_contents") : null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			protected void onPostExecute(Object result) {
				progress.setVisibility(View.GONE);
				list.onRefreshComplete();
				try {
					if (mList != null && mList.size() > 0) {
						// On the first page the old rows are removed before the new list is handed
						// over, so a pull-down refresh does not keep earlier rows.
						if (page.getCurrentPage() == 1 && mAdapter != null) {
							mAdapter.removeAllItem();
						}
						total.setText("总共有"+totalNum+"条评论");
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
					}else if (mList != null && page.getCurrentPage() == 1 && mAdapter != null) {
						mAdapter.removeAllItem();
						mAdapter.notifyDataSetChanged();
						total.setText("总共有0条评论");
					} else {
						// Reached when the request failed, or a later page came back empty.
						// Rolling back keeps the page number on the last good page. For example,
						// at page 2 a pull-up moves it to 3; an empty reply rolls it back to 2,
						// and the next pull-up asks for page 3 again.
						page.rollBackPage();
					}
				} catch (Exception e) {}
				super.onPostExecute(result);
			}
	}
	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 刷新时调用
			String label = Utils.formatData(new Date(), "MM-dd HH:mm");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page.setFirstPage();
			refresh();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 加载更多时调用
			page.nextPage();
			refresh();
		}
	}
		
}
