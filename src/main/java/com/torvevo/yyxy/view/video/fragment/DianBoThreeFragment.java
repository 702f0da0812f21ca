/*
 * Lists the third-level categories under one second-level category and opens the live screen for
 * the category the user taps. The id of the second-level category comes from the "item_id"
 * argument. refresh() replaces any running ItemListTask, which fetches and parses the list off the
 * UI thread and then fills the adapter. Pull-down triggers another refresh.
 */
package com.torvevo.yyxy.view.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.video.TVLiveActivity;
import com.torvevo.yyxy.view.video.adapter.ItemListAdapter;

import java.util.ArrayList;

/**三级栏目*/
public class DianBoThreeFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2{
	private ArrayList<Category> items;
	
	private PullToRefreshListView listView;
	private RelativeLayout loading;
	private ItemListAdapter mAdapter;
	//二级栏目id
	private int item_id;
	private ItemListTask task;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dianbo_three, null);
		finView(view);
        init();
        refresh();
		return view;
	}
	/**
	 * Cancelling the previous task stops two loads from racing to fill the adapter.
	 */
	private void refresh() {
		if(task!=null){
			task.cancel();
		}
		task = new ItemListTask();
		task.execute();
	}
    private void finView(View v){
    	listView = (PullToRefreshListView) v.findViewById(R.id.fragment_pulltorefreshlistview);
    	loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
        
    }
    private void init(){
        Bundle data = getArguments();
        if (data != null) {
        	// Without arguments item_id stays 0 and that value is sent in the request.
        	item_id = data.getInt("item_id");
		}
        mAdapter = new ItemListAdapter(getActivity());
        listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// Only pull-down is enabled, so onPullUpToRefresh has nothing to do.
		listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refresh();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Category citem = (Category)parent.getItemAtPosition(position);
		// Opens the live screen with detailType 5, passing the clicked category's section id as
		// "detailID".
		Intent i = new Intent(context,TVLiveActivity.class);
		i.putExtra("detailType",TVLiveActivity.DIANBO);
		i.putExtra("detailID",citem.getSection_id());
		startActivity(i);
	}
	class ItemListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			reins.add(rein);
			try {
				String json = CisApi.getThreeCategoryList(rein,item_id);
				// On failure items keeps the result of the previous load, so that earlier list is
				// shown again.
				items = JsonParser.parseThreeCategoryList(json);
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
			// The adapter is emptied before the result is checked, so an empty result leaves a
			// blank list with a toast.
			mAdapter.clearData();
			try {
				if (items != null && items.size() > 0) {
					mAdapter.setItems(items);
					mAdapter.notifyDataSetChanged();
				} else {
					showToast("没有相关栏目信息");
				}
			} catch (Exception e) {
				showToast("数据加载错误");
				e.printStackTrace();
			}
		}
	}
}
