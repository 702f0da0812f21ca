/*
 * Turns a Baidu route-search result into one white, full-size TextView page per route plan for a
 * ViewPager. One of the three setters records the route type in currentType and keeps the result.
 * It then rebuilds viewList by calling a createTextView overload for each plan, and getCount later
 * reads the plan count from the same stored result. Transit pages also carry a BusDetail tag and a
 * click listener that opens BusinessBusRouteDetailActivity with the numbered step list. After
 * clear drops the pages, instantiateItem returns null.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.business.BusinessBusRouteDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessTextAdapter extends PagerAdapter {
	private Context context;
	private List<TextView> viewList = null;
	/**
	 * 1 means driving, 2 transit and 3 walking; any other value, including the initial 0, makes
	 * getCount return 0.
	 */
	private int currentType;
	private MKDrivingRouteResult drivingResult;
	private MKTransitRouteResult transitResult;
	private MKWalkingRouteResult walkingResult;

	public BusinessTextAdapter(Context context) {
		this.context = context;
	}

	public void setDrivingResult(MKDrivingRouteResult result) {
		// currentType and the result field are set before the loop because createTextView reads
		// both to choose the title format and the taxi price.
		currentType = 1;
		drivingResult = result;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < drivingResult.getNumPlan(); i++) {
			createTextView(drivingResult.getPlan(i));
		}

	}

	public void setTransitResult(MKTransitRouteResult result) {
		currentType = 2;
		transitResult = result;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < transitResult.getNumPlan(); i++) {
			createTextView(transitResult.getPlan(i));
		}
	}

	public void setWalkingResult(MKWalkingRouteResult result) {
		currentType = 3;
		walkingResult = result;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < walkingResult.getNumPlan(); i++) {
			createTextView(walkingResult.getPlan(i));
		}
	}

	@Override
	public int getCount() {

		int count = 0;
		switch (currentType) {
		case 1:
			count = drivingResult.getNumPlan();
			break;
		case 2:
			count = transitResult.getNumPlan();
			break;
		case 3:
			count = walkingResult.getNumPlan();
			break;
		}

		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the TextView itself as the page key, so an identity comparison
		// is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The size check avoids an index error when viewList was rebuilt to a shorter list than
		// the pager still shows.
		if (viewList != null && position < viewList.size())
			container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (viewList == null) {
			return null;
		}
		TextView child = viewList.get(position);
		container.addView(child);
		return child;
	}

	private void createTextView(MKRoutePlan plan) {
		if (viewList == null) {
			return;
		}
		String title = "";
		// Integer arithmetic before the final division keeps two truncated decimals: a distance of
		// 12345 gives 1234500, then 1234, then 12.34 kilometres. The time division also truncates,
		// so 1250 becomes 20 minutes.
		double distance = plan.getDistance() * 100 / 1000 / 100.0;
		int time = plan.getTime() / 60;
		if (currentType == 1) {
			int money = drivingResult.getTaxiPrice();
			title = "行车距离\n" + time + "分钟/" + distance + "公里";
		}
		if (currentType == 3) {
			int money = walkingResult.getTaxiPrice();
			title = "步行距离\n" + time + "分钟/" + distance + "公里/打车约" + money + "元";
		}
		
		LayoutParams lyParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView text = new TextView(context);
		text.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
		text.setPadding(10, 10, 10, 10);
		text.setLayoutParams(lyParams);
		text.setText(title);

		viewList.add(text);
	}

	private void createTextView(MKTransitRoutePlan plan) {
		if (viewList == null) {
			return;
		}

		String title;
		double distance = plan.getDistance() * 100 / 1000 / 100.0;
		int time = plan.getTime() / 60;
		int money = transitResult.getTaxiPrice();
		title = plan.getContent() + "( 距离" + distance + "公里/" + time
				+ "分钟/打车约" + money + "元  )";
		title += "\n\n点击查看详细";
		
		String result = "";
		int index = -2;
		int subwayIndex = 0, lineIndex = 0;
		int start_index = 0;
		// Interleave the walking routes and transit lines into numbered steps
		while (subwayIndex < plan.getNumRoute()
				|| lineIndex < plan.getNumLines()) {

			if (subwayIndex < plan.getNumRoute()) {
				index++;
				if (index == plan.getRoute(subwayIndex).getIndex()) {
					++start_index;
					result += start_index + "、" + plan.getRoute(subwayIndex).getTip() + "\n";
					subwayIndex++;
				}
			}

			if (lineIndex < plan.getNumLines()) {
				++start_index;
				result += start_index + "、" + plan.getLine(lineIndex).getTip() + "\n";
				lineIndex++;
			}
		}
		
		// The tag keeps the plan summary and the numbered steps for OnBusClickListener, while the
		// page itself shows only the title.
		BusDetail detail = new BusDetail();
		detail.title = plan.getContent();
		detail.detail = result;
		
		System.out.println(title + result);

		LayoutParams lyParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView text = new TextView(context);
		text.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
		text.setPadding(10, 10, 10, 10);
		text.setLayoutParams(lyParams);
		text.setText(title);
		text.setTag(detail);
		text.setOnClickListener(new OnBusClickListener());
		
		viewList.add(text);
	}

	public void clear() {
		if (viewList != null)
			viewList.removeAll(viewList);
		viewList = null;
	}
	
	class BusDetail{
		public String title = "";
		public String detail = "";
	}
	
	/**
	 * Reads the BusDetail tag of the tapped page and starts the detail activity with it as the
	 * "title" and "detail" extras. A page without a tag does nothing, and any exception is
	 * printed.
	 */
	class OnBusClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			try {
				BusDetail detail = (BusDetail)v.getTag();
				if(detail != null){
					Intent i = new Intent(context, BusinessBusRouteDetailActivity.class);
					i.putExtra("title", detail.title);
					i.putExtra("detail", detail.detail);
					
					context.startActivity(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
