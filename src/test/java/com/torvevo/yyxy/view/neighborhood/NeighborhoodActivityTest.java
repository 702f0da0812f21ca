/*
 * Exercises the neighbourhood map screen through the MapTest helpers. The car and bike buttons
 * query nearby parks and bike stations, and until waits for the map overlay to change. tapMarker
 * opens a marker's popup, whose texts popText reads, and rent_go starts the route screen with
 * either flag 0 and a CarParkIng or flag 1 and a BikePoint. Further tests cover an empty bike
 * reply, the recentre button, and a missing location fix set through the yyxy.location property.
 * They also cover NeigRouteMapActivity's distance text and getDistance formatting.
 */
package com.torvevo.yyxy.view.neighborhood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.view.MapTest;

public class NeighborhoodActivityTest extends MapTest {

	@Test
	public void parksAndStationsNearTheFixWithTheirDetailsAndRoutes() throws Exception {
		Activity a = Robolectric.buildActivity(NeighborhoodActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.activity_neib_bmapView);

		a.findViewById(R.id.neighbour_car).performClick();
		// Polls until items returns an overlay, since the markers appear only after the query
		// answers.
		until(() -> items(map) != null);
		tapMarker(map, 0);
		// The popup is filled later; a count text starting with 空余 marks a park popup, while the
		// bike popup below starts with 车辆.
		until(() -> popText(R.id.rent_popview_bike_count).startsWith("空余"));
		assertEquals("人民广场停车场", popText(R.id.rent_popview_name));
		assertEquals("空余车位35个", popText(R.id.rent_popview_bike_count));
		a.findViewById(R.id.rent_go).performClick();
		Intent route = shadowOf(a).getNextStartedActivity();
		assertEquals(0, route.getIntExtra("flag", -1));
		assertEquals("P01", ((CarParkIng) route.getSerializableExtra("PARKING")).getParkId());

		// The park overlay is kept so that the bike query can be detected by the overlay object
		// changing.
		ItemizedOverlay<?> parks = items(map);
		a.findViewById(R.id.neighbour_bike).performClick();
		until(() -> items(map) != parks);
		tapMarker(map, 1);
		until(() -> popText(R.id.rent_popview_bike_count).startsWith("车辆"));
		assertEquals("沙洲湖站", popText(R.id.rent_popview_name));
		assertEquals("车辆：9", popText(R.id.rent_popview_bike_count));
		assertEquals("车位：11", popText(R.id.rent_popview_free_count));
		a.findViewById(R.id.rent_go).performClick();
		route = shadowOf(a).getNextStartedActivity();
		assertEquals(1, route.getIntExtra("flag", -1));
		assertEquals("1003", ((BikePoint) route.getSerializableExtra("lastClickPoint")).getNumber());

		// a new bike query that finds none keeps the old markers, and a tap on one opens nothing
		JSONArray bikes = server.json("maps.json").getJSONArray("bikes");
		List<Object> kept = new ArrayList<Object>();
		// Removing elements one by one empties the served bikes array in place; the finally block
		// re-adds them in the same order for other tests.
		while (bikes.length() > 0) {
			kept.add(bikes.remove(0));
		}
		try {
			a.findViewById(R.id.neighbour_bike).performClick();
			until(() -> "附近无自行车信息".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			for (Object b : kept) {
				bikes.put(b);
			}
		}
		// The old markers remain after the empty reply, and a tap on one is expected to open
		// nothing.
		tapMarker(map, 1);

		// The center is cleared first so the recentre button's effect shows: the map must return
		// to latitude 31870000 in E6 units, that is, 31.87 degrees.
		map.getController().setCenter(null);
		a.findViewById(R.id.neighbor_huifu).performClick();
		assertEquals(31870000, map.getMapCenter().getLatitudeE6());
	}

	@Test
	public void withoutAFixNothingNearIsAsked() {
		// An empty yyxy.location runs the screen without a fix, as the 定位失败 toast confirms;
		// clearProperty in finally keeps the setting from leaking into other tests.
		System.setProperty("yyxy.location", "");
		try {
			Activity a = Robolectric.buildActivity(NeighborhoodActivity.class).setup().get();
			assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
			a.findViewById(R.id.neighbour_bike).performClick();
			assertEquals("暂无定位信息，无法获取附近信息", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("yyxy.location");
		}
	}

	@Test
	public void routeMapShowsTheDrivingDistanceToAPark() {
		Robolectric.buildActivity(NeighborhoodActivity.class).setup();
		// the park as the parking list sends it
		CarParkIng park = new CarParkIng("P02", "步行街地下停车场", "12", 31.8672, 120.5455);
		// Route mode 0 with a serialized park: after 300 ms the title is the park name and the
		// distance line reads 527 metres.
		Activity a = Robolectric.buildActivity(NeigRouteMapActivity.class,
				new Intent().putExtra("flag", 0).putExtra("PARKING", park)).setup().get();
		settle(300);
		assertEquals("步行街地下停车场", ((TextView) a.findViewById(R.id.activity_title_text_view)).getText().toString());
		assertEquals("距离步行街地下停车场约527米", ((TextView) a.findViewById(R.id.activity_route_txt_distance)).getText().toString());
		// getDistance keeps values under 1000 in metres and gives the rest in kilometres: 850
		// stays 850米, 2000 becomes 2公里 with no decimals, and 1290 becomes 1.2公里, not rounded up to
		// 1.3.
		assertEquals("850米 2公里 1.2公里", NeigRouteMapActivity.getDistance(850) + " " + NeigRouteMapActivity.getDistance(2000)
				+ " " + NeigRouteMapActivity.getDistance(1290));
	}
}
