/*
 * Shows businesses on a Baidu map in one of two modes, chosen by the MAP_TASK intent extra. In
 * POSITION mode, the business passed in the extras is marked and its popup opened; its go button
 * then locates the device and opens the route screen from there to the business. In LOCATION mode,
 * the device is located first, a background task fetches businesses within AROUND_RADIUS, and
 * showPoints draws a shaded circle, a current-position marker and a red marker per business. The
 * callbacks share detailData, targetData, jsonData and dataList, and detailData holds the business
 * in one mode and the device position in the other.
 */
package com.torvevo.yyxy.view.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.business.model.BusinessMapPointData;
import com.torvevo.yyxy.view.business.model.BusinessMapPointList;
import com.torvevo.yyxy.view.business.widget.CustomMapView;

public class BusinessMapActivity extends BasePopActivity {

	/**
	 * Extra keys and mode values: MAP_TASK holds either POSITION or LOCATION, and the other keys
	 * carry one business's coordinates and details to this screen and on to the list screen.
	 */
	public static String MAP_TASK = "mapTask";
	public static String LOCATION = "location";
	public static String POSITION = "position";
	/**
	 * Zoom level that showPoints applies once it has a point to show.
	 */
	public static int MAP_LEVEL = 18;
	/**
	 * Used both as the distance parameter of the nearby query and as the radius of the circle
	 * drawn by addBlueCircle, so the circle outlines the searched area.
	 */
	public static int AROUND_RADIUS = 500;

	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";

	public static String BUSINESS_ID = "businessId";
	public static String BUSINESS_TITLE = "businessTitle";
	public static String BUSINESS_ADDRESS = "businessAddress";
	public static String BUSINESS_TELEPHONE = "businessTelephone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_business_map);

			// Views must be bound before init, which shows the loading layer and wires the
			// buttons.
			this.loading = (RelativeLayout) this
					.findViewById(R.id.loading_layout);
			this.backBtn = (ImageButton) this
					.findViewById(R.id.business_map_back_button);
			this.searchBtn = (ImageButton) this
					.findViewById(R.id.business_map_search_button);
			this.listBtn = (ImageButton) this
					.findViewById(R.id.business_list_show_button);
			this.mapView = (CustomMapView) this.findViewById(R.id.business_map);

			this.init();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		try {
			this.loading.setVisibility(View.VISIBLE);

			// Fresh point that the mode branches fill in; in LOCATION mode it stays empty until
			// the first location fix arrives.
			this.detailData = new BusinessMapPointData();

			Bundle bundle = this.getIntent().getExtras();
			// The extras must carry MAP_TASK; without it, equals throws, the catch prints the
			// exception and the buttons below get no listeners.
			String taskType = bundle.getString(BusinessMapActivity.MAP_TASK);

			if (taskType.equals(BusinessMapActivity.POSITION)) {
				this.detailData.setLongitude(bundle
						.getDouble(BusinessMapActivity.LONGITUDE));
				this.detailData.setLatitude(bundle
						.getDouble(BusinessMapActivity.LATITUDE));
				this.detailData.setTitle(bundle
						.getString(BusinessMapActivity.BUSINESS_TITLE));
				this.detailData.setAddress(bundle
						.getString(BusinessMapActivity.BUSINESS_ADDRESS));
				this.detailData.setTelephone(bundle
						.getString(BusinessMapActivity.BUSINESS_TELEPHONE));
				this.detailData.setId(bundle
						.getInt(BusinessMapActivity.BUSINESS_ID));
				this.detailData.setThumbURL(bundle.getString("thumbURL"));

				System.out
						.println("BusinessMapActivity init longitude = "
								+ this.detailData.getLongitude()
								+ ", latitude = "
								+ this.detailData.getLatitude());

				// POSITION mode gets everything from the extras, so it draws at once with no
				// network call.
				this.showPoints();
			}

			if (taskType.equals(BusinessMapActivity.LOCATION)) {
				// LOCATION mode draws nothing yet and the loading layer stays up; location()
				// starts the fetch when a fix arrives.
				this.location();
			}

			this.backBtn.setOnClickListener(new OnCustomClickListener());
			this.searchBtn.setOnClickListener(new OnCustomClickListener());
			this.listBtn.setOnClickListener(new OnCustomClickListener());
			// The list button needs a fetched result to pass on, so it is shown only in LOCATION
			// mode.
			this.listBtn.setVisibility(taskType
					.equals(BusinessMapActivity.LOCATION) ? View.VISIBLE
					: View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * One instance is made per button, and onClick tells them apart by comparing view ids.
	 */
	class OnCustomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == backBtn.getId()) {
				BusinessMapActivity.this.finish();
			}
			if (v.getId() == searchBtn.getId()) {
				Intent intent = new Intent(BusinessMapActivity.this,
						BusinessSearchActivity.class);
				BusinessMapActivity.this.startActivity(intent);
			}
			if (v.getId() == listBtn.getId()) {
				try {
					Bundle bundle = BusinessMapActivity.this.getIntent()
							.getExtras();
					String taskType = bundle
							.getString(BusinessMapActivity.MAP_TASK);

					Intent intent = new Intent(BusinessMapActivity.this,
							BusinessMapListActivity.class);
					// Passes the raw response so the list screen parses it itself; in LOCATION
					// mode, detailData by this point holds the device position, not a business.
					intent.putExtra("jsonData", jsonData);
					intent.putExtra(BusinessMapActivity.MAP_TASK, taskType);
					intent.putExtra(BusinessMapActivity.LONGITUDE,
							detailData.getLongitude());
					intent.putExtra(BusinessMapActivity.LATITUDE,
							detailData.getLatitude());
					intent.putExtra(BusinessMapActivity.BUSINESS_ADDRESS,
							detailData.getAddress());
					intent.putExtra(BusinessMapActivity.BUSINESS_ID,
							detailData.getId());
					intent.putExtra(BusinessMapActivity.BUSINESS_TELEPHONE,
							detailData.getTelephone());
					intent.putExtra(BusinessMapActivity.BUSINESS_TITLE,
							detailData.getTitle());
					intent.putExtra("thumbURL", bundle.getString("thumbURL"));

					BusinessMapActivity.this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Redraws the map from detailData and dataList. Overlays are cleared first so a repeated call
	 * does not stack a second circle. In LOCATION mode, it draws the circle and current-position
	 * marker and centres on them. Otherwise it marks the single business and opens its popup,
	 * which also pans the map there. Every business in dataList then gets a red marker.
	 */
	private void showPoints() {

		System.out.println("BusinessMapActivity showPoints mapView = "
				+ this.mapView);

		this.loading.setVisibility(View.GONE);

		if (this.mapView != null) {

			if (this.mapView.getOverlays() != null) {
				this.mapView.getOverlays().clear();
			}
			this.mapView.setBuiltInZoomControls(false);
			this.mapView.setClickable(false);
			this.mapView.setDoubleClickZooming(false);

			if (detailData != null) {
				if (this.getIntent().getStringExtra(MAP_TASK)
						.equals(LOCATION)) {
					this.addBlueCircle();
					this.addLocationView(detailData);
					this.mapView.getController()
							.setCenter(detailData.getGeoPoint());
				} else {
					System.out.println("BusinessMapActivity showPoints longitude = "
							+ this.detailData.getLongitude() + ", latitude = "
							+ this.detailData.getLatitude());
					this.addPointView(detailData);
					this.addPop(detailData);
				}

				this.mapView.getController().setZoom(MAP_LEVEL);
			}

			if (this.dataList != null && this.dataList.getInfoList() != null) {

				BusinessMapPointData data = null;
				for (int i = 0; i < this.dataList.size(); i++) {
					data = this.dataList.get(i);
					this.addPointView(data);
				}
			}

			this.mapView.refresh();
		}
	}

	/**
	 * The map view is destroyed, paused and resumed together with the activity, so it stops
	 * rendering and frees its resources along with the screen.
	 */
	@Override
	public void onDestroy() {
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	/**
	 * Fetches nearby businesses for detailData's current coordinates off the main thread and
	 * stores both the raw JSON and the parsed list in the activity's fields.
	 */
	class CustomTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				// With longitude 116.4 and latitude 39.9, the query ends in
				// &longitude=116.4&latitude=39.9&distance=500.
				String url = "http://video.example/api/appservices.php?action=business_circles"
						+ "&longitude=" + detailData.getLongitude()
						+ "&latitude=" + detailData.getLatitude() + "&distance="
						+ BusinessMapActivity.AROUND_RADIUS;

				jsonData = HttpUtils.getContent2(url);
				dataList = JsonParser.parseBusinessMapPointList(jsonData);

			} catch (Exception e) {
				// A failed request or parse leaves jsonData and dataList unchanged, and
				// onPostExecute still runs.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			loading.setVisibility(View.GONE);

			// A null or empty result only raises a toast; showPoints still runs, so the circle and
			// current-position marker still appear.
			if (dataList == null || dataList.size() <= 0) {
				showToast("附近无匹配商圈数据");

			}
			showPoints();
			super.onPostExecute(result);
		}
	}

	/**
	 * A single instance is shared by every popup's go button; the tapped button's tag holds the
	 * business to route to.
	 */
	class OnGoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			try {
				System.out.println("OnGoClickListener");

				// Cloned because, in POSITION mode, the tag is detailData itself, which location()
				// then overwrites with the device coordinates; without the copy, the route's start
				// and end would be the same point.
				targetData = ((BusinessMapPointData) v.getTag()).clone();
				v.setTag(targetData);

				if (targetData != null) {
					loading.setVisibility(View.VISIBLE);
					String taskType = BusinessMapActivity.this.getIntent()
							.getStringExtra(BusinessMapActivity.MAP_TASK);

					// In LOCATION mode, detailData already holds the device position, so the route
					// opens at once; in POSITION mode, location() must first get a fix and then
					// calls showRoute itself.
					if (taskType.equals(BusinessMapActivity.LOCATION)) {
						loading.setVisibility(View.GONE);
						showRoute();
					}
					if (taskType.equals(BusinessMapActivity.POSITION)) {
						location();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Asks the application's location client for a fix. On a non-null result, it stops the client,
	 * records the city and moves detailData to the device position before the follow-up step for
	 * the current mode.
	 */
	private void location() {
		showToast("定位当前位置");

		MyApplication.getInstance().requestLocation(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {

				try {
					// Hidden on every callback, including a null location, so the loading layer
					// does not stay up once a reply comes.
					loading.setVisibility(View.GONE);

					if (location != null) {
						MyApplication.getInstance().stopLocationClient();
						MyApplication.CURRENT_CITY = location.getCity();
						detailData.setLatitude(location.getLatitude());
						detailData.setLongitude(location.getLongitude());

						String taskType = BusinessMapActivity.this
								.getIntent().getStringExtra(
										BusinessMapActivity.MAP_TASK);
						if (taskType.equals(BusinessMapActivity.LOCATION)) {
							// Cancels a fetch still in flight so that two results cannot both
							// write into jsonData and dataList.
							if (task != null) {
								task.cancel();
							}

							task = new CustomTask();
							task.execute();
						}
						if (taskType.equals(BusinessMapActivity.POSITION)) {
							showRoute();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Red marker anchored at the point; tapping it opens a popup for that marker's own data.
	 */
	private void addPointView(BusinessMapPointData data) {
		ImageButton v = new ImageButton(this);
		v.setTag(data);
		v.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.business_red_mark));
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BusinessMapActivity.this.addPop((BusinessMapPointData) v
						.getTag());
			}
		});
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				data.getGeoPoint(), Gravity.TOP);

		mapView.addView(v, layoutParams);
	}

	/**
	 * Current-position marker, anchored like addPointView's marker but with no click handler.
	 */
	private void addLocationView(BusinessMapPointData data) {
		ImageButton v = new ImageButton(this);
		v.setTag(data);
		v.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.business_currunt_mark));
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				data.getGeoPoint(), Gravity.TOP);

		mapView.addView(v, layoutParams);
	}

	/**
	 * Opens the info popup for one business, anchored above its point, registers it with the
	 * custom map view through setPop and pans the map there. The go button carries the data as its
	 * tag for OnGoClickListener.
	 */
	private void addPop(BusinessMapPointData data) {

		View popView = this.getLayoutInflater().inflate(
				R.layout.business_map_pop_layout, null);

		TextView titleView = (TextView) popView
				.findViewById(R.id.business_map_pop_title_text);
		TextView telView = (TextView) popView
				.findViewById(R.id.business_map_pop_tel_text);
		TextView addrView = (TextView) popView
				.findViewById(R.id.business_map_pop_addr_text);
		ImageButton goBtn = (ImageButton) popView
				.findViewById(R.id.business_map_go_btn);
		goBtn.setTag(data);

		titleView.setText(data.getTitle());
		telView.setText(data.getTelephone());
		addrView.setText(data.getAddress());

		goBtn.setOnClickListener(goListener);
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				data.getGeoPoint(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		mapView.addView(popView, layoutParams);
		mapView.setPop(popView);
		mapView.getController().animateTo(data.getGeoPoint());

		System.out.println("BusinessMapActivity addPop longitude = "
				+ data.getLongitude() + ", latitude = "
				+ data.getLatitude());
	}

	@SuppressLint("NewApi")
	private void addBlueCircle() {
		Geometry circleGeometry = new Geometry();
		circleGeometry.setCircle(detailData.getGeoPoint(),
				BusinessMapActivity.AROUND_RADIUS);
		Symbol circleSymbol = new Symbol();
		Symbol.Color circleColor = circleSymbol.new Color(this.getResources()
				.getColor(R.color.blue));
		// An alpha of 80 out of 255 leaves the fill about 31% opaque, so the map shows through the
		// circle.
		circleColor.alpha = 80;
		Symbol.Stroke circleStroke = new Symbol.Stroke(5, circleColor);
		circleSymbol.setSurface(circleColor, 1, 5, circleStroke);
		GraphicsOverlay circleOverlay = new GraphicsOverlay(mapView);
		circleOverlay.setData(new Graphic(circleGeometry, circleSymbol));

		if (mapView != null && mapView.getOverlays() != null) {
			mapView.getOverlays().add(circleOverlay);
			mapView.refresh();
		}
	}

	/**
	 * Opens the route screen from detailData to targetData, so a go click must already have set
	 * targetData.
	 */
	public void showRoute() {
		System.out.println("BusinessMapActivity showRoute ");

		try {

			Intent intent = new Intent(BusinessMapActivity.this,
					BusinessRouteActivity.class);
			intent.putExtra("startLongitude", detailData.getLongitude());
			intent.putExtra("startLatitude", detailData.getLatitude());
			intent.putExtra("endLongitude", targetData.getLongitude());
			intent.putExtra("endLatitude", targetData.getLatitude());
			BusinessMapActivity.this.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The nearby fetch in progress, kept so a later fix can cancel it.
	 */
	private CustomTask task;
	private ImageButton backBtn;
	private OnGoClickListener goListener = new OnGoClickListener();
	private RelativeLayout loading;
	private ImageButton searchBtn;
	private ImageButton listBtn;
	/**
	 * Raw nearby response, passed on to the list screen.
	 */
	private String jsonData;

	/**
	 * Business chosen through a go button, held as a copy separate from detailData.
	 */
	private BusinessMapPointData targetData;
	/**
	 * The business in POSITION mode; replaced by the device position once a fix arrives.
	 */
	private BusinessMapPointData detailData;
	private BusinessMapPointList dataList;
	private CustomMapView mapView;
}
