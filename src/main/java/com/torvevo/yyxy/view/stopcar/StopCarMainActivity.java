/*
 * Shows the user's position and all parking lots on a Baidu map, with a pop-up that gives one
 * lot's live details. initView sets up the map and requests a location. The location callback
 * starts ParkingTask, which downloads the full list, and bindingMarkerToMap then adds one marker
 * per lot, using the lot id as the snippet. Tapping a marker stores that id in the shared id
 * field, shows the single reused popUpView and starts ParkOneTask, which loads that lot into
 * parkIng and fills the pop-up. The search button passes the downloaded list to SearchActivity.
 * Map lifecycle calls are forwarded to the map view.
 */
package com.torvevo.yyxy.view.stopcar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.utils.Constants;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.view.neighborhood.NeigRouteMapActivity;
import com.torvevo.yyxy.widget.MyMapView;

import java.util.ArrayList;
import java.util.List;

/** 停车主Activity */
public class StopCarMainActivity extends BaseActivity implements View.OnClickListener {

	private StopCarMainActivity mContext;
	private RelativeLayout progressBarLayout;

	private ParkingTask parkingTask;
	/**
	 * Written by ParkingTask in the background. While it is null or empty, the search button does
	 * nothing.
	 */
	private ArrayList<CarParkIng> parkIngs;
	private ParkOneTask parkOneTask;
	/**
	 * Latest single-lot result from ParkOneTask. The go button sends whatever this field holds at
	 * the moment it is clicked.
	 */
	private CarParkIng parkIng;
	/**
	 * One inflated pop-up is reused by every tap. It is removed from the map before each add,
	 * because a view can have only one parent.
	 */
	private View popUpView;
	private ViewHolder holder;
	
	/**
	 * Non-null once a location fix has arrived. The search, recentre and go buttons check it
	 * before acting.
	 */
	private BDLocation mLocation;
	
	private MapController mMapController = null;
	private MyMapView mMapView=null;
	public  LocationData locData = null;  
	public  LocationOverlay locationOverlay = null;
	/**
	 * Static, so all instances share it. Set by initLocation from the fix, in microdegrees.
	 */
	public static GeoPoint mGeoPoint;
	public ArrayList<OverlayItem> Items;
	private ImageButton btn_back,btn_search,huifu;
	private TextView title;
	/**
	 * Park id of the last tapped marker; ParkOneTask reads it to build its request.
	 */
	private String id;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stopcar);
		initView();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		case R.id.main_search_button:
			if (mLocation==null) {
				showToast("正在获取您的位置....");
			}else{
				// Without a loaded list, the search button silently does nothing.
				if (parkIngs!=null&&parkIngs.size()!=0) {
					Intent intent=new Intent(mContext,SearchActivity.class);
					intent.putExtra("parkIngs", parkIngs);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.car_huifu:
			if (mLocation==null) {
				showToast("正在获取您的位置....");
				break;
			}
			// Rebuilds the location overlay from locData, then recentres on the user.
			showMyLocation();
			mMapController.setCenter(mGeoPoint);
			break;
		}
		
	}

	//百度地图--------------------------------------------------------------------------
	public class LocationOverlay extends MyLocationOverlay{
		private Drawable drawable;

		
		public LocationOverlay(Drawable drawable, MapView mapView) {
			super(mapView);
			this.drawable=drawable;
		}

		@Override
		protected boolean dispatchTap() {			
			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}		
			// Tapping the user's own marker reuses the park pop-up: it hides the park details and
			// shows the own-location text instead.
			TextView txt_title = (TextView) popUpView
					.findViewById(R.id.stopcar_window_my_location);
			RelativeLayout layout=(RelativeLayout) popUpView
					.findViewById(R.id.stopcar_window_park_location);
			layout.setVisibility(View.GONE);
			txt_title.setVisibility(View.VISIBLE);
			// Raises the pop-up by half the marker height. For a 40 px marker, n is -20, so the
			// pop-up's bottom centre sits 20 px above mGeoPoint.
			int n = 0 - this.drawable.getIntrinsicHeight()/2;
			MapView.LayoutParams lp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, mGeoPoint, 0, n, MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(popUpView, lp);
			mMapView.getController().setCenter(mGeoPoint);
			MyMapView.pop=popUpView;
			mMapView.refresh();
			return true;
		}
		
	}
	
	public void initMapView(){
        if (mMapView != null) {
        		if(mMapView.getOverlays()!=null){
        			// Clears any overlays so the map starts empty; it then shows no zoom buttons,
        			// zooms on double tap and starts at zoom 13.
        			mMapView.getOverlays().clear();
        		}
        		mMapView.setBuiltInZoomControls(false);//不显示放大缩小按钮
        		mMapView.setDoubleClickZooming(true);//设置双击可放大地图
        		mMapController=mMapView.getController();
    			mMapController.setZoom(13);
    			mMapController.enableClick(true);
        }
	}

	
	public void showMyLocation(){	
	    Drawable marker = getResources().getDrawable(R.drawable.house_mark);
		// Removes the previous location overlay, so repeated calls (recentre button, each marker
		// rebind) never stack duplicates.
		if (locationOverlay != null) {
			mMapView.getOverlays().remove(locationOverlay);
		}
		locationOverlay=new LocationOverlay(marker,mMapView);
		locationOverlay.enableCompass();  
		// locData comes from initLocation. The recentre button reaches this only after checking
		// mLocation.
		locationOverlay.setData(locData); 
		locationOverlay.setMarker(marker);
		locationOverlay.disableCompass();
		mMapView.getOverlays().add(locationOverlay); 
		mMapController.setCenter(mGeoPoint);
        mMapView.refresh();
	}
	
	class MapOverlay extends ItemizedOverlay<OverlayItem>{
		
		private MapView mapview;
		

		
		public MapOverlay(Drawable drawable, MapView mapview) {
			super(drawable, mapview);
            this.mapview=mapview;
		}

		@Override
		protected boolean onTap(int i) {
			OverlayItem item = getItem(i);
			// The snippet holds the park id set in bindingMarkerToMap.
			id = item.getSnippet();
			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}
			// The ViewHolder is cached as the pop-up's tag, so the view lookups below run only on
			// the first tap.
			holder = (ViewHolder) popUpView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.txt_title = (TextView) popUpView
						.findViewById(R.id.stopcar_window_my_location);
				holder.windowlayout = (LinearLayout) popUpView
						.findViewById(R.id.stopcar_window_linearLayout);
				holder.progressBar = (ProgressBar) popUpView
						.findViewById(R.id.stopcar_window_progressbar);
				holder.layout=(RelativeLayout) popUpView
						.findViewById(R.id.stopcar_window_park_location);
				holder.btn_go=(ImageButton) popUpView.findViewById(R.id.stopcar_window_btn_go);
				popUpView.setTag(holder);
			}
			holder.txt_title.setVisibility(View.GONE);
			holder.layout.setVisibility(View.VISIBLE);
			// The listener is reattached on every tap. It reads parkIng when clicked, so it sends
			// the lot that ParkOneTask last loaded.
			holder.btn_go.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mLocation==null) {
						showToast("正在获取您的位置....");
					}else{
						Intent intent=new Intent(mContext,NeigRouteMapActivity.class);
						intent.putExtra("flag", 0);
						intent.putExtra("PARKING", parkIng);
						startActivity(intent);
					}
				}
			});
			holder.txt_name=(TextView) popUpView.findViewById(R.id.stopcar_window_txt_name);
			holder.txt_addres=(TextView) popUpView.findViewById(R.id.stopcar_window_txt_address);
			holder.txt_num=(TextView) popUpView.findViewById(R.id.stopcar_window_txt_parknum);
			holder.txt_time=(TextView) popUpView.findViewById(R.id.stopcar_window_txt_time);
			
			// Offsets by the full marker height so the pop-up sits above the marker's top. For a
			// 48 px marker, n is -48.
			int n = 0 - item.getMarker().getIntrinsicHeight();
			GeoPoint point=item.getPoint();
			MapView.LayoutParams lp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, point, 0, n, MapView.LayoutParams.BOTTOM_CENTER);
			mapview.addView(popUpView, lp);
			mapview.getController().setCenter(point);
			MyMapView.pop=popUpView;
			mMapView.refresh();
			// ParkOneTask.onPreExecute uses holder, which is guaranteed to be set by the code
			// above.
			loadParkOneInfo();
			return super.onTap(i);
		}
	}
	
	class ViewHolder{
		private TextView txt_title;
		private TextView txt_name;
		private TextView txt_addres;
		private TextView txt_num;
		private TextView txt_time;
		private LinearLayout windowlayout;
		private ProgressBar progressBar;
		private RelativeLayout layout;
		private ImageButton btn_go;
	}
	
	private void initLocation(BDLocation location){
		locData = new LocationData();
        locData.latitude = location.getLatitude();
        locData.longitude = location.getLongitude();
        locData.accuracy = location.getRadius();
        locData.direction = location.getDerect();
        // GeoPoint takes integer microdegrees: a latitude of 39.915 becomes 39915000. The cast
        // truncates any remainder.
        mGeoPoint=new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude *  1e6));
	}
	
	//百度地图-----------------------------------------------------------------------------------
	
	private void initView() {
		mContext=this;
		progressBarLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		btn_back=(ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		btn_search=(ImageButton) findViewById(R.id.main_search_button);
		btn_search.setVisibility(View.VISIBLE);
		btn_search.setOnClickListener(this);
		popUpView = getLayoutInflater().inflate(R.layout.stopcar_window,null);
		mMapView = (MyMapView) findViewById(R.id.activity_stopcar_bmapView);
		title=(TextView) findViewById(R.id.activity_title_text_view);
		title.setText("停车位");
		huifu=(ImageButton) findViewById(R.id.car_huifu);
		huifu.setOnClickListener(this);
		initMapView();
		getLocation();
	}
	
	private void getLocation(){
		MyApplication.getInstance().requestLocation(new BDLocationListener() {
			
			@Override
			public void onReceivePoi(BDLocation arg0) {
			}
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The lot list is requested on every callback, even without a fix. After the first
				// non-null fix, location updates are stopped.
				loadParkingInfo();
				if (location!=null) {
					mLocation=location;
					initLocation(location);
					MyApplication.getInstance().stopLocationClient();
				}
			}
		});
	}

	private void bindingMarkerToMap(List<CarParkIng> parkIngs) {
		if (popUpView != null) {
			mMapView.removeView(popUpView);
		}
		// Clearing all overlays also drops the location overlay, so showMyLocation adds it back.
		mMapView.getOverlays().clear();
		showMyLocation();
		// The map ends up centred on Constants.CENTER_POINT, which overrides the user-centring
		// done by showMyLocation.
		mMapController.setCenter(Constants.CENTER_POINT);
		if (parkIngs != null && parkIngs.size() > 0) {
			Items = new ArrayList<OverlayItem>();
		    //用于绘制停车位标记
		    Drawable marker = getResources().getDrawable(R.drawable.car_mark);
			MapOverlay overlay = new MapOverlay(marker, mMapView);
			for (int i = 0; i < parkIngs.size(); i++) {
				CarParkIng p = parkIngs.get(i);
				GeoPoint point = Utils.getParkPoint(p.getParkLat(),p.getParkLng());
				// The title is the lot name and the snippet is the lot id, which onTap reads back.
				OverlayItem overlayitem = new OverlayItem(point,p.getParkName(), p.getParkId());
				Items.add(overlayitem);
				
			}
			overlay.addItem(Items);
			mMapView.getOverlays().add(overlay);
        	mMapView.refresh();
		} else {
			// With a null or empty list, only the location marker remains.
			return;
		}
	}
	
	private void loadParkingInfo() {
		parkingTask = new ParkingTask();
		parkingTask.execute();
	}
	
	private void loadParkOneInfo() {
		parkOneTask = new ParkOneTask();
		parkOneTask.execute();
	}
	
	class ParkingTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				if (!isCancelled()) {
					reins.add(rein);
					String result = HttpUtils.getContent("http://clientmg.parking.example:8080/tcc/parkMgr/parkAllList.jspa");
					// Written from the background thread and read in onPostExecute after
					// doInBackground finishes. If the request or parsing throws, parkIngs keeps
					// its previous value.
					parkIngs = JsonParser.getCarParkingsList(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			try {
				// Hidden first so the loading layer disappears on every outcome, including errors.
				progressBarLayout.setVisibility(View.GONE);
				super.onPostExecute(result);
				if (!isCancelled()) {
					if (parkIngs!=null&&parkIngs.size()>0) {
						bindingMarkerToMap(parkIngs);
					}else {
						showToast("抱歉，暂时无法获得车位信息");
					}	
				}
			} catch (Exception e) {
				showToast("抱歉，暂时无法获得车位信息");
			}
		}
	}
	
	class ParkOneTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the details and shows the spinner while loading. holder exists because only
			// onTap starts this task.
			holder.windowlayout.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected Object doInBackground() {
			try {
				if (!isCancelled()) {
					reins.add(rein);
					String json = HttpUtils.getContent(Constants.getParkInfoById(id));
					parkIng = JsonParser.getOneParkingInfo(json);
				}
			} catch (Exception e) {
				// On any failure parkIng is cleared, so onPostExecute takes the error branch and
				// removes the pop-up.
				parkIng = null;
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			holder.progressBar.setVisibility(View.GONE);
			try {
				super.onPostExecute(result);
				if (!isCancelled()) {
					if (parkIng!=null) {
						holder.txt_name.setText(parkIng.getParkName());
						holder.txt_addres.setText(parkIng.getParkAddr());
						// A parkNum of 12 displays "空余车位12个".
						holder.txt_num.setText("空余车位"+parkIng.getParkNum()+"个");
						holder.txt_time.setText("刷新时间:\n"+parkIng.getParkTime());
						holder.windowlayout.setVisibility(View.VISIBLE);
					}else {
						mMapView.removeView(popUpView);
						showToast("抱歉，暂时无法获得车位信息");
					}
				}
			} catch (Exception e) {
				mMapView.removeView(popUpView);
				showToast("抱歉，暂时无法获得车位信息");
			}
		}
	}
	

	@Override
	public void onDestroy() {
		//退出时销毁地图
		if (mMapView != null) {
			// The map is destroyed before super.onDestroy.
			mMapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			// The Baidu MapView relies on the activity to forward resume, pause and state saving,
			// as done here and below.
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
