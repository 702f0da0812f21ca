/*
 * Shows one category's votes in a pull-to-refresh list, pages through them from the server, and
 * lets the user cast votes. Creating the view or pulling down resets the page and the accumulated
 * list before loading; pulling up advances the page and appends to the list. Each page load also
 * reads the stored vote ids from the local vote DAO, so the adapter can mark votes already cast. A
 * vote runs in its own background task that posts the choice, stores the returned vote locally
 * when the reply code is 000, and reloads those ids.
 */
package com.torvevo.yyxy.view.vote;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.database.ZjgUserVoteDAO;
import com.torvevo.yyxy.utils.JSONObject;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.vote.adapter.ResearchContentAdapter;
import com.torvevo.yyxy.view.vote.bean.Vote;
import com.torvevo.yyxy.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.Date;

public class ResearchContentFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	VoteOption voteOption;
	Vote vote = new Vote();
	/**
	 * Holds every page loaded since the last refresh; the adapter is given this whole list, not
	 * the single latest page.
	 */
	private ArrayList<Vote> listAll;
	Vote votereturn = new Vote();
	private String oid;
	/**
	 * Ids of votes kept in the local database, replaced from the DAO after each non-empty page
	 * load and after each successful vote.
	 */
	ArrayList<Vote> voteidList = new ArrayList<Vote>();
	ProgressDialog dialog;
	private String result1;
	private ZjgUserVoteDAO cDao;

	public ResearchContentFragment() {
	}

	private VoteTask voteTask;
	protected PullToRefreshListView listView;
	private ResearchContentAdapter adapter;
	private ResearchListTask task;
	private ArrayList<Vote> contentList;
	protected Page page;
	private int categoryId;
	protected RelativeLayout loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_reaserac_content_list, null);
		// The arguments must carry categoryId; VoteMainActivity's pager adapter sets it when it
		// builds each page.
		categoryId = getArguments().getInt("categoryId");
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) v
				.findViewById(R.id.news_research_list);

		adapter = new ResearchContentAdapter(inflater, this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		cDao = new ZjgUserVoteDAO(getActivity());
		cDao.OpenDB();
		listAll = new ArrayList<Vote>();

		// Must come after the adapter is created, because refresh clears the adapter's data.
		refresh();

		return v;
	}

	private void getList() {
		task = new ResearchListTask();
		task.execute();
	}

	public void isVote(Vote mvote, String vid) {

		try {
			// VoteTask reads vote and oid from these fields on its background thread, so a second
			// call before the first task runs may make both tasks send the later values.
			this.oid = vid;
			this.vote = mvote;
			voteTask = new VoteTask();
			voteTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class ResearchListTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			// Reset first, so a failed request reaches onPostExecute as an empty page.
			contentList = null;
			try {

				reins.add(rein);
				String jsonString = CisApi.getVoteList(categoryId, page, rein);
				contentList = JsonParser.parseVotetList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();

			try {
				// A non-empty page is appended and the voted ids are reloaded. An empty result on
				// a later page means the end was reached, so the page counter is rolled back and
				// the next pull-up asks for that same page again.
				if (contentList != null && contentList.size() > 0) {
					if (voteidList != null && voteidList.size() > 0) {
						voteidList.clear();
					}
					listAll.addAll(contentList);
					voteidList = cDao.query();
					adapter.setvoteidlist(voteidList);

					adapter.setContentList(listAll);
				} else {
					setEmptyView(listView, "下拉重新加载");
					if (!page.isFirstPage()) {
						showToast("无更多数据");
						page.rollBackPage();
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {

				Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_LONG).show();
				loading.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		String label = Utils.formatData(new Date(), "MM-dd HH:mm");
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refresh();
	}

	private void refresh() {
		if (listAll != null && listAll.size() > 0) {
			// Removing the list from itself empties it.
			listAll.removeAll(listAll);
		}
		// A new Page replaces the old one, so paging restarts before the list is reloaded.
		page = new Page();
		adapter.clearDate();
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances before loading; if the new page comes back empty, ResearchListTask rolls it
		// back.
		page.nextPage();
		getList();

	}

	class VoteTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(getActivity()).show(getActivity(), "",
					"正在投票");
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			result1 = null;
			try {
				String jsonString = CisApi.getUserVote(vote, oid, rein);
				JSONObject jsonObj = new JSONObject(jsonString);
				// Only the code field decides success; onPostExecute compares it with 000.
				result1 = jsonObj.getString("code");

				votereturn = JsonParser.parseUserVotet(jsonString);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// On success the server's total and vote id are copied into the vote before it is
			// inserted, then the ids are read back from the database so the adapter shows the new
			// vote as cast.
			if (result1 != null && result1.equals("000")) {
				vote.setTotal(votereturn.getTotal());
				vote.setVoteid(votereturn.getVoteid());
				Log.d("vote", votereturn.getVoteid() + "");
				cDao.insert(vote);
				showToast("投票成功");
				voteidList = cDao.query();
				adapter.setvoteidlist(voteidList);
			} else {
				showToast("投票失败");
				adapter.adapter.listData.clear();
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from another screen empties the nested adapter's data and redraws the list.
		if (adapter.adapter != null && adapter.adapter.listData != null) {
			adapter.adapter.listData.clear();
		}
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		if (adapter.adapter != null && adapter.adapter.listData != null) {
			adapter.adapter.listData.clear();
		}
		if (listAll != null && listAll.size() > 0) {
			listAll.removeAll(listAll);
		}

		super.onDestroy();
	}

}
