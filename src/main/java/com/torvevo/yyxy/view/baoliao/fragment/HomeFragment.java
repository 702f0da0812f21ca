/*
 * Shows a strip of category tabs fetched from the server, with one ContentListFragment per
 * category inside a ViewPager. CategoryTask fetches and parses the category list on a background
 * thread into the categoryList field. On the UI thread it then hands the list to ViewPagerAdapter
 * and refreshes both the pager and the indicator. The reload button appears after a failure or an
 * empty result and starts a new task. seletTabPosition is written by the page listener and read by
 * getView, so the selected tab's title is drawn in red.
 */
package com.torvevo.yyxy.view.baoliao.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.view.baoliao.ContentListFragment;
import com.torvevo.yyxy.view.baoliao.bean.Category;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.viewpagerindicator.IconViewItemPagerAdapter;
import com.viewpagerindicator.TabPageViewIndicator;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvTitle;
	private ViewPager pager;
	private List<Category> categoryList;
	private TabPageViewIndicator indicator;
	private ViewPagerAdapter adapter;
	private ImageButton homeBtn;
	private Button reloadBtn;
	private RelativeLayout loadingLayout;
	private LayoutInflater mInflater; // 创建tab使用
	private int seletTabPosition = 0;
	private int screenWidthItem = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_baoliao_home, null);

		findView(v);

		initView();

		return v;
	}

	private void findView(View v) {
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Each tab is a third of the screen wide. For example, a 1080 px screen gives 360 px tabs,
		// and integer division drops any remainder.
		screenWidthItem = screenWidth / 3;
		homeBtn = (ImageButton) v.findViewById(R.id.activity_back_button);
		reloadBtn = (Button) v.findViewById(R.id.reload_button);
		pager = (ViewPager) v.findViewById(R.id.index_pager);
		indicator = (TabPageViewIndicator) v.findViewById(R.id.index_indicator);
		loadingLayout = (RelativeLayout) v.findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.GONE);
		tvTitle = (TextView) v.findViewById(R.id.activity_title_text_view);
		tvTitle.setText("乐音快拍");
	}

	private void initView() {
		homeBtn.setOnClickListener(this);
		reloadBtn.setOnClickListener(this);

		adapter = new ViewPagerAdapter(getChildFragmentManager());

		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

		// The task starts after the adapter is attached. The pager therefore shows zero pages
		// until a result arrives.
		new CategoryTask().execute();

		indicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// Both adapters are told to refresh so the tab titles are redrawn, turning
						// the new selection red and the others black.
						seletTabPosition = position;
						adapter.notifyDataSetChanged();
						indicator.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v == homeBtn) {
			getActivity().finish();
		} else if (v == reloadBtn) {
			// Each press starts a new task, and every task writes the shared categoryList field.
			new CategoryTask().execute();
		}
	}

	class CategoryTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected void onPreExecute() {
			reloadBtn.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				// Cancellation is checked only once, before the request is made.
				if (isCancelled()) {
					result = TaskResult.CANCEL;
				} else {
					String json = HttpUtils
							.getContent("http://media.example:8080/mms4.4.3/disclose/listCategoryByParentId.jspa?");
					// Written from the background thread and read in onPostExecute, which runs
					// after doInBackground returns.
					categoryList = JsonParser.parseCategoryList(json);
					result = TaskResult.OK;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			// The spinner is hidden in every case. OK with a non-empty list fills the pager. OK
			// with a null or empty list, and FAILED, each show a toast and the reload button.
			// CANCEL changes nothing further. Any exception thrown while handling the result also
			// brings back the reload button.
			try {
				loadingLayout.setVisibility(View.GONE);
				super.onPostExecute(result);
				if (!isCancelled()) {
					switch (result) {
					case OK:
						if (categoryList != null && categoryList.size() > 0) {
							adapter.setCategoryList(categoryList);
							adapter.notifyDataSetChanged();
							indicator.notifyDataSetChanged();
							reloadBtn.setVisibility(View.GONE);
						} else {
							showToast("暂时无法获取数据");
							reloadBtn.setVisibility(View.VISIBLE);
						}
						break;
					case FAILED:
						showToast("获取分类失败");
						reloadBtn.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取分类失败");
				reloadBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	class ViewPagerAdapter extends FragmentPagerAdapter implements
			IconViewItemPagerAdapter {

		private List<Category> categoryList;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}

		@Override
		public int getCount() {
			// Stays zero until setCategoryList runs, so getItem and getView are not asked for
			// positions before data exists.
			return (categoryList != null ? categoryList.size() : 0);
		}

		@Override
		public Fragment getItem(int position) {
			// Only the first category's page is flagged as the home page.
			String categoryId = categoryList.get(position).getId();
			ContentListFragment fragment = new ContentListFragment();
			Bundle data = new Bundle();
			data.putString("categoryId", categoryId);
			data.putBoolean("isHomePage", position == 0);
			fragment.setArguments(data);
			return fragment;
		}

		/**
		 * A new tab view is inflated on each call. Its width is fixed to screenWidthItem, and its
		 * colour depends on whether index matches seletTabPosition.
		 */
		@Override
		public View getView(int index) {
			View view = mInflater.inflate(
					R.layout.baoliao_home_tab_addview_list_item, null);

			RelativeLayout relTab = (RelativeLayout) view
					.findViewById(R.id.rel_tab_top);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidthItem,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			relTab.setLayoutParams(params);

			String title = categoryList.get(index).getName();
			TextView tvTabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
			tvTabTitle.setText(title);
			if (index == seletTabPosition) {
				tvTabTitle.setTextColor(getResources().getColor(R.color.mian_title_red));
			} else {
				tvTabTitle.setTextColor(getResources().getColor(R.color.black));
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {

		}
	}
}
