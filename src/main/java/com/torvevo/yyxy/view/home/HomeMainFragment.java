/*
 * Loads section and recommended data for the main page in a background Task and feeds both to a
 * HomeMainAdapter inside a pull-to-refresh list. The host can hand in listeners before or after
 * the view exists: the setters apply them at once if the list or adapter is already built, and
 * onCreateView applies any that were stored earlier. The recommended section runs only while the
 * fragment is resumed and the top rows are on screen.
 */
package com.torvevo.yyxy.view.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.home.adapter.HomeMainAdapter;
import com.torvevo.yyxy.widget.CustomPullToRefreshListView;

import java.util.ArrayList;

public class HomeMainFragment extends BaseFragment{

	private CustomPullToRefreshListView.OnScrollUpListener onScrollUpListener;
	private View.OnClickListener channelAddListener;
	private CustomPullToRefreshListView list;
	private HomeMainAdapter adapter;
	private ArrayList<HomeMainSection> sectionList;
	private ArrayList<Content>  recommendedList;
	private int bottomDistance = 0;
	
	/**
	 * Stored so that onCreateView can attach it if the list does not exist yet.
	 */
	public void setOnScrollUpListener(CustomPullToRefreshListView.OnScrollUpListener onListScrollUpListener) {
		onScrollUpListener = onListScrollUpListener;
		if(list != null) {
			list.setOnScrollUpListener(onScrollUpListener);
		}
	}
	
	public void setChannelAddLListener(View.OnClickListener listener) {
		channelAddListener = listener;
		if (adapter != null) {
			adapter.setChannelAddListener(channelAddListener);
		}
	}
	
	/**
	 * Read only when onCreateView builds the adapter, so it must be set before then to take
	 * effect.
	 */
	public void setBottomDistance(int value) {
		bottomDistance = value;
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View v = layoutInflater.inflate(R.layout.home_pull_to_refresh_listview, null);

		//设置适配器
		adapter = new HomeMainAdapter(layoutInflater, getActivity(), bottomDistance,getActivity().getWindowManager().getDefaultDisplay().getWidth());
		// The adapter above receives the bottom distance and the default display's width only
		// once, at creation. A channel-add listener stored earlier is applied here.
		if(channelAddListener != null) {
			adapter.setChannelAddListener(channelAddListener);
		}

		list = (CustomPullToRefreshListView) v.findViewById(R.id.home_pulltorefreshlistview);
		list.setOnRefreshListener(new OnListRefresh());
		list.setOnScrollListener(new OnListViewScrollListener());
		list.setAdapter(adapter);
		if (onScrollUpListener != null) {
			list.setOnScrollUpListener(onScrollUpListener);
		}
		
		// Loads data as soon as the view is built.
		refresh();
		
		return v;
	}
	
	public HomeMainAdapter getAdapter(){
		return adapter;
	}

	/**
	 * Uses the adapter without a null check, so it must run after onCreateView. It refreshes the
	 * baoliao section first, then replaces any running Task with a new one.
	 */
	public void refresh() {
		if(adapter.getBaoLiaoManager()!=null )
			adapter.getBaoLiaoManager().refresh();
		
		if (this.task != null) {
			this.task.cancel();
		}
		this.task = new Task();
		this.task.execute();
	}
	
	public void refreshChannel() {
		if(adapter != null && adapter.getChannelManager()!=null) {
			adapter.getChannelManager().refresh();
		}
	}


	public void refreshRecommended() {
		if (adapter != null && adapter.getRecommendedManager() != null) {
			adapter.getRecommendedManager().refresh();
		}
	}

	public void stopRecommended() {
		if (adapter != null && adapter.getRecommendedManager() != null) {
			adapter.getRecommendedManager().stop();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Paused together with the fragment and restarted in onResume.
		stopRecommended();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		refreshRecommended();
	}

	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {
		@SuppressLint("NewApi")
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		/**
		 * Pull-up has no action, and only pull-down reloads.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {}
	}
	
	class OnListViewScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Keeps the recommended section running while row 0 or 1 is the first visible row and
			// stops it once the list scrolls further. This runs on every scroll event.
			if (firstVisibleItem < 2) {
				refreshRecommended();
			}else {
				stopRecommended();
			}
		}
		
	}

	class OnReloadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			refresh();
		}
	}

	class Task extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// Both lists are parsed from the same response. On failure the fields keep their
				// previous values, null on the first run, and onPostExecute still passes them to
				// the adapter.
				String jsonString = CisApi.getHomeMainData(rein);
				sectionList = JsonParser.parseHomeMainSectionList(jsonString);
				recommendedList = JsonParser.parseHomeMainRecommendedList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Ends the pull indicator, then gives both lists to the adapter and redraws.
			list.onRefreshComplete();
			adapter.setSectionList(sectionList);
			adapter.setRecommendedList(recommendedList);
			adapter.notifyDataSetChanged();
		}

	}
}
