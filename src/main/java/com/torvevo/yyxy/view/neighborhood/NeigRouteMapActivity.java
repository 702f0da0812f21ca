/*
 * Shows a driving route on a Baidu map from the device's last known location to a destination
 * passed in the Intent, either a car park or a bike station. The "flag" extra chooses which one.
 * onCreate runs view setup, then map setup, then the route search. That order matters because each
 * step uses fields the one before it filled. The search answers asynchronously in
 * onGetDrivingRouteResult, which hides the loading layout, redraws the markers, adds the route and
 * shows the distance. The lifecycle and state callbacks are forwarded to the map view.
 */
package com.torvevo.yyxy.view.neighborhood;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.widget.MyMapView;

/**
 * 
 * @ClassName: NeigRouteMapActivity
 * @Description: 显示到停车场或自行车站点的自驾车线路
 */
public class NeigRouteMapActivity extends BaseActivity implements
		View.OnClickListener, MKSearchListener {

	private ImageButton btn_back;
	private TextView title, txt_lines;
	/**
	 * Set in initView and used by initMapView to reach the application, so initView has to run
	 * first.
	 */
	private NeigRouteMapActivity mContext;
	// 传递过来的参数，两种都是实现
	private CarParkIng parkIng;
	private BikePoint bikePoint;
	private View popUpView;
	private RelativeLayout progressBarLayout;

	private MapController mMapController = null;
	private MyMapView mMapView = null;
	// 基础地图
	public LocationData locData = null; // 定位数据
	public LocationOverlay locationOverlay = null; // 定位图层

	private MyApplication app;

	private MKSearch mSearch = null; // 用来查询自驾车路线
	private MKPlanNode startNode; // 起始点坐标
	private MKPlanNode endNode; // 目标点坐标
	/**
	 * Holds the first route of the first plan from the latest driving search result.
	 */
	private MKRoute route = null;
	private BDLocation mLocation; // 起始点位置变量
	/**
	 * 0 means the destination came from the "PARKING" extra and 1 means it came from
	 * "lastClickPoint".
	 */
	private int flag;// 用来标记是从停车场进行跳转还是从自行车站点进行跳转
	/**
	 * The start point in microdegrees, built by initLocation and used as the start node of the
	 * search.
	 */
	private GeoPoint mGeoPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routemap);
		initView(getIntent());
		initMapView();
		initRoute();
	}

	/**
	 * @Title: initRoute
	 * @Description: 规划驾车路线
	 * @return void
	 */
	private void initRoute() {
		// 初始化搜索模块，注册事件监听
		mSearch = new MKSearch();
		// Uses the application's map manager, which initMapView creates when it is missing, so
		// initMapView must run before this.
		mSearch.init(app.mBMapManager, this);
		mLocation = MyApplication.mLocation;
		// With no stored location, no search is sent and onGetDrivingRouteResult never runs, so
		// closeLoading is not called on this path.
		if (mLocation != null) {
			// 初始化当前位置
			initLocation(mLocation);
			// 显示当前位置
			showMyLocation();
			// startNode takes mGeoPoint, which initLocation has just set, and endNode takes the
			// coordinates of whichever destination the flag selects.
			startNode = new MKPlanNode(); // 起始点
			startNode.pt = mGeoPoint;
			endNode = new MKPlanNode();// 目标点
			System.out.println("===========flag" + flag);
			if (flag == 0) {
				endNode.pt = Utils.getParkPoint(parkIng.getParkLat(),
						parkIng.getParkLng());
			} else if (flag == 1) {
				endNode.pt = Utils.getParkPoint(bikePoint.getLatitude(),
						bikePoint.getLongitude());
			}
			// 实际使用中请对起点终点城市进行正确的设定
			mSearch.drivingSearch("张家港", startNode, "张家港", endNode);
		} else {
			showToast("获取路径失败");
		}
	}

	/**
	 * @Title: initView
	 * @Description: 初始化view
	 * @return void
	 */
	private void initView(Intent intent) {
		mContext = this;
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		btn_back = (ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		// 设置为返回
		title = (TextView) findViewById(R.id.activity_title_text_view);
		// A missing "flag" extra defaults to 0, which takes the car-park branch.
		flag = intent.getIntExtra("flag", 0);
		if (flag == 0) {
			// The cast result is kept in the field as well as tested, so the title changes only
			// when the extra is present.
			if ((parkIng = (CarParkIng) intent.getSerializableExtra("PARKING")) != null) {
				title.setText(parkIng.getParkName());
			}
		} else if (flag == 1) {
			if ((bikePoint = (BikePoint) intent.getSerializableExtra("lastClickPoint")) != null) {
				title.setText(bikePoint.getName());
			}
		}
		mMapView = (MyMapView) findViewById(R.id.activity_route_bmapView);
		txt_lines = (TextView) findViewById(R.id.activity_route_txt_distance);

	}

	/**
	 * 点击事件
	 * 
	 * @Title: onClick
	 * @param v
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化百度地图
	 * 
	 * @Title: initMapView
	 * @return void
	 */
	public void initMapView() {
		app = (MyApplication) mContext.getApplication();
		// The manager lives on the application object, so it is created and initialised only when
		// no earlier screen has done it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new MyApplication.MyGeneralListener());
		}
		mMapView.setDoubleClickZooming(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(13);
		mMapController.enableClick(true);
		mMapView.setBuiltInZoomControls(false);
		// 删除第一次进入的时候在地图上显示出来的覆盖物
		if (mMapView.getOverlays() != null) {
			// Removes any overlays left on the map, so that only markers and routes added by this
			// screen are shown.
			mMapView.getOverlays().clear();
		}
	}

	/**
	 * @Title: initLocation
	 * @Description: 初始化当前位置
	 * @return void
	 */
	private void initLocation(BDLocation mLocation) {
		locData = new LocationData();
		locData.latitude = mLocation.getLatitude();
		locData.longitude = mLocation.getLongitude();
		locData.accuracy = mLocation.getRadius();
		locData.direction = mLocation.getDerect();
		// Converts degrees to integer microdegrees, for example a latitude of 31.5 becomes
		// 31500000.
		mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6));
		mMapController.setCenter(mGeoPoint);
	}

	/**
	 * 
	 * @Title: showMyLocation
	 * @Description: 在地图上显示当前位置和目的地
	 * @return void
	 */
	public void showMyLocation() {
		// 百度地图定位效果
		Drawable drawable0 = getResources().getDrawable(R.drawable.startpoint);
		locationOverlay = new LocationOverlay(drawable0, mMapView);
		// 设置定位数据
		locationOverlay.enableCompass();// 显示指南针
		// Reads locData, so initLocation has to run before this method.
		locationOverlay.setData(locData);
		// 设置定位图标
		locationOverlay.setMarker(drawable0);
		// 关闭指南针
		locationOverlay.disableCompass();

		// 目的地图标
		OverlayItem mOverlayItem1 = null;
		// The destination marker carries the name as its title and the park id or the bike station
		// number as its snippet.
		if (flag == 0) {
			mOverlayItem1 = new OverlayItem(Utils.getParkPoint(
					parkIng.getParkLat(), parkIng.getParkLng()),
					parkIng.getParkName(), parkIng.getParkId());
		} else if (flag == 1) {
			mOverlayItem1 = new OverlayItem(Utils.getParkPoint(
					bikePoint.getLatitude(), bikePoint.getLongitude()),
					bikePoint.getName(), bikePoint.getNumber());
		}

		Drawable drawable1 = getResources().getDrawable(R.drawable.endpoint);
		// The destination overlay is added before the location overlay, and both are rebuilt each
		// time this method runs.
		MapOverlay mapOverlay1 = new MapOverlay(drawable1, mMapView);
		// 将item 添加到overlay中
		mapOverlay1.addItem(mOverlayItem1);

		// 为MapView添加Overlay
		mMapView.getOverlays().add(mapOverlay1);
		// 添加定位图
		mMapView.getOverlays().add(locationOverlay);
		// 执行刷新使生效
		mMapView.refresh();
	}

	/**
	 * Formats a distance given in metres. 999 gives "999米" and 2000 gives "2公里". 1500 is not an
	 * exact multiple of 1000, so it goes through the decimal branch and gives "1.5公里".
	 */
	public static String getDistance(int scope) {
		String resultStr = "";
		if (scope < 1000) {
			resultStr = scope + "米";

		} else if (scope % 1000 == 0) {
			// 整公里
			resultStr = (scope / 1000) + "公里";
		} else {
			// 除以1000
			double i = Math.round(scope * 1) / 1000.;
			String s = String.valueOf(i);
			// Keeps one digit after the point by cutting the string, not by rounding, so 1890
			// gives "1.8".
			String des = s.substring(0, s.indexOf(".") + 2);// 获的小数点1位
			resultStr = des + "公里";
		}
		return resultStr;
	}

	private void closeLoading() {
		// Hides the loading layout. It is called only from the driving route callback, on both the
		// success and the failure paths.
		progressBarLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		// The map view follows the activity's pause, resume and destroy so that it can stop and
		// restart its own work.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Releases the map view and the search module created in initRoute.
		mMapView.destroy();
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view save its own state in the same bundle after the activity has saved its
		// state.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Marker for the current location. A tap removes any popup view from the map, refreshes the
	 * map and returns true, so the tap counts as handled.
	 */
	public class LocationOverlay extends MyLocationOverlay {

		private Drawable drawable;

		public LocationOverlay(Drawable drawable, MapView mapView) {
			super(mapView);
			this.drawable = drawable;
		}

		@Override
		protected boolean dispatchTap() {
			// 处理点击事件,弹出popup
			if (popUpView != null) {
				mMapView.removeView(popUpView); // 移除
			}
			// 刷新地图
			mMapView.refresh();
			return true;
		}
	}

	/**
	 * Holds the destination marker. A tap removes any popup view and then leaves the rest of the
	 * handling to ItemizedOverlay.
	 */
	class MapOverlay extends ItemizedOverlay<OverlayItem> {
		private MapView mapview;

		public MapOverlay(Drawable drawable, MapView mapview) {
			super(drawable, mapview);
			this.mapview = mapview;
		}

		@Override
		protected boolean onTap(int i) {
			getItem(i);
			// 处理点击事件,弹出popup
			if (popUpView != null) {
				mMapView.removeView(popUpView); // 移除
			}
			return super.onTap(i);

		}

	}

	// 自驾车
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		closeLoading();
		// Error code 4 means the start or end point is ambiguous. Any other non-zero code, or a
		// null result, shows the general failure message.
		if (error == 4) {
			// 起点或终点有歧义
			showToast("驾车起点不详");
			return;
		} else if (error != 0 || res == null) {
			showToast("抱歉,百度地图无法提供您需要的驾车路线图");
			return;
		}
		// Only the first route of the first plan is drawn and measured.
		route = res.getPlan(0).getRoute(0);
		// 清除覆盖物
		mMapView.getOverlays().clear();
		RouteOverlay routeOverlay = new RouteOverlay(mContext, mMapView);
		routeOverlay.setData(route);
		// The distance text names the car park when flag is 0 and the bike station for any other
		// flag.
		if (flag == 0) {
			txt_lines.setText("距离" + parkIng.getParkName() + "约"
					+ getDistance(route.getDistance()));
		} else {
			txt_lines.setText("距离" + bikePoint.getName() + "约"
					+ getDistance(route.getDistance()));
		}
		// The earlier clear removed the markers, so they are added again here, and the route
		// overlay is added after them.
		showMyLocation();
		mMapView.getOverlays().add(routeOverlay);
		mMapView.refresh();
		// Moves the map to the start of the route once it has been drawn.
		mMapController.animateTo(route.getStart());
	}

	/**
	 * Only the driving route callback is used. The other MKSearchListener callbacks are left empty
	 * because the interface requires them.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int arg1, int iError) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type,
			int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
	}

}
