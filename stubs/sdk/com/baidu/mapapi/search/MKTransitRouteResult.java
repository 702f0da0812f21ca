// Stand-in for the Baidu map SDK's MKTransitRouteResult: the plans of a transit route search.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

	private MKTransitRoutePlan[] plans;
	private int taxiPrice;

	MKTransitRouteResult(MKTransitRoutePlan plan, int taxiPrice) {
		this.plans = new MKTransitRoutePlan[] { plan };
		this.taxiPrice = taxiPrice;
	}

	public int getNumPlan() {
		return plans.length;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans[index];
	}

	/** Yuan. */
	public int getTaxiPrice() {
		return taxiPrice;
	}
}
