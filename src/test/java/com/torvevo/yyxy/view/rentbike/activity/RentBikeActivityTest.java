/*
 * Drives the bike-rental screens end to end against the test map and stub data. Each test builds
 * RentBikeActivity and waits for its markers before tapping or clicking anything. From there it
 * checks the pop-up details, the nearest and search lists, the round trip of a chosen station, and
 * re-centring on the user's own position. The last test feeds station XML straight to
 * RentPointXmlHandler.
 */
package com.torvevo.yyxy.view.rentbike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.SAXException;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.utils.Constants;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.view.MapTest;
import com.torvevo.yyxy.view.rentbike.parser.RentPointXmlHandler;

public class RentBikeActivityTest extends MapTest {

	/**
	 * Reads the text of one field in the activity's pop-up view, which holds the details of the
	 * last tapped station.
	 */
	static String popText(RentBikeActivity a, int id) {
		return ((TextView) a.popView.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static List<String> names(Intent intent) {
		List<String> names = new ArrayList<String>();
		for (BikePoint p : (ArrayList<BikePoint>) intent.getSerializableExtra("pointList")) {
			names.add(p.getName());
		}
		return names;
	}

	@Test
	public void stationsByDistanceTheirDetailsNearestSearchAndMyPosition() {
		// setup() runs the whole lifecycle, so the stations start loading here.
		RentBikeActivity a = Robolectric.buildActivity(RentBikeActivity.class).setup().get();
		// The map view is reached through a static field of RentBikeActivity, not through
		// findViewById.
		MapView map = RentBikeActivity.mMapView;
		// Markers appear only after the station list has loaded off the UI thread, so nothing may
		// be tapped before the overlay items exist.
		until(() -> items(map) != null);
		tapMarker(map, 0);
		// The pop-up shows at once but its counts load separately; waiting for the "车辆" prefix
		// makes sure the counts below are the loaded ones.
		until(() -> popText(a, R.id.rent_popview_bike_count).startsWith("车辆"));
		assertEquals("人民广场站", popText(a, R.id.rent_popview_name));
		assertEquals("车辆：12", popText(a, R.id.rent_popview_bike_count));
		assertEquals("车位：8", popText(a, R.id.rent_popview_free_count));
		a.findViewById(R.id.rent_go).performClick();
		// The route button passes the tapped station as "lastClickPoint"; 1001 is the number of
		// the station at marker 0.
		assertEquals("1001", ((BikePoint) shadowOf(a).getNextStartedActivity().getSerializableExtra("lastClickPoint")).getNumber());

		a.findViewById(R.id.rent_near).performClick();
		Intent near = shadowOf(a).getNextStartedActivity();
		// The nearest list holds five stations ordered by distance from the own position, while
		// the search gets all six.
		assertEquals("[人民广场站, 沙洲湖站, 市政府站, 港城大道站, 火车站站]", names(near).toString());
		a.findViewById(R.id.main_search_button).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(6, names(search).size());

		// a station chosen in the search comes back and its details load
		BikePoint chosen = ((ArrayList<BikePoint>) search.getSerializableExtra("pointList")).get(5);
		// Delivers the search screen's answer as if the user had picked the sixth station, the one
		// the nearest list leaves out.
		shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("rentPoint", chosen));
		until(() -> popText(a, R.id.rent_popview_bike_count).equals("车辆：3"));
		assertEquals("暨阳湖站", popText(a, R.id.rent_popview_name));
		// Choosing a station also centres the map on it.
		assertEquals(chosen.getLat(), map.getMapCenter().getLatitudeE6());

		a.findViewById(R.id.rent_my).performClick();
		// The "my position" button centres the map on the own fix, latitude 31.87 in millionths of
		// a degree.
		assertEquals(31870000, map.getMapCenter().getLatitudeE6());

		// "我的位置" asks for a new fix, which shows the own position again and orders the stations
		// from there: each stands once, so a marker opens its own station
		map.getOverlays().clear();
		// The location is taken from this system property for the new fix.
		System.setProperty("yyxy.location", "31.8950,120.5800,张家港,暨阳湖东门");
		try {
			// The menu item also shows a toast while the fix is pending.
			shadowOf(a).clickMenuItem(Menu.FIRST);
			assertEquals("正在定位...", ShadowToast.getTextOfLatestToast());
			until(() -> !map.getOverlays().isEmpty());
		} finally {
			// Cleared in finally so the other tests get the default position even if this one
			// fails.
			System.clearProperty("yyxy.location");
		}
		// The own-position overlay is added first, at index 0.
		assertTrue(map.getOverlays().get(0) instanceof MyLocationOverlay);
		// Each of the first two markers must open the station at the same latitude, which shows
		// that markers and stations line up after re-ordering.
		for (int n = 0; n < 2; n++) {
			tapMarker(map, n);
			a.findViewById(R.id.rent_go).performClick();
			BikePoint opened = (BikePoint) shadowOf(a).getNextStartedActivity().getSerializableExtra("lastClickPoint");
			assertEquals(items(map).getItem(n).getPoint().getLatitudeE6(), opened.getLat());
		}
	}

	@Test
	public void nearestListShowsWalkingDistancesAndReturnsTheChosenStation() {
		// The nearest list is started with the same intent RentBikeActivity sends, so it gets the
		// real "pointList".
		RentBikeActivity bikes = Robolectric.buildActivity(RentBikeActivity.class).setup().get();
		until(() -> items(RentBikeActivity.mMapView) != null);
		bikes.findViewById(R.id.rent_near).performClick();
		Activity a = Robolectric.buildActivity(RentPointListActivity.class, shadowOf(bikes).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.rent_point_listview);
		// The adapter is set only after the walking distances are worked out, so the list is empty
		// until then.
		until(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
		TextView distance = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.rent_point_distance);
		// The row at position 1 shows its walking distance in metres.
		assertEquals("794米", distance.getText().toString());
		// Tapping a row sets RESULT_OK and returns that station as "rentPoint".
		list.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("沙洲湖站", ((BikePoint) shadowOf(a).getResultIntent().getSerializableExtra("rentPoint")).getName());
	}

	@Test
	public void searchFiltersStationsByName() {
		RentBikeActivity bikes = Robolectric.buildActivity(RentBikeActivity.class).setup().get();
		until(() -> items(RentBikeActivity.mMapView) != null);
		bikes.findViewById(R.id.main_search_button).performClick();
		Activity a = Robolectric.buildActivity(RentPointSearchActivity.class, shadowOf(bikes).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.activity_search_listview);
		((EditText) a.findViewById(R.id.activity_search_et_word)).setText("湖");
		// Of the six stations, two have "湖" in their names.
		until(() -> list.getAdapter().getCount() == 2);
		assertEquals("暨阳湖站", ((BikePoint) list.getItemAtPosition(1)).getName());
		// The cancel icon clears the word and restores all six stations.
		a.findViewById(R.id.activity_search_iv_cancle).performClick();
		assertEquals(6, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("人民广场站", ((BikePoint) shadowOf(a).getResultIntent().getSerializableExtra("rentPoint")).getName());
	}

	@Test
	public void stationReplyIsReadByTheHandlerAndABadOneIsNot() throws Exception {
		// Fetches the reply for station 1004 from the stub server and parses it the way the pop-up
		// does.
		RentPointXmlHandler handler = new RentPointXmlHandler();
		SAXParserUtils.parser(handler, HttpUtils.getContent(Constants.getbikeInfoById("1004")));
		BikePoint p = handler.getRentPoint();
		// Five fields are joined with spaces so one assertion covers address, bike count, lock
		// count, free count and refresh time.
		assertEquals("火车站南广场 20 0 0 2026-12-16 08:28:00",
				p.getAddress() + " " + p.getBikeCount() + " " + p.getLockCount() + " " + p.getFreeCount() + " " + p.getLastRefreshTime());

		handler = new RentPointXmlHandler();
		// A count that is not a number is read as 0, and one padded with spaces is still read, as
		// the two assertions below expect.
		SAXParserUtils.parser(handler, "<r><station><bikeCount>多</bikeCount><freeCount> 4 </freeCount></station></r>");
		assertEquals(0, handler.getRentPoint().getBikeCount());
		assertEquals(4, handler.getRentPoint().getFreeCount());
		try {
			// The reply for an unknown id is not XML the parser accepts, so a SAXException must
			// end this call.
			SAXParserUtils.parser(new RentPointXmlHandler(), HttpUtils.getContent(Constants.getbikeInfoById("9999")));
			fail("an unknown station has no reply to read");
		} catch (SAXException e) {
			// the pop keeps the station's earlier values
		}
	}
}
