/*
 * Lists interview broadcasts as three swipeable tabs: now live, upcoming and replay, in that fixed
 * order. onCreate calls findView, which builds the category list and an empty adapter, then init.
 * init wires the back button and attaches the adapter to the pager and indicator. Only then does
 * it supply the categories and refresh both so the tabs appear.
 */
package com.torvevo.yyxy.view.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Category;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.chat.adatper.ViewPagerAdapter;
import com.torvevo.yyxy.widget.MyViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 访谈直播列表
 */
public class ChatLiveListActivity extends BasePopActivity {
	private ViewPagerAdapter mViewPagerAdapter;
	private List<Category> mListCategory;
	private TabPageIndicator indicator;
	private MyViewPager viewPager;
	private ImageView backBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		findView();
		init();
	}
	@Override
	protected void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		viewPager = (MyViewPager) findViewById(R.id.base_viewpager);
		backBtn = (ImageView) findViewById(R.id.pre_backvideo);
		mListCategory = new ArrayList<Category>();
		Category live=new Category();
		live.setTitle("正在直播");
		Category preview = new Category();
		preview.setTitle("直播预告");
		Category replay = new Category();
		replay.setTitle("直播回顾");
		mListCategory.add(live);
		mListCategory.add(preview);
		mListCategory.add(replay);
		// Created without data; the categories are handed over in init.
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
	}
	
	@Override
	protected void init() {
		super.init();
		setTitleText("访谈直播");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		viewPager.setAdapter(mViewPagerAdapter);
		indicator.setViewPager(viewPager);
		// The categories arrive after setAdapter and setViewPager, which is why both the adapter
		// and the indicator are told to refresh next.
		mViewPagerAdapter.setMlistCategories(mListCategory);
		mViewPagerAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

}
