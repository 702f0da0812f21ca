/*
 * Hosts the vote screen: a tab strip over a pager, with one tab per vote category fetched from the
 * server. On creation it binds the views, wires the back button to close the activity, attaches an
 * empty pager adapter and starts the category load. When the categories arrive they are handed to
 * the adapter, and both the pager and the tab indicator are refreshed. An empty or failed load
 * leaves no tabs and shows a toast. Each tab's page is a ResearchContentFragment that receives its
 * category id as an argument.
 */
package com.torvevo.yyxy.view.vote;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.widget.LinearLayoutNestViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class VoteMainActivity extends BasePopActivity {
	Rein rein;
	Context context;
	private ViewPagerAdapter adapter;
	private TabPageIndicator indicator;
	private RelativeLayout progressBarLayout;
	private List<Category> categories;
	private CategoryTask categoryTask;
	private ImageButton back;
	private TextView title;
	protected LinearLayoutNestViewPager nestViewPager;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_research);
		// findView must run before init, because init uses the views it looks up.
		findView();
		init();
	}

	@Override
	public void findView() {
		super.findView();
		back = (ImageButton) findViewById(R.id.activity_back_button);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		progressBarLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		indicator = (TabPageIndicator) findViewById(R.id.fragment_main_indicator);
		viewPager = (ViewPager) findViewById(R.id.fragment_main_viewpager);
	}

	@Override
	public void init() {
		super.init();
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		context = this;
		title.setText("投票");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VoteMainActivity.this.finish();
			}
		});

		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);

		loadNewsCategory();
	}

	private void loadNewsCategory() {
		categoryTask = new CategoryTask();
		categoryTask.execute();
	}

	class CategoryTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			progressBarLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String jsionString = CisApi.getVoteCategory(rein);
				// An exception here leaves categories null, and onPostExecute treats that as a
				// failed load.
				categories = JsonParser.parseGetCategory(jsionString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progressBarLayout.setVisibility(View.GONE);
			super.onPostExecute(result);
			if (categories != null && categories.size() > 0) {
				adapter.setCategoryList(categories);
				adapter.notifyDataSetChanged();
				// The indicator is refreshed separately from the pager adapter, so its tabs are
				// rebuilt from the new category titles.
				indicator.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_LONG).show();
			}

		}
	}

	class ViewPagerAdapter extends FragmentStatePagerAdapter {

		private List<Category> categoryList;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryList.get(position).getTitle();
		}

		@Override
		public int getCount() {
			// Returns 0 until categories are set, so the pager asks for no titles or fragments
			// before then; getPageTitle and getItem depend on this because they do not check for
			// null.
			return categoryList != null ? categoryList.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			int categoryId = categoryList.get(position).getId();
			// FragmentStatePagerAdapter can call this again for a position whose fragment it
			// dropped, so each call builds a new fragment from the category id.
			Fragment f = new ResearchContentFragment();
			Bundle data = new Bundle();
			data.putInt("categoryId", categoryId);
			f.setArguments(data);
			return f;
		}
	}
}
