/*
 * Shows a pull-to-refresh list of past video entries for one detail ID, loading pages from CisApi
 * in a background task and reporting loads and taps to two optional listeners. The host must call
 * setDetailID, setItem_id and setType before the view is created, because onCreateView starts the
 * first load with those values at once. Each load runs ZhengDangListTask: its background step
 * fills the shared videolist field, and its completion step moves that list into the adapter and
 * hands the adapter's list to the loaded listener. Pull-down asks for the first page again,
 * pull-up for the next page.
 */
package com.torvevo.yyxy.view.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.handle.VideoPlaylistHandler;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.base.BaseListAdapterInterface;
import com.torvevo.yyxy.view.video.adapter.PreAdapter;

import java.util.ArrayList;

public class PreFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener {

	
	private PullToRefreshListView listView;
	private ArrayList<Content> videolist;
	private PreAdapter adapter;
	private Page page;
	private int detailID;//正点新闻id
	private int type;
	private int item_id;
	private ImageButton backVideo;
	private RelativeLayout progress;

	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	private OnPreSelectedListener selectedListener;// 选择数据回调
	private OnPreLoadedListener loadedListener;// 数据加载回调
	
	public void setOnPreSelectedListener(OnPreSelectedListener onPreSelectedListener) {
		selectedListener = onPreSelectedListener;
	}

	public void setOnPreLoadedListener(OnPreLoadedListener onPreLoadedListener) {
		loadedListener = onPreLoadedListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_pre, null);
		
		//初始化控件  
		listView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_padcastgrid);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnCustomItemClickListener());
		// Mode.BOTH enables both pull directions, so both onPullDownToRefresh and
		// onPullUpToRefresh can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new PreAdapter(getActivity());
		listView.setAdapter(adapter);
		progress = (RelativeLayout) v.findViewById(R.id.loading_layout);
		backVideo=(ImageButton) v.findViewById(R.id.pre_backvideo);
		backVideo.setOnClickListener(this);
		// refresh must run after the adapter is created above, since it clears the adapter before
		// loading.
		refresh();
		return v;
	}

	/**
	 * 刷新 清空数据 重置页数
	 */
	private void refresh() {
		// The shared playlist is emptied along with the adapter, so it holds nothing until a later
		// load reports a non-empty page.
		VideoPlaylistHandler.clear();
		adapter.clearList();
		page = new Page();
		getdata();// 获取
	}

	/**
	 * 获取正点频道数据
	 */
	private void getdata() {
		// Any earlier task is passed to cancelTask before a new task replaces it in the task
		// field.
		cancelTask(task);
		task = new ZhengDangListTask();
		task.execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page.setFirstPage();
		getdata();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page.nextPage();
		getdata();
	}
	
	
	class ZhengDangListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			// Reset first, so a failed request or a null parse leaves videolist null and the
			// completion step takes the empty branch.
			videolist = null;
			try {
				reins.add(rein);	
				// The request reads the current page state, so the pull callbacks change page
				// before calling getdata.
				String jsionString = CisApi.getVideoList(rein, item_id, page, type,detailID);
				Content c = JsonParser.parseZhengDangVideoList(jsionString);
				if (null != c) {
					videolist = c.getVideolist();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			// The refresh indicator and the loading overlay are ended whether or not data arrived.
			listView.onRefreshComplete();
			progress.setVisibility(View.GONE);
		try {
			if (null != videolist && videolist.size() > 0) {
				// A first-page result replaces the rows; for example, a pull-down while on page 3
				// calls setFirstPage, so current page is 1 and the old rows are cleared before
				// setList.
				if (page.getCurrentPage() == 1) {
					adapter.clearList();
				}
				backVideo.setVisibility(View.VISIBLE);
				adapter.setList(videolist);
				adapter.notifyDataSetChanged();
				if (loadedListener != null) {
					loadedListener.onPreLoaded(adapter.list, adapter);
				}
			} else {
				// An empty or failed load calls rollBackPage and shows a toast; this also happens
				// when a pull-down returns nothing.
				page.rollBackPage();
				Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * 项目点击事件
	 */
	class OnCustomItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long rowId) {
			if (selectedListener != null) {
				// 减去列表头部占用的位置(position-1)
				Content c = adapter.list.get(position - 1);
				selectedListener.onPreSelected(c, position - 1);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 选择监听
	 */
	public interface OnPreSelectedListener {
		public abstract void onPreSelected(Content video, int position);
	}

	/**
	 * 加载完成监听
	 */
	public interface OnPreLoadedListener {
		public abstract void onPreLoaded(ArrayList<Content> contentList,BaseListAdapterInterface adapter);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here, and it finishes the host activity.
		if(v.getId()==backVideo.getId()){
			getActivity().finish();
		}
	}
	
	
}
