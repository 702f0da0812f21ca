/*
 * Lists the businesses handed over by the map screen and opens the detail screen for a tapped row.
 * In LOCATION mode it parses the JSON passed as jsonData; in POSITION mode it rebuilds the single
 * business from the extras. Each entry is reduced to a Content holding id, title and thumbnail
 * URL, which the search-list adapter shows and the detail screen receives.
 */
package com.torvevo.yyxy.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.business.adapter.BusinessSearchListAdapter;
import com.torvevo.yyxy.view.business.model.BusinessMapPointData;

import java.util.ArrayList;
import java.util.List;

public class BusinessMapListActivity extends BasePopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			System.out.println("BusinessMapListActivity onCreate");

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_business_map_list);

			this.pullToRefreshListView = (PullToRefreshListView) this
					.findViewById(R.id.business_maplist_pull_refersh_listview);
			this.backBtn = (ImageButton) this
					.findViewById(R.id.business_maplist_back_button);

			this.init();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void init() {

		try {
			this.contentAdapter = new BusinessSearchListAdapter(
					getLayoutInflater());
			// The adapter is attached before refresh fills it, so notifyDataSetChanged reaches the
			// list.
			pullToRefreshListView.setAdapter(contentAdapter);
			pullToRefreshListView.setOnItemClickListener(new OnBusinessItemClickListener());

			backBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					BusinessMapListActivity.this.finish();
				}
			});

			this.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 刷新 */
	private void refresh() {
		try {
			// Rebuilt on every call so rows from an earlier call do not linger.
			contentList = new ArrayList<Content>();
			List<BusinessMapPointData> list = new ArrayList<BusinessMapPointData>();
			Bundle bundle = this.getIntent().getExtras();
			String taskType = bundle.getString(BusinessMapActivity.MAP_TASK);

			// A mode other than LOCATION or POSITION leaves the list empty, and the adapter is set
			// to no rows.
			if (taskType.equals(BusinessMapActivity.LOCATION)) {
				// If parsing yields null, the size call below throws, the catch prints it and the
				// adapter is left unchanged.
				String jsonData = bundle.getString("jsonData");
				list = JsonParser
						.parseBusinessMapPointList(jsonData);
			}

			if (taskType.equals(BusinessMapActivity.POSITION)) {
				BusinessMapPointData detailData = new BusinessMapPointData();
				detailData.setLongitude(bundle
						.getDouble(BusinessMapActivity.LONGITUDE));
				detailData.setLatitude(bundle
						.getDouble(BusinessMapActivity.LATITUDE));
				detailData.setTitle(bundle
						.getString(BusinessMapActivity.BUSINESS_TITLE));
				detailData.setAddress(bundle
						.getString(BusinessMapActivity.BUSINESS_ADDRESS));
				detailData.setTelephone(bundle
						.getString(BusinessMapActivity.BUSINESS_TELEPHONE));
				detailData.setId(bundle
						.getInt(BusinessMapActivity.BUSINESS_ID));
				detailData.setThumbURL(bundle.getString("thumbURL"));

				list.add(detailData);
			}

			// Only id, title and thumbnail carry over; address, telephone and coordinates are
			// dropped here.
			for (int i = 0; i < list.size(); i++) {
				Content c = new Content();
				c.setId(list.get(i).getId());
				c.setTitle(list.get(i).getTitle());
				c.setImg_url(list.get(i).getThumbURL());

				contentList.add(c);
			}

			contentAdapter.setContentList(contentList);
			contentAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class OnBusinessItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View container,
				int position, long id) {

			// Reading the item through the parent's adapter keeps position in step with any header
			// rows that the pull-to-refresh list adds.
			Content c = (Content) parent.getAdapter().getItem(position);
			startDetailActivity(c);
		}
	}

	/**
	 * The detail screen gets only the Content built in refresh, so it sees the id, title and
	 * thumbnail URL.
	 */
	private void startDetailActivity(Content content) {

		Intent intent = new Intent(this, BusinessDetailActivity.class);
		intent.putExtra("content", content);
		startActivity(intent);
	}

	private ImageButton backBtn;
	private PullToRefreshListView pullToRefreshListView;
	private BusinessSearchListAdapter contentAdapter;
	private ArrayList<Content> contentList;

}
