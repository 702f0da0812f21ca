/*
 * Shows route plans between two points from the intent extras, by car, bus or on foot. init builds
 * the start and end nodes, binds an MKSearch to the application's map manager with this activity
 * as its listener, and runs one search for the checked button. Every later change of the radio
 * button runs another search. Each search shows the loading layout. Its result callback either
 * hands the plans to the one shared adapter and sets it on the pager again, or hides the loading
 * layout and shows a toast. The search object is destroyed with the activity.
 */
package com.torvevo.yyxy.view.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.business.adapter.BusinessTextAdapter;

/**
 * @描述: 商家路线. Asks the map search for the routes from the start to the end point of the
 * extras (startLongitude, startLatitude, endLongitude, endLatitude, in degrees) by car, bus or on
 * foot, and pages through the plans found. Driving is searched first; a tap on a transit plan
 * opens its steps.
 */
public class BusinessRouteActivity extends BasePopActivity implements MKSearchListener {

	private RadioGroup typeGroup;
	private ViewPager viewPager;
	private RelativeLayout loading;
	private BusinessTextAdapter adapter;
	/**
	 * Created in init and destroyed in onDestroy. Its answers arrive through this activity's
	 * MKSearchListener callbacks, not as return values.
	 */
	private MKSearch mSearch;
	private MKPlanNode startNode;
	private MKPlanNode endNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_route);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		typeGroup = (RadioGroup) findViewById(R.id.business_route_type_group);
		viewPager = (ViewPager) findViewById(R.id.business_route_viewpager);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new BusinessTextAdapter(this);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("路线");
		Bundle bundle = getIntent().getExtras();
		startNode = new MKPlanNode();
		// The extras are read latitude first to match the argument order of toGeoPoint. A missing
		// key reads as 0.0 through getDouble.
		startNode.pt = toGeoPoint(bundle.getDouble("startLatitude"), bundle.getDouble("startLongitude"));
		endNode = new MKPlanNode();
		endNode.pt = toGeoPoint(bundle.getDouble("endLatitude"), bundle.getDouble("endLongitude"));

		mSearch = new MKSearch();
		mSearch.init(MyApplication.getInstance().mBMapManager, this);
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				search(checkedId);
			}
		});
		// The change listener fires only on a change, so the search for the button checked at
		// start is run here by hand.
		search(typeGroup.getCheckedRadioButtonId());
	}

	// degrees to microdegrees, as the map wants them
	private static GeoPoint toGeoPoint(double latitude, double longitude) {
		// Example: latitude 31.2304 becomes 31230400. The int cast drops any fraction left after
		// scaling.
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	/**
	 * Transit needs the city, which is the one of the last location fix.
	 */
	private void search(int checkedId) {
		loading.setVisibility(View.VISIBLE);
		String city = MyApplication.CURRENT_CITY;
		if (checkedId == R.id.business_route_transit) {
			mSearch.transitSearch(city, startNode, endNode);
		} else if (checkedId == R.id.business_route_walking) {
			// Walking and driving pass the same city for both ends. Any other id, including -1
			// when no button is checked, falls through to driving.
			mSearch.walkingSearch(city, startNode, city, endNode);
		} else {
			mSearch.drivingSearch(city, startNode, city, endNode);
		}
	}

	/**
	 * Setting the adapter again drops the pages of the former plans.
	 */
	private void showPlans() {
		loading.setVisibility(View.GONE);
		viewPager.setAdapter(adapter);
	}

	private void showFailure() {
		loading.setVisibility(View.GONE);
		showToast("获取路线失败");
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		// A non-zero error code or a null result counts as a failure. The adapter is left
		// untouched, so the pages of the previous plans stay in the pager.
		if (error != 0 || result == null) {
			showFailure();
			return;
		}
		adapter.setDrivingResult(result);
		showPlans();
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		if (error != 0 || result == null) {
			showFailure();
			return;
		}
		adapter.setTransitResult(result);
		showPlans();
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		if (error != 0 || result == null) {
			showFailure();
			return;
		}
		adapter.setWalkingResult(result);
		showPlans();
	}

	/**
	 * The remaining callbacks are required by MKSearchListener, but this activity never starts
	 * those searches, so they do nothing.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public void onDestroy() {
		// mSearch is always set, because onCreate calls init before the activity can be destroyed.
		mSearch.destory();
		super.onDestroy();
	}
}
