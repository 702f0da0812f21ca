/*
 * Turns a driving route search result into one white, padded text view per route plan, showing the
 * trip time in minutes and the distance in kilometres. setDrivingResult rebuilds the view list
 * each time it is called, and destroyItem detaches those views from the pager container.
 */
package com.torvevo.yyxy.view.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKRoutePlan;
import com.torvevo.yyxy.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessRouteDrivingTextAdapter extends PagerAdapter {
	private List<TextView> viewList = null;
	private MKDrivingRouteResult drivingResult;
	private Context context;
	
	public BusinessRouteDrivingTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * viewList is created before the loop because createTextView adds nothing while it is null.
	 */
	public void setDrivingResult(MKDrivingRouteResult value) {
		drivingResult = value;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < drivingResult.getNumPlan(); i ++) {
			createTextView(drivingResult.getPlan(i));
		}
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (viewList != null && position < viewList.size()) {
			container.removeView(viewList.get(position));
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	private void createTextView(MKRoutePlan plan) {
		if (viewList != null) {
			// Both values use integer division and are truncated; for example, a distance of 12500
			// gives 12 and a time of 1530 gives 25.
			int distance = plan.getDistance()/1000;
			int time = plan.getTime()/60;
			String info = "行车距离\n" + time + "分钟/" + distance + "公里";
			LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			TextView t = new TextView(this.context);
			t.setBackgroundColor(this.context.getResources().getColor(R.color.white));
			t.setPadding(10, 10, 10, 10);
			t.setLayoutParams(layoutParams);
			t.setText(info);
			viewList.add(t);
		}
	}

}
