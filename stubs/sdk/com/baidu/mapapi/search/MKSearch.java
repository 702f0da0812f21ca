// Stand-in for the Baidu map SDK's MKSearch: no map service. Each route search answers once, posted on
// the main looper, through the listener's matching callback with error 0 and one plan: a straight
// line between the two nodes, its great-circle length in metres, a time from an assumed speed
// (walking 1.2 m/s, driving 8 m/s; the transit plan is the same walk) and a taxi price of 10 yuan
// plus 2 per km. destory() drops the answers not yet delivered.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;

public class MKSearch {

	private static final double WALK_SPEED = 1.2;
	private static final double DRIVE_SPEED = 8;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end, 0, "驾车");
		final MKDrivingRouteResult result = new MKDrivingRouteResult(
				new MKRoutePlan(time(route, DRIVE_SPEED), route), taxiPrice(route));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end, 0, "步行");
		final MKWalkingRouteResult result = new MKWalkingRouteResult(
				new MKRoutePlan(time(route, WALK_SPEED), route), taxiPrice(route));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result, 0);
			}
		});
		return 0;
	}

	/** The plan is one walk; its index -1 puts it before the plan's first line (it has none). */
	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKRoute route = route(start, end, -1, "步行");
		final MKTransitRouteResult result = new MKTransitRouteResult(
				new MKTransitRoutePlan("步行", time(route, WALK_SPEED), route), taxiPrice(route));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result, 0);
			}
		});
		return 0;
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}

	private static MKRoute route(MKPlanNode start, MKPlanNode end, int index, String way) {
		int distance = (int) Math.round(DistanceUtil.getDistance(start.pt, end.pt));
		return new MKRoute(start.pt, distance, index, "从起点" + way + "约" + distance + "米到达终点");
	}

	private static int time(MKRoute route, double speed) {
		return (int) Math.round(route.getDistance() / speed);
	}

	private static int taxiPrice(MKRoute route) {
		return (int) Math.round(10 + 2 * route.getDistance() / 1000.0);
	}
}
