/*
 * Shows the favourites screen as a ViewPager of category tabs with the tab strip hidden. findView
 * runs once in onCreate to bind the views and hand the edit button to the pager adapter. Every
 * onResume starts Task and then reattaches the adapter in init. Task builds a one-entry category
 * list, titled 视频 with id 13, and its onPostExecute gives that list to the adapter and refreshes
 * the pager and the indicator.
 */
package com.torvevo.yyxy.view.mycollect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.mycollect.adpter.ViewPagerCollectAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BasePopActivity {
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private List<Category> mList;
	private ViewPagerCollectAdapter mViewPagerAdapter;
	private Context mContext;
	private RelativeLayout progress;
	private Button btnEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findView();
	}

	@Override
	protected void onResume() {

		// The task runs asynchronously, so init attaches the adapter before the category list
		// arrives, and the list is rebuilt on every resume.
		loadDate();
		init();
		super.onResume();

	}

	private void loadDate() {
		new Task().execute();
	}

	@Override
	protected void findView() {
		mContext = this;
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mIndicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		mIndicator.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		btnEdit = (Button) findViewById(R.id.btn_edit);
		mViewPagerAdapter = new ViewPagerCollectAdapter(
				getSupportFragmentManager());
		mViewPagerAdapter.setBtnEdit(btnEdit);

	}

	@Override
	protected void init() {
		setTitleText("我的收藏");
		mViewPager.setAdapter(mViewPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		super.init();
	}

	class Task extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				mList = new ArrayList<Category>();
				Category viodieContent = new Category();
				viodieContent.setTitle("视频");
				// Id 13 is the category value that ContentCollectFragment's loader reads from
				// FavoriteHandler.
				viodieContent.setId(13);
				mList.add(viodieContent);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			try {
				// The loading view is hidden before the list is applied, and any exception in this
				// step is ignored.
				progress.setVisibility(View.GONE);
				if (mList != null) {
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}

	}
}
