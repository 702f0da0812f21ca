/*
 * Shows a business's images as a swipeable gallery, opening on the picture whose position comes as
 * "imgIndex" (default 0). The BusinessContent extra "content" supplies the URL list for the pager
 * adapter and the title. The adapter is built before the layout is inflated, and init then needs
 * both the views from findView and that adapter.
 */
package com.torvevo.yyxy.view.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.BusinessContent;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.business.adapter.BusinessDetailImagePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * @类名: BusinessDetailImageActivity.java
 * @描述: 商家详情图片Activity
 */
public class BusinessDetailImageActivity extends BasePopActivity {

	private int index;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private BusinessDetailImagePagerAdapter adapter;
	private BusinessContent content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getIntent().getIntExtra("imgIndex",0);
		content = (BusinessContent) getIntent().getSerializableExtra("content");
		// The "content" extra must be present, since its URL list is read at once.
		adapter = new BusinessDetailImagePagerAdapter(getLayoutInflater(), content.getImgUrlList());
		setContentView(R.layout.activity_business_detail_image);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		viewPager = (ViewPager) findViewById(R.id.business_detail_img_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.business_detail_img_indicator);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText(content.getTitle());
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The indicator is attached only after the pager has its adapter, so it knows the page
		// count. setCurrentItem then moves the pager to the tapped image.
		indicator.setViewPager(viewPager);
		indicator.notifyDataSetChanged();
		indicator.setCurrentItem(index);
	}



}
