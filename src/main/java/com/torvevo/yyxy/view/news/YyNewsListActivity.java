/*
 * Builds a tabbed pager whose tabs come from a network category list. onCreate reads the channel
 * type, binds views, then init sets the title and attaches an empty ViewPagerAdapter to the pager
 * and the TabPageIndicator. CategoryTask then fetches and parses the categories off the main
 * thread. When they arrive, it hands them to the adapter and refreshes both adapter and indicator;
 * if none arrive, it shows a toast instead.
 */
package com.torvevo.yyxy.view.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.news.adapter.ViewPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/**
 * The list screen of a channel or home section, opened with the extras "type" (the channel type)
 * and "title". It shows the categories of that type as tabs, one content list per category. The
 * title is the "title" extra, else the channel's name for types 1 to 8.
 */
public class YyNewsListActivity extends BasePopActivity {

	/**
	 * Indexed by type minus 1: type 3 gives category_channel_vod, and type 8 gives the last entry.
	 */
	private static final int[] TYPE_TITLES = { R.string.category_channel_news,
			R.string.category_channel_live, R.string.category_channel_vod,
			R.string.category_channel_baoliao, R.string.category_channel_topic,
			R.string.category_channel_weather, R.string.category_channel_broadcast,
			R.string.category_channel_yummy };

	private int type;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private RelativeLayout progressBarLayout;
	private ViewPagerAdapter adapter;
	private List<Category> categories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yy_news_list);
		// A missing extra gives 0, which matches no entry in TYPE_TITLES, so the title then comes
		// from the "title" extra alone.
		type = getIntent().getIntExtra("type", 0);
		findView();
		// findView must run first, because init uses viewPager and indicator.
		init();
	}

	@Override
	public void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.yy_news_list_indicator);
		viewPager = (ViewPager) findViewById(R.id.yy_news_list_viewpager);
		progressBarLayout = (RelativeLayout) findViewById(R.id.loading_layout);
	}

	@Override
	public void init() {
		super.init();
		String title = getIntent().getStringExtra("title");
		// Example: no "title" extra and type 2 gives the string category_channel_live.
		if (title == null && type >= 1 && type <= TYPE_TITLES.length) {
			title = getString(TYPE_TITLES[type - 1]);
		}
		setTitleText(title);

		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.setType(type);
		// No tabs until CategoryTask delivers the categories.
		viewPager.setAdapter(adapter);
		// The indicator reads its tabs from the pager's adapter, so the adapter must be set on the
		// pager before this call.
		indicator.setViewPager(viewPager);
		new CategoryTask().execute();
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
				// Runs on a background thread; the result is stored in the field categories and
				// read later in onPostExecute on the main thread.
				String json = CisApi.getCateGoryList(type, rein);
				categories = JsonParser.parseGetCategory(json);
			} catch (Exception e) {
				// On any failure the field keeps its previous value (null on the first run), which
				// onPostExecute treats as no data.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progressBarLayout.setVisibility(View.GONE);
			super.onPostExecute(result);
			// A null or empty list both lead to the failure toast and leave the pager with no
			// pages.
			if (categories != null && categories.size() > 0) {
				adapter.setMlistCategories(categories);
				// The adapter is refreshed first because the indicator rebuilds its tabs from the
				// adapter's current pages.
				adapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			} else {
				showToast("数据加载失败");
			}
		}
	}
}
