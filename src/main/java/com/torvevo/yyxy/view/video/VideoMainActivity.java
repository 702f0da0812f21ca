/*
 * Tab-style video screen: onCreate inflates the tab layout, findView then looks up the tab
 * indicator and pager, and only after that does init set the title, so init can rely on the views.
 */
package com.torvevo.yyxy.view.video;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.viewpagerindicator.TabPageIndicator;

public class VideoMainActivity extends BasePopActivity {

	private TabPageIndicator indicator;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		
		findView();
		init();
	}
	
	@Override
	public void findView() {
		super.findView();
		
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
	}
	
	@Override
	public void init() {
		super.init();
		
		setTitleText("视频");
	}

	
}
