/*
 * Hosts the history screen: a view pager whose pages come from ViewPagerHistoryAdapter, filled
 * with a category list built in a background Task. findView must run first because it creates the
 * adapter that init attaches to the pager and that the task later updates. The tab indicator is
 * hidden but still bound to the pager, so it can be refreshed together with the adapter.
 */
package com.torvevo.yyxy.view.histroy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.histroy.dapter.ViewPagerHistoryAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BasePopActivity {

	private List<Category>				mList;
	private ViewPagerHistoryAdapter  	mViewPagerAdapter;
	private ViewPager 					mViewPager;
	private TabPageIndicator    		mIndicator;
	private RelativeLayout 				progress;
	private Context                     mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findView();
		loadDate();
		init();
	}
	
	@Override
	protected void findView() {
		super.findView();
		progress 		= 	(RelativeLayout) findViewById(R.id.loading_layout);
		mIndicator 		= 	(TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		mIndicator.setVisibility(View.GONE);
		mViewPager 		=   (ViewPager) findViewById(R.id.base_viewpager);
		// Created with the support fragment manager and left empty until the task supplies
		// categories.
		mViewPagerAdapter = new ViewPagerHistoryAdapter(getSupportFragmentManager());

	}

	private void loadDate() {
		new Task().execute();
	}

	@Override
	protected void init() {
		setTitleText("历史记录");
		mViewPager.setAdapter(mViewPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		super.init();
	}
	


	/**
	 * 获取所有分类信息任务
	 * 
	 */
	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// A single fixed "新闻" category with id 1. The fragment maps id 1 to history of
				// type ids 0, 6 and 1.
				mList = new ArrayList<Category>();
			        Category newscategory   = new Category();
			        newscategory.setTitle("新闻");
			        newscategory.setId(1);
			        mList.add(newscategory);//新闻
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try{
			// Hides the spinner, then gives the categories to the pager adapter and refreshes the
			// indicator so it matches the new page count; any exception here is swallowed.
			progress.setVisibility(View.GONE);
			if (mList != null ) {
				mViewPagerAdapter.setMlistCategories(mList);
				mViewPagerAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			}
			}catch (Exception e){
				
			}
			super.onPostExecute(result);
		}

	}

	
}
