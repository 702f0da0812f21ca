/*
 * Shows a map with the live traffic layer, centred on the device's position. onCreate runs
 * initView, which finds the views, sets up the map at zoom 14 and asks MyApplication for a
 * location. The first non-null fix fills locData and the static mGeoPoint, stops the location
 * client and calls showMyLocation. That method replaces the location overlay, centres the map and
 * turns traffic on. Tapping the location marker shows a popup with the address, anchored at the
 * fix. The lifecycle methods forward to the map view.
 */
package com.torvevo.yyxy.view.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.widget.MyMapView;

import java.util.ArrayList;

public class TrafficActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton btn_back;
	private ImageButton huifu;
	private TrafficActivity mContext;
	private TextView title;
	private String address;

	private View popUpView;
	private RelativeLayout progress;

	private MapController mMapController = null;
	private MyMapView mMapView = null;
	/**
	 * Static, so it outlives this activity. initLocation writes it, and both showMyLocation and
	 * the tap popup anchor on it.
	 */
	public static GeoPoint mGeoPoint;
	public LocationData locData = null;
	public LocationOverlay locationOverlay = null;
	public ArrayList<OverlayItem> Items ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		// Centring waits for the first fix, as locData and mGeoPoint stay null until it arrives.
		case R.id.car_huifu:
			if (locData != null) {
				showMyLocation();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The map must be set up before getLocation runs, because the fix callback calls
	 * showMyLocation, which needs mMapController and progress.
	 */
	private void initView() {
		mContext = this;
		btn_back = (ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		// 地图pop布局
		popUpView = getLayoutInflater()
				.inflate(R.layout.stopcar_window, null);
		mMapView = (MyMapView) findViewById(R.id.activity_stopcar_bmapView);
		huifu = (ImageButton) findViewById(R.id.car_huifu);
		huifu.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("路况");
		initMapView();
		getLocation();
	}

	private void getLocation() {
		MyApplication.getInstance().requestLocation(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					address = location.getAddrStr();
					initLocation(location);
					// The client is stopped after the first non-null fix, so the map and the
					// recentre button keep using that single fix.
					MyApplication.getInstance().stopLocationClient();
					showMyLocation();
				}
			}
		});
	}

	private void initLocation(BDLocation location) {
		locData = new LocationData();
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getRadius();
		locData.direction = location.getDerect();
		// Uses the same microdegree scaling as the adapter: 31.25 degrees becomes 31250000.
		mGeoPoint = new GeoPoint((int) (locData.latitude * 1E6),
				(int) (locData.longitude * 1E6));
	}

	public void initMapView() {
		if (mMapView != null) {
			if (mMapView.getOverlays() != null) {
				mMapView.getOverlays().clear();
			}
			mMapView.setBuiltInZoomControls(false);
			mMapView.setDoubleClickZooming(true);
			mMapController = mMapView.getController(); 
			mMapController.setZoom(14);
			mMapController.enableClick(true);
		}
	}

	public void showMyLocation() {
		progress.setVisibility(View.GONE);
		// The old overlay is removed first, so each recentre tap replaces the marker instead of
		// adding another.
		if (locationOverlay != null) {
			mMapView.getOverlays().remove(locationOverlay);
		}
		locationOverlay = new LocationOverlay(mMapView);
		locationOverlay.enableCompass();
		locationOverlay.setData(locData);
		locationOverlay.disableCompass();
		mMapView.getOverlays().add(locationOverlay);
		// Recentres on the stored fix and turns on the traffic layer; refresh then redraws the map
		// with both changes.
		mMapController.setCenter(mGeoPoint);
		mMapView.setTraffic(true);
		mMapView.refresh();
	}

	public class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Removing the popup before adding it again keeps only one popup on the map across
			// repeated taps.
			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}
			TextView txt_title = (TextView) popUpView
					.findViewById(R.id.stopcar_window_my_location);
			RelativeLayout rt_carpark_location = (RelativeLayout) popUpView
					.findViewById(R.id.stopcar_window_park_location);
			rt_carpark_location.setVisibility(View.GONE);
			txt_title.setVisibility(View.VISIBLE);
			// When the fix carried no address, the title keeps the text it already had.
			if (!TextUtils.isEmpty(address)) {
				txt_title.setText(address);
			}
			// The popup is anchored at the fix with bottom-centre alignment and a y offset of -15,
			// so it sits just above the marker.
			MapView.LayoutParams lp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					mGeoPoint, 0, -15,
					MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(popUpView, lp);
			mMapView.getController().setCenter(mGeoPoint);
			MyMapView.pop = popUpView;
			mMapView.refresh();
			// Returning true marks the tap as handled.
			return true;
		}
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed before the activity's own teardown runs.
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

}
