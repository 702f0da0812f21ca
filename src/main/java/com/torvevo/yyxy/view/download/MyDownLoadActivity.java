/*
 * Hosts two tabs in a ViewPager with a tab indicator: downloads in progress and finished
 * downloads. getCategoriesList builds two Category entries whose ids, 10000 and 20000, tell
 * getItem which fragment to create. The adapter stays empty until that list is set. The activity
 * keeps a reference to the finished-downloads fragment so that selecting the second tab reloads
 * it. Umeng statistics are reported from onResume and onPause.
 */
package com.torvevo.yyxy.view.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Category;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************
 * 	the MyDownLoadActivity class is used for <p> that is a class of download
 ******************************************************************************/
public class MyDownLoadActivity extends FragmentActivity{
	
	private MyDownLoadActivity mContext;
	private ImageButton ivBtnBack;
	private TextView title,edit;
	/**
	 * Assigned in getItem for a new page and in instantiateItem for a restored one.
	 */
	private DownloadedFragment downloadedFragment; //当前的已下载页面实例，切换到该页时用于刷新
	//--------ViewPagerIndicator-----------//
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	//------------------------------------//
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back button's listener uses this reference to finish the activity.
		mContext = this;
		
		setContentView(R.layout.activity_download);
		
		ivBtnBack = (ImageButton)findViewById(R.id.activity_back_button);
		ivBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});
		
		//----------标题设置---------//
		title=(TextView)findViewById(R.id.activity_title_text_view);
		title.setText("我的缓存");
		//--------------------------//
		
		//----------ViewPagerIndicator----------//
		indicator=(TabPageIndicator)findViewById(R.id.activity_download_indicator);
		indicator.setOnPageChangeListener(new OnTabPageChangeListener());
		viewPager=(ViewPager)findViewById(R.id.activity_download_viewpager);
		adapter=new ViewPagerAdapter(getSupportFragmentManager());
		// The adapter has no categories yet, so its count is zero until getCategoriesList supplies
		// them.
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		//--------------------------------------//
		
		getCategoriesList();
	}
	
	/**
	 * 使umeng统计切实有效
	 */
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计,与onPause同步进行统计
		MobclickAgent.onResume(this);  
	}
	/**
	 * 使umeng统计切实有效
	 */
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);  
	}
	
	class ViewPagerAdapter extends FragmentStatePagerAdapter{
		private List<Category> categoryList;
		
		public ViewPagerAdapter(FragmentManager fm){
			super(fm);
		}
		/**
		 * 设置分类集合
		 * @param categoryList
		 */
		public void setCategoryList(List<Category> categoryList) {this.categoryList = categoryList;}

		@Override
		public int getCount() {
			// Reports no pages while the category list is unset.
			return categoryList!=null?categoryList.size():0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryList!=null?categoryList.get(position).getTitle():"";
		}
		
		@Override
		public Fragment getItem(int position) {
			// The id chooses the fragment: 10000 gives the downloading list and 20000 gives the
			// downloaded list. Any other id returns null.
			int id=categoryList.get(position).getId();
			Fragment fragment = null;
			if(id==10000){
				fragment=new DownloadingFragment();
			}else if(id==20000){
				// The field is set here for a new page; instantiateItem also sets it for a page
				// restored from saved state.
				downloadedFragment = new DownloadedFragment();
				fragment=downloadedFragment;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The check is by type, not by position, so the reference tracks whichever page
			// instance is actually attached.
			Object item = super.instantiateItem(container, position);
			if(item instanceof DownloadedFragment){
				downloadedFragment = (DownloadedFragment) item;
			}
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 不销毁页面
		}

	}
	
	class OnTabPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		/**
		 * 当切换到另外一个fragment是及时更新显示我的已下载的信息
		 */
		@Override
		public void onPageSelected(int position) {
			
			// Position 1 is the downloaded tab because getCategoriesList adds the downloading
			// category first.
			if(position==1&&downloadedFragment!=null){
				downloadedFragment.loadData();
			}
		}
		
	}
	
	private void getCategoriesList(){
		// Insertion order sets tab order: index 0 is downloading and index 1 is downloaded, which
		// is what onPageSelected relies on.
		List<Category> categories_download=new ArrayList<Category>();
		
		Category cloaded=new Category();
		Category cloading=new Category();
		cloading.setTitle("正在下载");
		cloading.setId(10000);
		cloaded.setTitle("已经下载");
		cloaded.setId(20000);
		categories_download.add(cloading);
		categories_download.add(cloaded);
		
		// The adapter and the indicator are both notified, so the pages and the tab labels are
		// built from the new list.
		adapter.setCategoryList(categories_download);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}
}
