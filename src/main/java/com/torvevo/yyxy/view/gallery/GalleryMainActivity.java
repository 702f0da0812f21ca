/*
 * Shows galleries in a pull-to-refresh list: pulling down reloads the first page, pulling up asks
 * for the next, and tapping a row opens its detail through the handler with type 6. refresh
 * cancels any running Task and starts a new one. The Task fetches in the background into the
 * shared listContent and newPage fields, then updates the adapter on the UI thread. page is the
 * request cursor this screen moves, while newPage holds the page number parsed from the reply.
 */
package com.torvevo.yyxy.view.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SimpleUtils;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.gallery.adapter.GalleryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryMainActivity extends BasePopActivity {
	private LayoutInflater mLayoutInflater;
	private RelativeLayout progress;
	private PullToRefreshListView list;
	private GalleryListAdapter mAGalleryListAdapter;

	private List<Content> listContent;

	private Context mContext;
	/**
	 * Sent as the list id on every request; nothing here changes it from 0.
	 */
	private int item_id = 0;
	private int recommend_num = 0;

	/**
	 * Cursor this screen moves on pull; newPage is what the reply reports and decides whether rows
	 * replace or follow.
	 */
	private Page page = new Page();
	private Page newPage = new Page();

	// 加载数据
	private Task task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulltorefreshlist);
		findView();
		refresh();
		init();
	}

	@Override
	public void findView() {
		super.findView();
		mContext = this;
		// 得到一个LayoutInflater
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listContent = new ArrayList<Content>();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		list = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		mAGalleryListAdapter = new GalleryListAdapter(mLayoutInflater, mContext);
	}

	@Override
	public void init() {
		super.init();
		setTitleText("图集");
		list.setAdapter(mAGalleryListAdapter);
		list.setOnRefreshListener(new OnListRefresh());
		list.setOnItemClickListener(new OnItemListener());
		list.setMode(PullToRefreshBase.Mode.BOTH);

	}

	class OnItemListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Views without a Holder tag are ignored, so only adapter rows open a detail.
			if (view.getTag() != null && view.getTag() instanceof GalleryListAdapter.Holder) {
				GalleryListAdapter.Holder holder = (GalleryListAdapter.Holder) view.getTag();// 打开对应的详情页
				Content itemContent = holder.value;
				handler.openDetailActivity(6, itemContent, mContext);
			}
		}
	}

	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page.setFirstPage();
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The cursor advances before the request; onPostExecute puts it back when nothing
			// comes back.
			page.nextPage();
			refresh();
		}
	}

	public void refresh() {
		// Any earlier task is cancelled before the new one is stored.
		if (task != null) {
			task.cancel();
		}
		task = new Task();
		task.execute();
	}

	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {

			try {
				String str = CisApi.getContentList(item_id, page, rein);

				// If the request fails, listContent is set to null so that old results are not
				// re-applied.
				listContent = JsonParser.parseGetGalleryList(str);
				// If parsing throws, newPage keeps its previous value.
				newPage = JsonParser.parseHomeMainMorePage(str);
			} catch (Exception e) {
				listContent = null;
			}
			return null;

		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			// Ends the pull animation before the rows are applied, whatever the outcome.
			list.onRefreshComplete();
			// A load that brought no rows (a failed request reads as an empty reply) puts the
			// page back, so the next pull-up asks for the same page again.
			if (!SimpleUtils.isNOListNull(listContent)) {
				page.rollBackPage();
			}
			try {
				if (SimpleUtils.isNOListNull(listContent)) {
					// On the first page the adapter is cleared before rows are set, so a pull-down
					// replaces the list; later pages pass rows without clearing.
					if (newPage.getCurrentPage() == 1) {
						if (mAGalleryListAdapter != null) {
							mAGalleryListAdapter.clear();
						}
						mAGalleryListAdapter.setContentList(listContent);
						mAGalleryListAdapter.notifyDataSetChanged();
					} else {
						mAGalleryListAdapter.setContentList(listContent);
						mAGalleryListAdapter.notifyDataSetChanged();
					}

				}
			} catch (Exception e) {
			}

			super.onPostExecute(result);

		}
	}

}
