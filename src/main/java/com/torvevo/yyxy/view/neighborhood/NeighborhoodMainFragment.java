/*
 * Shows a map centred on the device's location and, on demand, plots nearby parking lots or bike
 * rental points fetched from the server, with a popup giving details for a tapped marker.
 * onCreateView inflates the map and a reusable popup, then asks the application for one location
 * fix. The fix's callback stores locData and mGeoPoint, which the car and bike buttons need before
 * PointsTask can query nearby points. PointsTask fills carParkings or bikePoints according to
 * type, and its onPostExecute rebuilds the overlays. Tapping a marker attaches popView at that
 * point and starts ParkOneTask or LoadRentPointInfoTask, chosen by flag, which fill the popup
 * through the shared ViewHolder.
 */
package com.torvevo.yyxy.view.neighborhood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.utils.Constants;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.rentbike.parser.RentPointXmlHandler;
import com.torvevo.yyxy.widget.MyMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Project YYXY
 * @Title NeighborhoodMainFragment.java
 * @ClassName NeighborhoodMainFragment
 * @Description 附近界面
 */
public class NeighborhoodMainFragment extends BaseFragment implements
        View.OnClickListener {
    private MyMapView mMapView;
    private TextView car, bike;
    private MapController mMapController = null;
    /**
     * Set only by initLocation once a fix arrives; while it is null the car and bike buttons show
     * a toast instead of querying.
     */
    public LocationData locData = null;
    public LocationOverlay locationOverlay = null;
    private ProgressDialog dialog;
    private BDLocation mLocation;
    private Drawable showCARMarker, showBikeMarker, marker;
    /**
     * Device position in integer microdegrees, built from locData; being static, one value is
     * shared by all instances of this fragment.
     */
    public static GeoPoint mGeoPoint;
    /**
     * Passed unchanged as the distance argument of the nearby-points query; nothing in this class
     * changes it.
     */
    private int distance = 50000000;
    /**
     * 1 asks PointsTask for parking lots and 2 for bike points; onClick sets it just before the
     * task starts, and onPostExecute reads it again to pick the binding method.
     */
    private int type;
    private PointsTask task;
    private List<CarParkIng> carParkings;
    private List<BikePoint> bikePoints;
    protected RelativeLayout loading;
    private ImageButton huifu;
    /**
     * Rebuilt by each binding method; items are added in list order, so an overlay index equals
     * the index in the source list.
     */
    public ArrayList<OverlayItem> Items; // 站点信息
    /**
     * A single popup view, inflated once and reused: each tap removes it from the map before
     * adding it again at the new point.
     */
    private View popView;
    private ParkOneTask cartask;
    private ViewHolder holder;
    private LoadRentPointInfoTask bikecask;
    /**
     * Snippet of the last tapped parking marker, which the parking binding method filled with the
     * park ID; ParkOneTask sends it in its request.
     */
    private String id; // 停车点ID
    /**
     * 0 while the map shows parking markers and 1 for bike markers; set by the binding methods and
     * read by onTap and the go button to choose the detail task and the intent extras.
     */
    private int flag = 0; // 标志作用

    /**
     * 我的位置覆盖物
     * 
     */
    public class LocationOverlay extends MyLocationOverlay {
        private Drawable drawable;

        public LocationOverlay(Drawable drawable, MapView mapView) {
            super(mapView);
            this.drawable = drawable;
        }

        /**
         * Returns true and does nothing else, so a tap on the user's own marker opens no popup.
         */
        @Override
        protected boolean dispatchTap() {
            return true;
        }

    }

    /**
     * Finds the map, the two filter buttons and the recenter button, and routes all three clicks
     * to onClick.
     */
    private void initView(View view) {
        mMapView = (MyMapView) view.findViewById(R.id.activity_neib_bmapView);
        car = (TextView) view.findViewById(R.id.neighbour_car); // 停车
        bike = (TextView) view.findViewById(R.id.neighbour_bike); // 自行车
        huifu = (ImageButton) view.findViewById(R.id.neighbor_huifu);
        car.setOnClickListener(this);
        bike.setOnClickListener(this);
        huifu.setOnClickListener(this);
        loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_neighborhood_main, null);
        // The popup is inflated here once; initHolder must run after this line because it looks up
        // popView's children.
        popView = inflater.inflate(
                com.torvevo.yyxy.R.layout.rent_popview, null);
        initView(view);
        initMapView();
        // Starts the asynchronous fix only after the map is configured, so the callback can add
        // its overlay and recenter.
        getLocation();
        initHolder();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The markers are loaded each time the fragment starts; the location overlay and the point
        // overlays take their drawables from these fields.
        showCARMarker = getResources().getDrawable(R.drawable.car_mark);
        showBikeMarker = getResources().getDrawable(R.drawable.rent_bike_icon);
        marker = getResources().getDrawable(R.drawable.house_mark);
    }

    public void initMapView() {
        if (mMapView != null) {
            // Clearing first means a recreated view starts with no overlays left over from
            // earlier.
            if (mMapView.getOverlays() != null)
                mMapView.getOverlays().clear();
            mMapView.setBuiltInZoomControls(false);
            mMapView.setDoubleClickZooming(true);
            mMapController = mMapView.getController();
            mMapController.setZoom(13); // 设置地图缩放级别
            mMapController.enableClick(true);
        }
    }

    private void getLocation() {
        // Cancelable so the user can dismiss it; the callback still dismisses it if it is showing
        // when a result arrives.
        dialog = ProgressDialog.show(getActivity(), "", "正在获取定位信息...");
        dialog.setCancelable(true);
        MyApplication.getInstance().requestLocation(new BDLocationListener() {

            @Override
            public void onReceivePoi(BDLocation poi) {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
                // A null fix leaves locData null, which keeps the car and bike buttons answering
                // with a toast.
                if (null == location) {
                    Toast.makeText(context, "定位失败", Toast.LENGTH_LONG).show();
                } else {
                    initLocation(location);
                    mLocation = location;
                    showMyLocation();
                    // The client is stopped after the first valid fix, so the position is taken
                    // once per view creation and the recenter button reuses the stored point.
                    MyApplication.getInstance().stopLocationClient();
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
        // GeoPoint takes integer microdegrees: a latitude of 30.5 becomes 30500000, and the cast
        // truncates any finer fraction toward zero.
        mGeoPoint = new GeoPoint(
                (int) (locData.latitude * 1e6),
                (int) (locData.longitude * 1e6));
    }

    /**
     * Builds a fresh location overlay from locData on every call; the binding methods call it
     * after clearing all overlays so the user's marker survives a redraw.
     */
    public void showMyLocation() {
        locationOverlay = new LocationOverlay(marker, mMapView);
        locationOverlay.enableCompass();
        locationOverlay.setData(locData);
        locationOverlay.setMarker(marker);
        locationOverlay.disableCompass();
        if (null != mMapView && null != locationOverlay
                && null != mMapView.getOverlays()) {
            mMapView.getOverlays().add(locationOverlay);
            mMapController.setCenter(mGeoPoint);
            mMapView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The recenter button does nothing until a fix exists; both filter buttons need locData
        // because PointsTask sends its latitude and longitude.
        switch (v.getId()) {
        case R.id.neighbor_huifu:
            if (null != mGeoPoint)
                mMapController.setCenter(mGeoPoint);
            break;
        case R.id.neighbour_car:
            if (null == locData) {
                Toast.makeText(context, "暂无定位信息，无法获取附近信息", Toast.LENGTH_LONG).show();
            } else {
                type = 1;
                getNeighbourPoints();
            }
            break;
        case R.id.neighbour_bike:
            if (null == locData) {
                Toast.makeText(context, "暂无定位信息，无法获取附近信息", Toast.LENGTH_LONG).show();
            } else {
                type = 2;
                getNeighbourPoints();
            }
            break;
        default:
            break;
        }
    }

    private void getNeighbourPoints() {
        // The previous task is handed to cancelTask before the field is replaced, so only the
        // newest query stays referenced here.
        cancelTask(task);
        task = new PointsTask();
        task.execute();
    }

    /**
     * Clears every overlay, puts the location overlay back, then centres on
     * Constants.CENTER_POINT, overriding the centring done by showMyLocation. Each lot's
     * coordinates go through Utils.getParkPoint, and the park ID rides in the item's snippet for
     * onTap. A null or empty list returns after the clear, leaving only the user's marker.
     */
    private void bindingCarMarkerToMap(List<CarParkIng> carParkings) {
        if (null != popView) {
            mMapView.removeView(popView);// 移去弹出框
        }
        mMapView.getOverlays().clear();
        showMyLocation();

        mMapController.setCenter(Constants.CENTER_POINT);
        if (null != carParkings && carParkings.size() > 0) {
            Items = new ArrayList<OverlayItem>();
            // flag is set before the overlay is added, so any tap on these markers is already
            // treated as parking.
            flag = 0;// 为0代表车点
            MapOverlay itemOverlay = new MapOverlay(showCARMarker, mMapView);
            for (int i = 0; i < carParkings.size(); i++) {
                CarParkIng p = carParkings.get(i);
                GeoPoint point = Utils.getParkPoint(p.getParkLat(),
                        p.getParkLng());
                OverlayItem item = new OverlayItem(point, p.getParkName(),
                        p.getParkId());
                Items.add(item);
            }
            itemOverlay.addItem(Items);
            mMapView.getOverlays().add(itemOverlay);
            mMapView.refresh();
        } else {
            return;
        }
    }

    /**
     * Same redraw as the parking version, but the snippet is left empty: onTap finds the station
     * by its index in bikePoints, which matches because items are added in list order.
     */
    public void bindingBikeMarkerToMap(List<BikePoint> rentPoints) {
        if (null != popView) {
            mMapView.removeView(popView);// 移去弹出框
        }
        mMapView.getOverlays().clear();
        showMyLocation();

        mMapController.setCenter(Constants.CENTER_POINT);
        // 集合不为空时绑定站点
        if (null != rentPoints && rentPoints.size() > 0) {
            Items = new ArrayList<OverlayItem>();
            flag = 1;// 为1代表自行车点
            MapOverlay itemOverlay = new MapOverlay(showBikeMarker, mMapView);// 将marker画到itemizedoverlay上
            for (BikePoint rentPoint : rentPoints) {
                // GeoPoint takes integers, so getLat and getLon are used as microdegree values
                // without conversion.
                GeoPoint geoPoint = new GeoPoint(rentPoint.getLat(),
                        rentPoint.getLon());
                // 实例化站点信息
                OverlayItem item = new OverlayItem(geoPoint,
                        rentPoint.getName(), "");
                Items.add(item);
            }
            // 将覆盖物绑定到map
            itemOverlay.addItem(Items);
            mMapView.getOverlays().add(itemOverlay);
            mMapView.refresh();
        } else {
            return;
        }
    }

    /**
     * Queries nearby points off the UI thread and stores them in carParkings or bikePoints;
     * onPostExecute then binds them, and the loading layout stays visible in between.
     */
    class PointsTask extends MyAsyncTask {

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground() {
            reins.add(rein);
            // The URL is built from the fix, distance and type; only types 1 and 2 are parsed, any
            // other value leaves both lists as they were.
            String pointsStr = HttpUtils.getContent(Constants
                    .getPointsNeighbour(locData.latitude, locData.longitude,
                            distance, type));
            if (type == 1) {
                carParkings = JsonParser.getCarParkingsList(pointsStr);
            } else if (type == 2) {
                bikePoints = JsonParser.getNeigBikePointsList(pointsStr);
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading.setVisibility(View.GONE);
            try {
                switch (type) {
                case 1:
                    // An empty result only shows a toast, so the markers from the previous query
                    // stay on the map.
                    if (null != carParkings && carParkings.size() > 0) {
                        bindingCarMarkerToMap(carParkings);                       
                    } else {
                        Toast.makeText(context, "附近无停车位信息", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    if (null != bikePoints && bikePoints.size() > 0) {
                        bindingBikeMarkerToMap(bikePoints);                       
                    } else {
                        Toast.makeText(context, "附近无自行车信息",
                                5).show();
                    }
                    break;
                default:
                    break;
                }

            } catch (Exception e) {
                // A failure while binding is only logged, and the loading layout is hidden again.
                e.printStackTrace();
                loading.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 地图覆盖物
     */

    class MapOverlay extends ItemizedOverlay<OverlayItem> {
        private MapView mapview;

        public MapOverlay(Drawable drawable, MapView mapview) {
            super(drawable, mapview);
            this.mapview = mapview;
        }

        /**
         * For parking the snippet supplies the ID; for bikes the index selects the station, and an
         * index outside bikePoints returns true without a popup. Then the popup is moved to this
         * item, its go button rebound, and a detail task started to fill it.
         */
        protected boolean onTap(int index) {
            OverlayItem item = getItem(index);
            if (flag == 0) { // 车
                id = item.getSnippet(); // id传到点击事件
            } else if (flag == 1) { // 自行车
                if (null == bikePoints || index >= bikePoints.size())
                    return true;
                lastClickPoint = bikePoints.get(index);
            }
            if (null != popView) {
                mMapView.removeView(popView);// 移去弹出框
            }
            holder.my_location.setVisibility(View.GONE);
            holder.lin.setVisibility(View.VISIBLE);
            
            holder.go.setVisibility(View.VISIBLE);
            holder.go.setOnClickListener(new View.OnClickListener() {                  
                @Override
                public void onClick(View v) {
                    // mLocation is set only by a successful fix, so without one the go button
                    // shows a toast instead of opening the route screen.
                    if (null == mLocation) {
                        showToast("正在获取您的位置....");
                    } else {
                        Intent intent = new Intent(getActivity(),
                                NeigRouteMapActivity.class);
                        // The extras follow flag at click time: parkIng, filled by ParkOneTask, or
                        // lastClickPoint, updated by LoadRentPointInfoTask.
                        if (flag == 0) { // 车
                            intent.putExtra("flag", 0);
                            intent.putExtra("PARKING", parkIng);
                        } else if (flag == 1) { // 自行车
                            intent.putExtra("flag", 1);
                            intent.putExtra("lastClickPoint", lastClickPoint);
                        }
                        startActivity(intent);
                    }
                }
            });
            // A negative marker height lifts the popup above its point: with BOTTOM_CENTER
            // alignment a 40-pixel marker gives offsetY -40, so the popup's bottom edge sits at
            // the marker's top.
            int offsetY = 0 - item.getMarker().getIntrinsicHeight();
            GeoPoint point = item.getPoint();
            MapView.LayoutParams lp = new MapView.LayoutParams(
                    MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point,
                    0, offsetY, MapView.LayoutParams.BOTTOM_CENTER);                  
            mapview.addView(popView, lp);
            mapview.getController().setCenter(point);
            MyMapView.pop = popView;
            mMapView.refresh();
            if (flag == 0) { // 车
                loadParkOneInfo();
            } else if (flag == 1) { // 自行车
                loadBikeOneInfo();
            }
            return super.onTap(index);
        }
    }
 
    /**
     * Result of the latest ParkOneTask; null after a failed load.
     */
    private CarParkIng parkIng;
    /**
     * The tapped station object taken from bikePoints; LoadRentPointInfoTask writes details into
     * it directly, so the list entry itself changes.
     */
    private BikePoint lastClickPoint;

    /**
     * 加载停车位
     * @return void
     */
    private void loadParkOneInfo() {
        // Only one parking detail request is kept: the previous one gets cancel() before the new
        // tap's request starts.
        if (cartask != null)
            cartask.cancel();
        cartask = new ParkOneTask();
        cartask.execute();
    }

    /**
     * 加载自行车信息
     * @return void
     */
    private void loadBikeOneInfo() {
        if (bikecask != null) {
            bikecask.cancel();
        }
        bikecask = new LoadRentPointInfoTask();
        bikecask.execute();
    }

    class ParkOneTask extends MyAsyncTask {
        @Override
        protected void onPreExecute() {            
            super.onPreExecute();
            // The detail area is hidden while loading and shown again only when a parking record
            // arrives.
            holder.lin.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground() {
            try {
                // A task cancelled before it runs makes no request and leaves parkIng as the
                // previous tap left it.
                if (!isCancelled()) {
                    reins.add(rein);
                    String car = HttpUtils.getContent(Constants
                            .getParkInfoById(id));
                    parkIng = JsonParser.getOneParkingInfo(car);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure clears parkIng, which onPostExecute treats like an empty answer by
                // removing the popup.
                parkIng = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            holder.progressBar.setVisibility(View.GONE);
            holder.address.setVisibility(View.VISIBLE);
            // Parking lots have no free-slot line, so that bike-only view is hidden for them.
            holder.freeCountView.setVisibility(View.GONE);
            try {
                super.onPostExecute(result);
                if (!isCancelled()) {
                    if (parkIng != null) {

                        holder.nameView.setText(parkIng.getParkName());// 站点名称
                        holder.address.setText(parkIng.getParkAddr()); // 地址
                        holder.bikeCountView.setText("空余车位"
                                + parkIng.getParkNum()
                                + "个");
                        holder.time.setText("刷新时间:\n"
                                + parkIng.getParkTime());
                        holder.lin.setVisibility(View.VISIBLE);
                    } else {
                        mMapView.removeView(popView);// 移去弹出框
                        showToast("抱歉，暂时无法获得车位信息");
                    }
                }
            } catch (Exception e) {
                // An error while filling the popup is handled the same way as a missing record.
                mMapView.removeView(popView);
                showToast("抱歉，暂时无法获得车位信息");
            }
        }
    }

    /**
     * 
     * @Project YYXY 
     * @Title NeighborhoodMainFragment.java
     * @ClassName LoadRentPointInfoTask 
     * @Description 加载自行车信息
     */
    class LoadRentPointInfoTask extends MyAsyncTask {
        @Override
        protected void onPreExecute() {
            holder.progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Fetches XML details for the station number, parses them with RentPointXmlHandler and
         * copies five fields into lastClickPoint. Any failure is only logged, leaving the old
         * values, so onPostExecute still shows the station.
         */
        @Override
        protected Object doInBackground() {
            try {
                reins.add(rein);
                String xml = HttpUtils.getContent(Constants
                        .getbikeInfoById(lastClickPoint.getNumber()));
                RentPointXmlHandler InfoXmlHandler = new RentPointXmlHandler();
                SAXParserUtils.parser(InfoXmlHandler, xml);
                BikePoint rentPoint = InfoXmlHandler.getRentPoint();
                lastClickPoint.setLastRefreshTime(rentPoint.getLastRefreshTime());                     
                lastClickPoint.setAddress(rentPoint.getAddress());              
                lastClickPoint.setLockCount(rentPoint.getLockCount());             
                lastClickPoint.setBikeCount(rentPoint.getBikeCount());
                lastClickPoint.setFreeCount(rentPoint.getFreeCount());                                               
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            holder.progressBar.setVisibility(View.GONE);          
            holder.my_location.setVisibility(View.GONE);
            holder.freeCountView.setVisibility(View.VISIBLE);
            holder.go.setVisibility(View.VISIBLE);
            try {
                // A null lastClickPoint shows a failure text in place of the counts and clears the
                // free-slot line.
                if (null != lastClickPoint) {
                    holder.lin.setVisibility(View.VISIBLE);
                    holder.address.setText(lastClickPoint.getAddress());
                    holder.nameView.setText(lastClickPoint.getName());
                    holder.bikeCountView.setText("车辆：" + lastClickPoint.getBikeCount());
                    holder.freeCountView.setText("车位：" + lastClickPoint.getFreeCount());
                    holder.time.setText("刷新时间:\n"
                            + lastClickPoint.getLastRefreshTime());
                } else {
                    holder.bikeCountView.setText("车位信息加载失败！");
                    holder.freeCountView.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses a holder stored in popView's tag, or looks up the popup's views once and stores the
     * holder there; onTap and both detail tasks reach the popup through this holder.
     */
    private void initHolder() {
        holder = (ViewHolder) popView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.my_location = (TextView) popView.findViewById(R.id.rent_location);
            holder.nameView = (TextView) popView.findViewById(R.id.rent_popview_name);// 站点名称
            holder.address = (TextView) popView.findViewById(R.id.stopcar_window_txt_address);// 地址
            holder.bikeCountView = (TextView) popView.findViewById(R.id.rent_popview_bike_count);
            holder.freeCountView = (TextView) popView.findViewById(R.id.rent_popview_free_count);
            holder.time = (TextView) popView.findViewById(R.id.rent_window_txt_time);// 刷新时间
            holder.lin = (RelativeLayout) popView.findViewById(R.id.rent_detail);
            holder.go = (ImageButton) popView.findViewById(R.id.rent_go);
            holder.progressBar = (ProgressBar) popView.findViewById(R.id.rent_window_progressbar);
            popView.setTag(this.holder);
        }
    }

    @Override
    public void onDestroy() {
        if (mMapView != null)
            mMapView.destroy();
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The map's lifecycle is forwarded here and in onPause and onSaveInstanceState, so the map
        // pauses, resumes and saves its state along with the fragment.
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mMapView) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Parking and bike details share these fields: bikeCountView shows free parking spaces for a
     * lot but the bike count for a station.
     */
    class ViewHolder {
        private TextView distanceView;
        private TextView my_location;// 我的位置
        private ImageButton go;// 跳转
        private RelativeLayout lin;
        private TextView nameView;// 站点名称
        private TextView address;// 地址
        private TextView bikeCountView;// 可借车辆数
        private TextView freeCountView;// 可还车数
        private ProgressBar progressBar;// 进度条
        private TextView time;

    }
}
