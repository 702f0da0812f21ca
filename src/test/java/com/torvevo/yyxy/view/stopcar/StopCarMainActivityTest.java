/*
 * Tests the parking screens: parks appear as map markers, and a tapped park opens a pop-up whose
 * free-place count loads later. The route button starts the route screen with the park, and the
 * search screen filters parks by name and opens the route too. The last test calls JsonParser on
 * the stub replies for a known park and an unknown one.
 */
package com.torvevo.yyxy.view.stopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.utils.Constants;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.view.MapTest;

public class StopCarMainActivityTest extends MapTest {

	@Test
	public void parksOnTheMapWithTheirFreePlacesRouteSearchAndRecentre() {
		Activity a = Robolectric.buildActivity(StopCarMainActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.activity_stopcar_bmapView);
		// Markers exist only once the park list has loaded, so the tap waits for them.
		until(() -> items(map) != null);
		// Marker 1 is the second park, P02.
		tapMarker(map, 1);
		// The free-place line is filled in by a separate request, so its "空余" prefix marks that it
		// has loaded.
		until(() -> popText(R.id.stopcar_window_txt_parknum).startsWith("空余"));
		assertEquals("步行街地下停车场", popText(R.id.stopcar_window_txt_name));
		assertEquals("步行街南口地下一层", popText(R.id.stopcar_window_txt_address));
		assertEquals("空余车位12个", popText(R.id.stopcar_window_txt_parknum));
		a.findViewById(R.id.stopcar_window_btn_go).performClick();
		Intent route = shadowOf(a).getNextStartedActivity();
		// The route screen is opened with flag 0 and the park under "PARKING".
		assertEquals(0, route.getIntExtra("flag", -1));
		assertEquals("P02", ((CarParkIng) route.getSerializableExtra("PARKING")).getParkId());

		a.findViewById(R.id.main_search_button).performClick();
		// The search screen gets all three parks as "parkIngs".
		assertEquals(3, ((ArrayList<?>) shadowOf(a).getNextStartedActivity().getSerializableExtra("parkIngs")).size());
		// The restore button re-centres the map on the own position, longitude 120.55 in
		// millionths of a degree.
		a.findViewById(R.id.car_huifu).performClick();
		assertEquals(120550000, map.getMapCenter().getLongitudeE6());
	}

	@Test
	public void searchFindsParksByNameAndOpensTheRoute() {
		Activity main = Robolectric.buildActivity(StopCarMainActivity.class).setup().get();
		until(() -> items((MapView) main.findViewById(R.id.activity_stopcar_bmapView)) != null);
		main.findViewById(R.id.main_search_button).performClick();
		// The search screen is built with the intent the main screen sent, so it holds the same
		// three parks.
		Activity a = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Searching with an empty box only shows a toast.
		a.findViewById(R.id.activity_search_iv_search).performClick();
		assertEquals("您还没有输入检索内容", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) a.findViewById(R.id.activity_search_listview);
		((EditText) a.findViewById(R.id.activity_search_et_word)).setText("人民");
		a.findViewById(R.id.activity_search_iv_search).performClick();
		// Only one park name contains "人民".
		until(() -> list.getAdapter().getCount() == 1);
		// A tap on a result opens the route with that park.
		list.performItemClick(null, 0, 0);
		assertEquals("人民广场停车场", ((CarParkIng) shadowOf(a).getNextStartedActivity().getSerializableExtra("PARKING")).getParkName());
	}

	@Test
	public void anUnknownParkHasNoDetails() {
		assertEquals("暨阳湖停车场", JsonParser.getOneParkingInfo(HttpUtils.getContent(Constants.getParkInfoById("P03"))).getParkName());
		// An id the server does not know yields null, not an empty park.
		assertNull(JsonParser.getOneParkingInfo(HttpUtils.getContent(Constants.getParkInfoById("P99"))));
	}
}
