/*
 * Checks the route screen for each travel way between the fix and business 601. page reads the
 * single page of the result pager. The transit page opens a list of steps.
 */
package com.torvevo.yyxy.view.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;

public class BusinessRouteActivityTest extends AppTest {

	static String page(Activity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.business_route_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		return ((TextView) pager.getChildAt(0)).getText().toString();
	}

	@Test
	public void routeShowsEachWayAndTheTransitSteps() {
		// the extras BusinessMapActivity.showRoute puts: the fix and the business 601
		Activity a = Robolectric.buildActivity(BusinessRouteActivity.class, new Intent()
				.putExtra("startLatitude", 31.87).putExtra("startLongitude", 120.55)
				.putExtra("endLatitude", 31.8712).putExtra("endLongitude", 120.5518)).setup().get();
		settle(300);
		// Driving this 0.21 km route rounds to 0 minutes.
		assertEquals("行车距离\n0分钟/0.21公里", page(a));

		a.findViewById(R.id.business_route_walking).performClick();
		settle(300);
		assertEquals("步行距离\n3分钟/0.21公里/打车约10元", page(a));

		a.findViewById(R.id.business_route_transit).performClick();
		settle(300);
		assertTrue(page(a).startsWith("步行( 距离0.21公里/3分钟/打车约10元  )"));
		((ViewPager) a.findViewById(R.id.business_route_viewpager)).getChildAt(0).performClick();
		Intent steps = shadowOf(a).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(BusinessBusRouteDetailActivity.class, steps).setup().get();
		assertEquals("步行", ((TextView) detail.findViewById(R.id.business_bus_route_detail_title)).getText().toString());
		assertEquals("1、从起点步行约216米到达终点\n",
				((TextView) detail.findViewById(R.id.business_bus_route_detail_detail)).getText().toString());
	}
}
