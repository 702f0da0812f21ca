/*
 * Shows one category's content list with pull-to-refresh at both ends, plus a recommended-items
 * pager that goes above the list once recommendations arrive. The category id and display type
 * come from the fragment arguments "id" and "type". GetContentListTask fetches one JSON reply for
 * the current `page` and parses three things from it: recommendations, list rows and the returned
 * page state, kept in `newPage`. Pulling down resets `page` and pulling up advances it, and both
 * rerun the task. Taps on list rows and on recommended items both go through openContent with the
 * fragment's type.
 */
package com.torvevo.yyxy.view.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.torvevo.yyxy.utils.SimpleUtils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.business.BusinessDetailActivity;
import com.torvevo.yyxy.view.news.adapter.NewsContentBaseAdapter;
import com.torvevo.yyxy.view.news.adapter.RecommendPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ContentFragment extends BaseFragment{
	
	private int categoryId;
	private int type;
	private Context mContext;
	/**
	 * `page` is the page to request next and is changed by the refresh listener; `newPage` is the
	 * page the server reports, and showLayoutDete reads it to decide whether to replace the rows.
	 */
	private Page page=new Page();
	private Page newPage=new Page();
	private LayoutInflater mLayoutInflater;
	private PullToRefreshListView myListView;
	private NewsContentBaseAdapter mAdapter;
	private List<Content> mListContent;
	private RelativeLayout progress,progreessRcommend;
	private CirclePageIndicator mCirclePageIndicator;
	private ViewPager mRconmmedViewPager;
	private RecommendPagerAdapter mRecommendPagerAdapter;
	private List<Content> mRecommedContentList;
	private SparseArray<List<Content>> mSparseArray;
	private int recommend_num=5;
	
	private View relTopRecommed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.fragment_content_list_base_layout, null);
		// findview must run before loadData, because the task reads `categoryId`, and its
		// onPostExecute uses the progress view and adapters created here.
		findview(view);
		loadData();
		initview();
		
		return view;
	}
	
	private void findview(View view) {
		   mContext = getActivity();
			Bundle data=getArguments();
			if(data!=null){
				categoryId=data.getInt("id");
				type=data.getInt("type");
			}
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The recommendation header is inflated on its own and only given to the list adapter
			// in showLayoutDete when recommendations are present.
			relTopRecommed = mLayoutInflater.inflate(R.layout.recommed_top_layout, null);
			myListView = (PullToRefreshListView)view.findViewById(R.id.my_listview_base);
			// BOTH turns on pull-down and pull-up, which feed OnReshPtfListener's first-page and
			// next-page calls.
			myListView.setMode(PullToRefreshBase.Mode.BOTH);
			progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
			mRconmmedViewPager = (ViewPager) relTopRecommed
					.findViewById(R.id.vp_recommend_viewpager);
			mCirclePageIndicator = (CirclePageIndicator) relTopRecommed
					.findViewById(R.id.indicator);
			mRecommendPagerAdapter = new RecommendPagerAdapter(mContext);
			mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
			
			
			mAdapter = new NewsContentBaseAdapter(mContext,type);
			myListView.setAdapter(mAdapter);	
		
	}

	private void loadData(){
		GetContentListTask mGetContentListTask=new GetContentListTask();
		mGetContentListTask.execute();
	}
	
  	private void showLayoutDete() {
		if (SimpleUtils.isNOListNull(mListContent)) {
			// When the server reports page 1, the old rows are removed first, so a pull-down
			// replaces the list instead of adding to stale rows.
			if(newPage.getCurrentPage()==1){
				mAdapter.removeContentList();
				mAdapter.setMlist(mListContent);
			}else{
				mAdapter.setMlist(mListContent);
			}
		}
		// With no recommendations, the pager gets no adapter and the header is never set.
		if (SimpleUtils.isNOListNull(mRecommedContentList)) {
			mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList); 
			mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
			mCirclePageIndicator.setViewPager(mRconmmedViewPager);
			mAdapter.setmTopView(relTopRecommed);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void initview() {
		myListView.setOnRefreshListener(new OnReshPtfListener());
		myListView.setOnItemClickListener(new OnItemListener());
		
	}

	/**
	 * Type 6 opens the business detail screen with the Content as an extra, type 2 opens detail
	 * type 3, and type 1 opens detail type 1.
	 */
	public void openContent(int type,Content content){
		if(type==6){
			Intent intent = new Intent(mContext,
					BusinessDetailActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
		}else if( type==2){
			handler.openDetailActivity(3, content, context);
			
		}else if(type==6){
			handler.openDetailActivity(6, content, context);
		}else if(type==1){
			handler.openDetailActivity(1, content, context);
		}
	}
	
	
	class GetContentListTask extends MyAsyncTask{
		
		@Override
		protected Object doInBackground() {
			// A failed fetch or parse leaves the lists empty, so nothing is shown again.
			mRecommedContentList = null;
			mListContent = null;
			try {
				String jsonString=CisApi.getContentList(categoryId,page,rein);
				mRecommedContentList = JsonParser.parseGetNewsRecommedList(jsonString);
				mListContent = JsonParser.parseGetNewsList(jsonString);
				newPage = JsonParser.parseHomeMainMorePage(jsonString);
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			myListView.onRefreshComplete();
			// A load that brought no rows (a failed request reads as an empty reply) puts the
			// page back, so the next pull-up asks for the same page again.
			if (!SimpleUtils.isNOListNull(mListContent)) {
				page.rollBackPage();
			}
			try {
				showLayoutDete();
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
}

	class OnItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View views, int positin,
				long id) {
			// The row's Content is taken from the adapter view, so the position needs no manual
			// offset for the header.
			Content content=(Content) parent.getItemAtPosition(positin);
			openContent(type, content);
		}
		
	}
	
	public class OnRecommendedClickListener implements View.OnClickListener{

		
		@Override
		public void onClick(View v) {
			// The recommended view carries its Content as its tag, so it is cast back here.
			Content content=(Content) v.getTag();
			openContent(type, content);
		}
		
	}
	
	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down starts over at the first page; the reply's page 1 then makes
			// showLayoutDete clear the old rows.
			page.setFirstPage();
			loadData();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-up moves to the next page before loading; if the reply is empty, onPostExecute
			// steps it back.
			page.nextPage();
			loadData();
		}

		
	}
	
}
