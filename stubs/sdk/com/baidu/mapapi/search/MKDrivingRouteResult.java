// Stand-in for the Baidu map SDK's MKDrivingRouteResult: the plans of a driving route search.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {

	private MKRoutePlan[] plans;
	private int taxiPrice;

	MKDrivingRouteResult(MKRoutePlan plan, int taxiPrice) {
		this.plans = new MKRoutePlan[] { plan };
		this.taxiPrice = taxiPrice;
	}

	public int getNumPlan() {
		return plans.length;
	}

	public MKRoutePlan getPlan(int index) {
		return plans[index];
	}

	/** Yuan. */
	public int getTaxiPrice() {
		return taxiPrice;
	}
}
