/*
 * Tests the business map in the two modes chosen by the mapTask extra. Position mode marks one
 * business from the detail page's extras. Location mode loads the businesses near the current fix
 * and offers their list and a keyword search. Markers are read as the map's child views, with
 * markers picking the clickable ImageButtons. startedFrom checks the next started intent and
 * returns it, so it can launch the following screen.
 */
package com.torvevo.yyxy.view.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.MapTest;
import com.torvevo.yyxy.bean.Content;

public class BusinessMapActivityTest extends MapTest {

	/** The business markers on the map (the own position's mark has no click listener). */
	static List<View> markers(Activity a) {
		ViewGroup map = (ViewGroup) a.findViewById(R.id.business_map);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof ImageButton && map.getChildAt(i).hasOnClickListeners()) {
				out.add(map.getChildAt(i));
			}
		}
		return out;
	}

	/** Location mode, as started by name, once the businesses near the fix are in. */
	static Activity nearby() {
		Activity a = Robolectric.buildActivity(BusinessMapActivity.class, new Intent().putExtra("mapTask", "location")).setup().get();
		until(() -> loaded(a));
		return a;
	}

	static Intent startedFrom(Activity a, Class<?> next) {
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(next.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void positionModeShowsTheBusinessAndGoOpensTheRouteFromTheFix() {
		// the extras the detail page's "go" puts
		Activity a = Robolectric.buildActivity(BusinessMapActivity.class, new Intent()
				.putExtra("mapTask", "position").putExtra("latitude", 31.8712).putExtra("longitude", 120.5518)
				.putExtra("businessTitle", "港城大酒店").putExtra("businessTelephone", "0512-58680001")
				.putExtra("businessAddress", "张家港市人民中路1号").putExtra("businessId", 601)).setup().get();
		// Position mode shows one marker and hides the list button.
		assertEquals(1, markers(a).size());
		assertEquals("港城大酒店", ((TextView) a.findViewById(R.id.business_map_pop_title_text)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.business_list_show_button).getVisibility());
		// The map's second child holds the pop-up with the business title; tapping the marker
		// hides it.
		View pop = ((ViewGroup) a.findViewById(R.id.business_map)).getChildAt(1);
		markers(a).get(0).performClick();
		assertEquals(View.GONE, pop.getVisibility());

		a.findViewById(R.id.business_map_go_btn).performClick();
		settle(300);
		// The route starts at the fix, 31.87, 120.55, and ends at the business.
		Intent route = startedFrom(a, BusinessRouteActivity.class);
		assertEquals(31.87, route.getDoubleExtra("startLatitude", 0), 1e-9);
		assertEquals(120.55, route.getDoubleExtra("startLongitude", 0), 1e-9);
		assertEquals(31.8712, route.getDoubleExtra("endLatitude", 0), 1e-9);
		// back from the route, go again: the route still ends at the business, not at the fix
		a.findViewById(R.id.business_map_go_btn).performClick();
		settle(300);
		route = startedFrom(a, BusinessRouteActivity.class);
		assertEquals(31.87, route.getDoubleExtra("startLatitude", 0), 1e-9);
		assertEquals(31.8712, route.getDoubleExtra("endLatitude", 0), 1e-9);
	}

	@Test
	public void locationModeShowsTheBusinessesWithin500mAndTheirList() {
		Activity a = nearby();
		// Two businesses are near the default fix, and the map's first overlay is a
		// GraphicsOverlay.
		assertEquals(2, markers(a).size());
		assertTrue(((com.baidu.mapapi.map.MapView) a.findViewById(R.id.business_map)).getOverlays().get(0) instanceof GraphicsOverlay);
		// Tapping the second marker fills the pop-up with that business.
		markers(a).get(1).performClick();
		assertEquals("沙洲湖咖啡馆", ((TextView) a.findViewById(R.id.business_map_pop_title_text)).getText().toString());

		a.findViewById(R.id.business_list_show_button).performClick();
		Activity list = Robolectric.buildActivity(BusinessMapListActivity.class,
				startedFrom(a, BusinessMapListActivity.class)).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.business_maplist_pull_refersh_listview)).getRefreshableView();
		// Position 0 holds no entry, so two businesses are listed, and position 2, the second,
		// opens 602.
		assertEquals(2, rows.getAdapter().getCount() - 1);
		rows.performItemClick(null, 2, 0);
		Content c = (Content) startedFrom(list, BusinessDetailActivity.class).getSerializableExtra("content");
		assertEquals(602, c.getId());
	}

	@Test
	public void nothingNearAFarFix() {
		// Moves the fix far from the businesses; clearing the property in finally restores the
		// default fix for the other tests.
		System.setProperty("yyxy.location", "32.5,121.5,南通,江苏省南通市");
		try {
			Activity a = nearby();
			assertEquals("附近无匹配商圈数据", ShadowToast.getTextOfLatestToast());
			assertEquals(0, markers(a).size());
		} finally {
			System.clearProperty("yyxy.location");
		}
	}

	@Test
	public void searchListsBusinessesByKeywordAndOpensOne() {
		Activity a = Robolectric.buildActivity(BusinessMapActivity.class, new Intent().putExtra("mapTask", "location")).setup().get();
		a.findViewById(R.id.business_map_search_button).performClick();
		Activity search = Robolectric.buildActivity(BusinessSearchActivity.class,
				startedFrom(a, BusinessSearchActivity.class)).setup().get();
		search.findViewById(R.id.business_search_button).performClick();
		// An empty keyword is refused before any search.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.business_search_edit)).setText("湖");
		search.findViewById(R.id.business_search_button).performClick();
		until(() -> loaded(search));
		ListView rows = ((PullToRefreshListView) search.findViewById(R.id.business_search_listview)).getRefreshableView();
		assertEquals(2, rows.getAdapter().getCount() - 1);
		rows.performItemClick(null, 2, 0);
		Content c = (Content) startedFrom(search, BusinessDetailActivity.class).getSerializableExtra("content");
		assertEquals(603, c.getId());
		assertEquals("暨阳湖农家菜", c.getTitle());

		((EditText) search.findViewById(R.id.business_search_edit)).setText("火锅");
		search.findViewById(R.id.business_search_button).performClick();
		until(() -> loaded(search));
		assertEquals("没有找到相关商家", ShadowToast.getTextOfLatestToast());
	}
}
