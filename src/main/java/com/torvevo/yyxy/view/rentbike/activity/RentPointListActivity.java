/*
 * Computes walking distances from the device's last known location to each rent point passed in
 * the "pointList" extra, then shows the points sorted in a list and returns the tapped one to the
 * caller. init reads the list and MyApplication.mLocation, shows a cancelable progress dialog and
 * calls getRoute, which starts the first walking search. Each result arrives in
 * MyMKSearchListener.onGetWalkingRouteResult, which stores the distance on currentPoint and starts
 * the next search. The searches therefore run one at a time in list order, sharing the counter i.
 * When i reaches the list size, the list is sorted and bound to the adapter.
 */
package com.torvevo.yyxy.view.rentbike.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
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
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.view.rentbike.adapter.RentPointListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class RentPointListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView listView;
	private ImageButton back;
	private TextView title;
	private BDLocation mLocation;
	private GeoPoint myGeoPoint;
	private BikePoint currentPoint;
	
	private ArrayList<BikePoint> pointList;
	/**
	 * Fixed city name passed as both the start and end city of every walking search.
	 */
	private String cityName = "张家港";
	private ProgressDialog dialog;

	/**
	 * Index of the next point to search; it is advanced only in the walking-route callback, after
	 * that point's search has been started.
	 */
	private int i = 0;
	
	private MKSearch mSearch;
	MyApplication app;
	private MKPlanNode startNode;
	private MKPlanNode endNode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup, including a missing or empty "pointList" that makes getRoute
		// fail, is only printed; the list is then left without an adapter.
		try {
			// 去除标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.rent_point_list);
			back = (ImageButton) findViewById(R.id.activity_back_button);
			back.setOnClickListener(this);
			listView = (ListView) findViewById(R.id.rent_point_listview);
			title = (TextView) findViewById(R.id.activity_title_text_view);
			title.setText("最近租车点");
			listView.setOnItemClickListener(this);
			init();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void init(){
		pointList = (ArrayList<BikePoint>) this.getIntent().getSerializableExtra("pointList");
		mLocation = MyApplication.mLocation;
		if (mLocation != null) {
			dialog = ProgressDialog.show(RentPointListActivity.this, "", "计算最近租车点距离...");
			dialog.setCancelable(true);
			getRoute();
		} else {
			// Without a location no search is started, so the list stays empty; a Toast duration
			// of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "计算距离失败", 0).show();
		}
	}
	private void getRoute(){
		// The map SDK takes integer microdegrees, so coordinates are multiplied by 1e6 and
		// truncated, e.g. latitude 31.5 becomes 31500000.
		myGeoPoint = new GeoPoint(
				(int) (mLocation.getLatitude() * 1e6),
				(int) (mLocation.getLongitude() * 1e6));
		app = (MyApplication) this.getApplication();
		// Creates the map manager if absent, because mSearch.init below needs app.mBMapManager.
		if (app.mBMapManager == null) {
			app.initEngineManager(app);
		}
		currentPoint = pointList.get(i);
		startNode = new MKPlanNode();
		startNode.pt = myGeoPoint;
		endNode = new MKPlanNode();
		endNode.pt = Utils.getParkPoint(currentPoint.getLatitude(),currentPoint.getLongitude()) ;
		mSearch = new MKSearch();
        // The listener is an inner class so it can read and update currentPoint, i and pointList
        // of this activity; walkingSearch does not return the route, which comes back through the
        // listener.
        mSearch.init(app.mBMapManager, new MyMKSearchListener());
        mSearch.walkingSearch(cityName, startNode, cityName, endNode);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the search created in getRoute; it is null when there was no location and
		// getRoute never ran.
		if (mSearch != null)
			mSearch.destory();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The adapter item is the BikePoint itself, sent back under "rentPoint" with
			// RESULT_OK.
			BikePoint rentPoint = (BikePoint) parent.getItemAtPosition(position);
			Intent data = new Intent();
			data.putExtra("rentPoint", rentPoint);
			this.setResult(RESULT_OK, data);
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onClick(View v) {
		if(v == back){
			this.finish();
		}
	}
	class MyMKSearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
			
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int errorCode) {
			try {
				// A nonzero error code or a null result ends the chain: no further searches start,
				// and the remaining points keep whatever walk distance they had.
				if(errorCode == 0 && result != null){
					System.out.println(currentPoint);
					// Takes the first route of the first plan as the walking distance.
					double distance = result.getPlan(0).getRoute(0).getDistance();
					currentPoint.setWalkDistance(distance);
					// currentPoint is switched before the next search starts, so the following
					// callback stores its distance on that point. With three points, once the
					// search at i=2 is started i becomes 3, and the next callback stores that
					// distance and takes the else branch.
					if(i < pointList.size()){
						currentPoint = pointList.get(i);
						MKPlanNode startNode = new MKPlanNode();
						startNode.pt = myGeoPoint;
						MKPlanNode endNode = new MKPlanNode();
						endNode.pt = Utils.getParkPoint(currentPoint.getLatitude(),currentPoint.getLongitude()) ;
						mSearch.walkingSearch(cityName, startNode, cityName, endNode);
						i++;
					}else{
						// Sorting and binding the adapter touch the ListView, so they are posted
						// to the UI thread.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {

								// compareType is static, so this value stays set for every later
								// use of BikePoint, not just this sort.
								BikePoint.compareType = 1;
								Collections.sort(pointList);
								listView.setAdapter(new RentPointListAdapter(RentPointListActivity.this,pointList));
								dialog.dismiss();
							}
						});
					}
					
				}else{
					dialog.dismiss();
					Toast.makeText(RentPointListActivity.this, "计算距离失败", 0).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();
				Toast.makeText(RentPointListActivity.this, "计算距离失败", 0).show();
			}
			
		}
		
	}
	
}
