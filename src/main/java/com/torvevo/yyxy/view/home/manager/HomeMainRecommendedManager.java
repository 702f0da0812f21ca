/*
 * Wraps the auto-sliding recommended banner. The constructor inflates the pager layout and binds
 * its circle indicator. setRecommendedList installs a new adapter for each list, and refresh and
 * stop pass straight through to the AutoSlipViewPager.
 */
package com.torvevo.yyxy.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.home.adapter.HomeRecommendedAdapter;
import com.torvevo.yyxy.widget.AutoSlipViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeMainRecommendedManager implements ImageLoaderInterface{

	private RelativeLayout recommendedLayout = null;
	private LayoutInflater inflater = null;
	private AutoSlipViewPager viewPager = null;
	private CirclePageIndicator indicator = null;
	private HomeRecommendedAdapter adapter = null;
	private Context context = null;
	
	public HomeMainRecommendedManager(LayoutInflater _inflater,Context _context){
		context = _context;
		inflater = _inflater;
		recommendedLayout = (RelativeLayout) inflater.inflate(R.layout.include_recommended_viewpager, null);
		indicator = (CirclePageIndicator) recommendedLayout.findViewById(R.id.recommended_indicator);
		viewPager = (AutoSlipViewPager) recommendedLayout.findViewById(R.id.recommended_viewpager);
		viewPager.bindIndicator(indicator);
	}

	public RelativeLayout getRecommendedLayout(){
		return recommendedLayout;
	}
	
	public void setRecommendedList(ArrayList<Content> contentList){
		// A null list becomes an empty one, so the adapter and the page limit always get a list.
		if(contentList==null){
			contentList = new ArrayList<Content>();
		}
		// Each call builds a new adapter that replaces the old one instead of updating it.
		adapter = new HomeRecommendedAdapter(inflater,context);
		adapter.setContentList(contentList);
		viewPager.setAdapter(adapter);
		// The offscreen limit equals the item count, so with 5 items every page stays loaded while
		// sliding.
		viewPager.setOffscreenPageLimit(contentList.size());
	}
	
	public void refresh(){
		if(viewPager!=null){
			viewPager.refresh();
		}
	}
	
	public void stop(){
		if(viewPager!=null){
			viewPager.stop();
		}
	}
}
