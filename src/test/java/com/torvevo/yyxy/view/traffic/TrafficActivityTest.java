/*
 * Checks that the traffic map opens with the traffic layer on and is centred on the own position.
 * Tapping that position shows its address in the pop-up, and the restore button brings the centre
 * back.
 */
package com.torvevo.yyxy.view.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.MapTest;

public class TrafficActivityTest extends MapTest {

	@Test
	public void ownPositionWithItsAddressTrafficOnAndRecentre() {
		Activity a = Robolectric.buildActivity(TrafficActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.activity_stopcar_bmapView);
		// The traffic layer must already be on after setup.
		assertTrue(map.isTraffic());
		assertEquals(31870000, map.getMapCenter().getLatitudeE6());
		// A tap at the own position is handled by the map and shows the address of the fix.
		assertTrue(map.performTap(new GeoPoint(31870000, 120550000)));
		assertEquals("江苏省张家港市", popText(R.id.stopcar_window_my_location));

		map.getController().setCenter(null);
		// The restore button sets the centre back to the own position's longitude.
		a.findViewById(R.id.car_huifu).performClick();
		assertEquals(120550000, map.getMapCenter().getLongitudeE6());
	}
}
