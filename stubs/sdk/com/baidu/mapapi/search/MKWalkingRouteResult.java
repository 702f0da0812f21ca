// Stand-in for the Baidu map SDK's MKWalkingRouteResult: the plans of a walking route search.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	private MKRoutePlan[] plans;
	private int taxiPrice;

	MKWalkingRouteResult(MKRoutePlan plan, int taxiPrice) {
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
