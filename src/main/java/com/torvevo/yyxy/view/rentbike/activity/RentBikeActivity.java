/*
 * Shows public bike rental points on a Baidu map and lets the user inspect, search and route to
 * them. Creation wires the buttons, inflates one shared popup view and asks the application for a
 * location fix; every fix delivered to the listener starts LoadRentPointTask, which downloads the
 * points, measures their distance from the user, sorts them and binds them as map markers. Tapping
 * a marker, or returning from the nearest-list or search screen, sets lastClickPoint and starts
 * LoadRentPointInfoTask, which copies that point's live counts into the popup. All overlays share
 * popView and its ViewHolder, so each one removes popView from the map before adding it again.
 * mMapView is static and is shared by every instance of this screen.
 */
package com.torvevo.yyxy.view.rentbike.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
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
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.utils.Constants;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.view.neighborhood.NeigRouteMapActivity;
import com.torvevo.yyxy.view.rentbike.CalcDistance;
import com.torvevo.yyxy.view.rentbike.parser.RentPointXmlHandler;

import java.util.ArrayList;
import java.util.Collections;

public class RentBikeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout progressBarLayout;

	private MyApplication app;
	private MKSearch mkSearch;

	private ImageButton	btn_search, btn_back, btn_near, btn_my;

	private TextView title;

	/**
	 * Set by requestLocClick so that the next showMyLocation call re-adds the location overlay and
	 * recenters, as on the first fix.
	 */
	private boolean isRequest = false;
	
	private boolean isFirstLoc = true;
	
	private BDLocation mLocation;
	
	private LocationClient mLocClient;
	private BDLocationListener listener;
	
	public LocationData locData = null;
	
	private LocationOverlay myLocationOverlay;
	
	/**
	 * Static, so onDestroy only nulls it when it still holds this activity's own map view.
	 */
	public static MapView mMapView;
	
	private MapController mMapController;

	private RentItemizedOverlay rentItemizedOverlay;
	
	public ArrayList<OverlayItem> Items;
	
	public View popView;
	
	private WalkRouteOverlay routeOverlay;
	
	private GeoPoint myGeoPoint;
	
	private ViewHolder holder;

	private BikePoint lastClickPoint;
	
	private ArrayList<BikePoint> pointList;
	
	/**
	 * Target of the city menu item, whose label is cityName.
	 */
	private GeoPoint centerPoint = Constants.CENTER_POINT;
	
	private String cityName = "张家港";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.rent_bike);
			// Order matters: initContext inflates popView and creates the overlays, and initHolder
			// reads popView's views, so it must run after initContext.
			initContext();
			initMapView();
			getLocation();
			initHolder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化 弹出窗口holder
	 */
	private void initHolder() {
		// The ViewHolder is cached as popView's tag, so a later call reuses the views found the
		// first time instead of searching again.
		holder = (ViewHolder) popView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.my_location = (TextView) popView.findViewById(R.id.rent_location);
			holder.nameView = (TextView) popView.findViewById(R.id.rent_popview_name);
			holder.bikeCountView = (TextView) popView.findViewById(R.id.rent_popview_bike_count);
			holder.freeCountView = (TextView) popView.findViewById(R.id.rent_popview_free_count);
			holder.time = (TextView) popView.findViewById(R.id.rent_window_txt_time);
			holder.lin = (RelativeLayout) popView.findViewById(R.id.rent_detail);
			holder.address = (TextView) popView.findViewById(R.id.stopcar_window_txt_address);
			holder.go = (ImageButton) popView.findViewById(R.id.rent_go);
			holder.progressBar = (ProgressBar) popView.findViewById(R.id.rent_window_progressbar);
			popView.setTag(holder);
		}
	}
	
	/**
	 * 获取租车点信息
	 */
	private void getRentBike() {
		new LoadRentPointTask().execute();
	}

	/**
	 * 定位
	 */
	private void getLocation(){
		listener = new BDLocationListener() {
			
			@Override
			public void onReceivePoi(BDLocation poiLocation) {
				
			}
			
			// Every fix, including ones asked for later by requestLocClick with this same
			// listener, reloads the rental points and rebinds all markers.
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					mLocation = location;
					initLocation(location);
					MyApplication.getInstance().stopLocationClient();
				}
				// Runs even when location is null; the distance loop in LoadRentPointTask then
				// throws on the null myGeoPoint, is caught, and the parsed list comes back without
				// distances or sorting.
				getRentBike();
			}
		};
		MyApplication.getInstance().requestLocation(listener);
	}
	
	/**
	 * 初始化定位信息
	 */
	private void initLocation(BDLocation location) {
		locData = new LocationData();
		
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		
		locData.accuracy = location.getRadius();
		locData.direction = location.getDerect();
		
		// Degrees become integer microdegrees as GeoPoint expects, e.g. 31.5 × 1E6 gives 31500000.
		myGeoPoint = new GeoPoint((int)(locData.latitude * 1E6),
				(int)(locData.longitude * 1E6));
	}

	/**
	 * 初始化MapView控件
	 */
	public void initMapView() {
		// The overlay list is cleared only for an existing map view; zoom 13 is the starting level
		// before any fix arrives.
		if(mMapView != null){
			if(mMapView.getOverlays() != null){
				mMapView.getOverlays().clear();
			}
			mMapView.setBuiltInZoomControls(false);
			mMapView.setDoubleClickZooming(true);// 双击放大
			mMapController = mMapView.getController();
			mMapController.setZoom(13);
			mMapController.enableClick(true);
		}
	}

	public void showMyLocation(){
		Drawable marker = getResources().getDrawable(R.drawable.house_mark);
		// Builds a new overlay on every call and feeds it locData, which is still null if no fix
		// has arrived yet.
		myLocationOverlay = new LocationOverlay(marker, mMapView);
		myLocationOverlay.enableCompass();
		myLocationOverlay.setData(locData);
		myLocationOverlay.setMarker(marker);
		myLocationOverlay.disableCompass();
		// The overlay is added and the map recentred only on the first call or right after a user
		// request; otherwise the new overlay is built but never shown.
		if(isRequest || isFirstLoc){
			mMapView.getOverlays().add(myLocationOverlay);
			mMapController.setCenter(myGeoPoint);
			mMapView.refresh();
			isRequest = false;
		}
		isFirstLoc = false;
	}

	/**
	 * 初始化界面组件、变量
	 */
	private void initContext() {
		try {
			btn_back = (ImageButton) findViewById(R.id.activity_back_button);// 返回
			btn_back.setOnClickListener(this);
			
			btn_search = (ImageButton) findViewById(R.id.main_search_button);// 查询站点
			btn_search.setVisibility(View.VISIBLE);
			btn_search.setOnClickListener(this);
			
			btn_near = (ImageButton) findViewById(R.id.rent_near);// 最近站点
			btn_near.setVisibility(View.VISIBLE);
			btn_near.setOnClickListener(this);
			
			btn_my = (ImageButton) findViewById(R.id.rent_my);// 当前位置
			btn_my.setOnClickListener(this);

			title = (TextView)findViewById(R.id.activity_title_text_view);
			title.setText("公共自行车");
			
			progressBarLayout = (RelativeLayout)findViewById(R.id.loading_layout);
			
			mMapView = (MapView) findViewById(R.id.bmapView); // 定位地图
			
			popView = getLayoutInflater().inflate(R.layout.rent_popview, null);

			rentItemizedOverlay = new RentItemizedOverlay(getResources().getDrawable(R.drawable.rent_bike_icon), mMapView);

			app = (MyApplication)getApplication();
			mkSearch = new MKSearch();
			mkSearch.init(app.mBMapManager, new MyMKSearchListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestLocClick(){
		// Makes the showMyLocation call that follows the next fix, through getRentBike and
		// bindingBikePoints, put the location marker back and recentre.
		isRequest = true;
		// 与首次定位同一个客户端和监听（它已停止时会重新启动）
		MyApplication.getInstance().requestLocation(listener);
		showToast("正在定位...");
	}
	
	@Override
	protected void onResume() {
		try {
			super.onResume();
			if(mMapView != null){
				mMapView.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			if(mMapView != null){
				mMapView.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Of all the callbacks, only the walking route result does any work.
	 */
	class MyMKSearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {}// 地址查询
		@Override
		public void onGetBusDetailResult(MKBusLineResult res, int error) {}
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {// 根据检索条件获取得到的兴趣点详细信息
		}
		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {}// 根据某个uid，获取得到的兴趣点的详细信息
		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {}

		// 步行路线查询
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			try {
				if (error == 0 && res != null) {
					routeOverlay = new WalkRouteOverlay(RentBikeActivity.this, mMapView);
					// Only the first plan and the first route in it are drawn.
					MKRoute route = res.getPlan(0).getRoute(0);
					routeOverlay.setData(route);
					mMapView.getOverlays().add(routeOverlay);
					mMapView.refresh();
					holder.distanceView.setText(route.getDistance() + "米");//长度
				} else {
					showToast("查询路线失败");
					holder.distanceView.setText("");//长度
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 1 is used both by the nearest-points list and by the search screen, and
			// both return the chosen point under the "rentPoint" extra.
			if(requestCode == 1 && resultCode == RESULT_OK){
			    int maxLevel = mMapView.getMaxZoomLevel();
				mMapController.setZoom(maxLevel);
				lastClickPoint = (BikePoint) data.getSerializableExtra("rentPoint"); 
				// The old walking route is taken off so it does not point to the previously chosen
				// station.
				if(routeOverlay != null){
					mMapView.getOverlays().remove(routeOverlay);
				}
				holder.nameView.setText(lastClickPoint.getName());
				GeoPoint geoPoint = lastClickPoint.getGeoPoint();
				mMapController.animateTo(geoPoint);
				// The name is shown at once; counts, address and time fill in when
				// LoadRentPointInfoTask finishes.
				new LoadRentPointInfoTask().execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class RentItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		public RentItemizedOverlay(Drawable drawable, MapView mapView) {
			super(drawable, mapView);
		}
		@Override
		protected boolean onTap(int i) {
			try {
				// popView may already sit on the map, and a view with a parent cannot be added
				// again, so it is removed first.
				if(popView != null){
					mMapView.removeView(popView);
				}
				holder.my_location.setVisibility(View.GONE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.go.setVisibility(View.VISIBLE);
				// Index i matches pointList because bindingBikePoints builds the overlay items in
				// pointList order.
				lastClickPoint = pointList.get(i);
				OverlayItem item = getItem(i);
				GeoPoint pt = item.getPoint();
				mMapController.animateTo(pt);
				mMapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
				popView.setVisibility(View.VISIBLE);
				mMapView.refresh();

				// The listener captures lastClickPoint when clicked, so it always opens the route
				// for the most recently tapped station.
				holder.go.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// mLocation is only set once a non-null fix arrives; before that the route
						// screen is not opened.
						if(mLocation == null){
							showToast("正在获取您的位置....");
						}else{
							Intent intent = new Intent(RentBikeActivity.this, NeigRouteMapActivity.class);
							intent.putExtra("flag", 1);
							intent.putExtra("lastClickPoint", lastClickPoint);
							startActivity(intent);
						}
					}
				});

				new LoadRentPointInfoTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			mMapView.removeView(popView);// 当第一次点击后，点击其它整个地图区域清掉popView
			return false;
		}
	}

	public class LocationOverlay extends MyLocationOverlay{
		
		private Drawable drawable;
		
		public LocationOverlay(Drawable drawable, MapView mapView) {
			super(mapView);
			this.drawable = drawable;
		}

		@Override
		protected boolean dispatchTap() {
			if(popView != null){
				mMapView.removeView(popView);
			}
			// Switches the shared popup from station details to the "my location" line.
			holder.lin.setVisibility(View.GONE);
			holder.my_location.setVisibility(View.VISIBLE);
			// Negative half the marker drawable's height, e.g. a 40-pixel-tall drawable gives -20,
			// used as the popup's offset from myGeoPoint.
			int offX = 0 - drawable.getIntrinsicHeight() / 2;
			MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, myGeoPoint, 0, offX, MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(popView, lp);
			mMapView.getController().setCenter(myGeoPoint);
			mMapView.refresh();
			return true;
		}
	}
	
	@Override
	public void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		if(mMapView != null){
			mMapView.destroy();
			// Another instance may have since put its own view in the static field; only this
			// activity's own view is cleared.
			if(mMapView == findViewById(R.id.bmapView)){
				mMapView = null;
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded after the activity's own state; the map view keeps its state there too.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	class ViewHolder {
		private TextView nameView;
		private TextView bikeCountView;
		private TextView freeCountView;
		private TextView distanceView;//距离
		private ImageButton go;
		private TextView my_location;
		private RelativeLayout lin;
		private TextView time;
		private TextView address;
		private ProgressBar progressBar;
	}

	@Override
	public void onClick(View v) {
		try {
			if(v == btn_near){
				if(myGeoPoint == null){
					showToast("定位失败,暂无法计算离用户最近租车点");
				}else if(pointList == null || pointList.size() == 0){
					showToast("租车点加载失败");
				}else{
					// 取距离最近的至多5个租车点
					ArrayList<BikePoint> newPointList = new ArrayList<BikePoint>();
					// Relies on the sort done in LoadRentPointTask: with 12 points the first 5 are
					// passed, with 3 points all 3 are.
					for (int i = 0; i < Math.min(5, pointList.size()); i++) {
						newPointList.add(pointList.get(i));
					}
					Intent intent = new Intent(RentBikeActivity.this, RentPointListActivity.class);
					intent.putExtra("pointList", newPointList);
					// Coordinates go as integer microdegrees, the same units myGeoPoint stores.
					intent.putExtra("lon", myGeoPoint.getLongitudeE6());
					intent.putExtra("lat", myGeoPoint.getLatitudeE6());
					startActivityForResult(intent, 1);
				}
			}else if(v == btn_search){
				if(pointList == null || pointList.size() == 0){
					showToast("租车点加载失败");
				}else{
					Intent intent = new Intent(RentBikeActivity.this, RentPointSearchActivity.class);
					intent.putExtra("pointList", pointList);
					startActivityForResult(intent, 1);
				}
			}else if(v == btn_back){
				finish();
			}else if(v == btn_my){
				// A null myGeoPoint means no fix has arrived yet, so there is nothing to centre
				// on.
				if(myGeoPoint == null){
					showToast("正在获取您的位置....");
				}else{
					// Centres again even when showMyLocation skipped its own centring because it
					// was neither the first fix nor a requested one.
					showMyLocation();
					mMapController.setCenter(myGeoPoint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取租车点列表
	 *
	 */
	class LoadRentPointTask extends MyAsyncTask{
		@Override
		protected Object doInBackground() {
			ArrayList<BikePoint> list = null;
			try {
				reins.add(rein);
				String jsonData = HttpUtils.getContent("http://clientmg.bikes.example:8080/tcc/bicycleMgr/getBicycleList.jspa");//获取自行车点JSON
				// The list is built on the background thread and stored in pointList by
				// onPostExecute on the UI thread. The empty check there covers a failed download or parse.
				list = JsonParser.getBikePointsList(jsonData);//解析自行车点JSON
				CalcDistance calcDistance  = new CalcDistance();
				// Each distance is measured from the user's position in degrees, so myGeoPoint's
				// microdegrees are divided back by 1E6.
				for (int i = 0; i < list.size(); i++) {
					BikePoint bikePoint = list.get(i);
					// Cast to int and stored back as double, so a distance of 1234.7 becomes
					// 1234.0.
					int shortDistance = (int) calcDistance.GetShortDistance(myGeoPoint.getLatitudeE6() / 1E6, myGeoPoint.getLongitudeE6() / 1E6, bikePoint.getLatitude(), bikePoint.getLongitude());
					bikePoint.setLineDistance((double) shortDistance);
				}
				// compareType is a static field on BikePoint that selects what compareTo compares,
				// so it is set right before sorting.
				BikePoint.compareType = 0;
				Collections.sort(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// A null result from the background step is handled the same way as an empty list.
				pointList = (ArrayList<BikePoint>) result;
				progressBarLayout.setVisibility(View.GONE);
				if(pointList == null || pointList.size() == 0){
					showToast("加载租车点失败！");
				}else{
					bindingBikePoints();
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 绑定租车点
		 */
		private void bindingBikePoints() {
			if(popView != null){
				mMapView.removeView(popView);
			}
			
			// Clearing removes every overlay, including the walking route and the location marker,
			// which showMyLocation may add back.
			mMapView.getOverlays().clear();
			
			showMyLocation();

			// Set after showMyLocation, so the map ends up on the fixed city centre even when
			// showMyLocation centred it on the user.
			mMapController.setCenter(Constants.CENTER_POINT);

			Items = new ArrayList<OverlayItem>();
			for (BikePoint point : pointList) {
				// Uses the integer getLat/getLon values, while the distance loop used
				// getLatitude/getLongitude.
				GeoPoint geoPoint = new GeoPoint(point.getLat(), point.getLon()); 
				OverlayItem item = new OverlayItem(geoPoint, point.getName(), "");
				Items.add(item);
			}

			// Old items are removed first so a later reload does not add every station a second
			// time.
			rentItemizedOverlay.removeAll();
			rentItemizedOverlay.addItem(Items);
			mMapView.getOverlays().add(rentItemizedOverlay);

			mMapView.refresh();
		}
	}

	/**
	 * 带路线的Overlay,用于在地图上显示路线信息
	 */
	class WalkRouteOverlay extends RouteOverlay{
		public WalkRouteOverlay(Activity activity, MapView mapView) {super(activity, mapView);}
		@Override
		protected boolean onTap(int i) {
			try {
				// Tapping the route shows the station popup at lastClickPoint; the tap is then
				// passed to RouteOverlay's own handling.
				mMapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, lastClickPoint.getGeoPoint(), MapView.LayoutParams.BOTTOM_CENTER));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onTap(i);
		}
	}
	
	/**
	 * 添加Menu按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, 1, "我的位置").setIcon(R.drawable.menu_found_location_icon);
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, cityName);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		try {
			switch (item.getItemId()) {
			case Menu.FIRST:
				// The fix is asked for asynchronously, so the check below still sees the previous
				// myGeoPoint, if any.
				requestLocClick();
				if(myGeoPoint == null){
					showToast("定位失败！");
				}else{
					int maxLevel = mMapView.getMaxZoomLevel();
					// One level below the map's maximum, so a map allowing up to level 19 ends at
					// 18.
					mMapController.setZoom(maxLevel - 1);
					mMapController.animateTo(myGeoPoint);
				}
				break;
			case Menu.FIRST + 1:
				// Moves back to the fixed city centre named by the cityName menu item.
				mMapController.animateTo(centerPoint);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 获取站点的详细信息(实时车位数等)线程
	 *
	 */
	class LoadRentPointInfoTask extends MyAsyncTask{
		@Override
		protected void onPreExecute() {
			// Hides the "my location" line and shows the spinner while the station's live details
			// load.
			holder.my_location.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				// The station is looked up by its number; the XML reply is parsed into a fresh
				// BikePoint whose fields are copied below.
				String xml = HttpUtils.getContent(Constants.getbikeInfoById(lastClickPoint.getNumber()));
				RentPointXmlHandler handler = new RentPointXmlHandler();
				SAXParserUtils.parser(handler, xml);
				BikePoint rentPoint = handler.getRentPoint();
				// Writes onto lastClickPoint itself, which is the same object held in pointList
				// when the station was chosen by tapping a marker.
				lastClickPoint.setLastRefreshTime(rentPoint.getLastRefreshTime());
				lastClickPoint.setAddress(rentPoint.getAddress());
				lastClickPoint.setLockCount(rentPoint.getLockCount());
				lastClickPoint.setBikeCount(rentPoint.getBikeCount());
				lastClickPoint.setFreeCount(rentPoint.getFreeCount());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always returns null; onPostExecute reads lastClickPoint instead of the result.
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			holder.progressBar.setVisibility(View.GONE);
			try {
				// After a failed download or parse lastClickPoint is still set, so its earlier
				// values are shown; the failure text appears only when there is no chosen point.
				if(lastClickPoint != null){
					holder.lin.setVisibility(View.VISIBLE);
					holder.freeCountView.setVisibility(View.VISIBLE);
					holder.address.setText(lastClickPoint.getAddress());
					holder.nameView.setText(lastClickPoint.getName());
					holder.bikeCountView.setText("车辆：" + lastClickPoint.getBikeCount());
					holder.freeCountView.setText("车位：" + lastClickPoint.getFreeCount());
					holder.time.setText("刷新时间:\n" + lastClickPoint.getLastRefreshTime());
				}else{
					holder.bikeCountView.setText("车位信息加载失败！");
					holder.freeCountView.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
