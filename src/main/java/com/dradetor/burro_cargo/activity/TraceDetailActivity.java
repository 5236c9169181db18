/*
 * Shows a driver's recorded route for one time window on a Baidu map. onCreate reads the driver id
 * and time bounds from the intent. initMap registers the activity as the map's load callback, so
 * onMapLoaded starts loadTrack, which asks TraceManager for the history track and shows a loading
 * dialog. The track reply is filtered into trackPoints, and drawRoute turns it into static start,
 * end and polyline options that drawOverlays adds to the map, with toasts and dialog changes
 * posted through the handler. A separate path, addMarkers, places order POI markers and binds them
 * to a ViewPager, and onMarkerClick and onPageSelected keep the selected marker and the page in
 * step.
 */
package com.dradetor.burro_cargo.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.OrderDetailRsp;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.Poi;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.TraceManager;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.LoadingDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TraceDetailActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener
        , BaiduMap.OnMarkerClickListener {
    /**
     * Pages over the POI list it is given. Each page shows the POI's address and, when its time is
     * nonzero, that time formatted to the minute. The list is held by reference, so POIs appended
     * to it later change the page count.
     */
    private class PoiPagerAdapter extends PagerAdapter {

        private ArrayList<Poi> pois;

        public PoiPagerAdapter(ArrayList<Poi> pois) {
            super();
            this.pois = pois;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself as the key, so the object can be
            // removed from the container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Poi poi = pois.get(position);

            View view = View.inflate(container.getContext(), R.layout.item_trace_detail, null);
            TextView tvAddress = (TextView) view.findViewById(R.id.tv_traceItem_address);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_traceItem_time);
            tvAddress.setText(poi.address);
            // A time of 0 leaves the time label empty. Any other value is read by Date as epoch
            // milliseconds.
            if (poi.time != 0)
                tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(poi.time)));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Serializable holder for one track point: position, a time string and a location description.
     */
    public static class TraceBean implements Serializable {
        private static final long serialVersionUID = 1931980671775245870L;
        /**
         * 纬度
         */
        public double lat;
        /**
         * 经度
         */
        public double lng;
        /**
         * 时间
         */
        public String time;
        /**
         * 位置描述
         */
        public String location;

        public TraceBean(double lat, double lng, String time, String location) {
            super();
            this.lat = lat;
            this.lng = lng;
            this.time = time;
            this.location = location;
        }

        @Override
        public String toString() {
            return "TraceBean [lat=" + lat + ", lng=" + lng + ", time="
                    + time + ", location=" + location + "]";
        }

    }

    /**
     * Passed straight to showZoomControls, so false hides the map's built-in zoom controls and
     * zooming goes through the zoom_in and zoom_out buttons.
     */
    private static final boolean DISABLE_ZOOM_METHOD = false;
    /**
     * True hides the locate button in onCreate and is passed to setMyLocationEnabled in initMap,
     * which turns the location layer on.
     */
    private static final boolean DISABLE_LOCATION = true;

    private MapView mapView;
    private BaiduMap baiduMap;
    private ViewPager viewPager;
    /**
     * Markers in the order they were added. onPageSelected indexes this list by pager position, so
     * it has to stay in the same order as pois.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    private ArrayList<Poi> pois = new ArrayList<Poi>();
    /**
     * The marker shown as selected. onMarkerClick and onPageSelected restore its normal icon
     * before selecting another.
     */
    private Marker currentMarker;
    private Order order;
    private boolean hasStartPoi;
    private boolean hasEndPoi;
	/**
	 * Static, so these outlive the activity instance. drawRoute fills them, clearOverlays nulls
	 * them, and drawOverlays adds whichever are non-null.
	 */
	private static BitmapDescriptor startIcon;
	private static BitmapDescriptor endIcon;
	private static MarkerOptions startMarkerOptions = null;
	private static MarkerOptions endMarkerOptions = null;
	private static PolylineOptions routeOptions = null;

    private void zoomTo(float level) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(level);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Centers on the POI at zoom level 10 over a 1000 ms animation. The index is a pager position,
     * which is also the POI's index in pois.
     */
    private void moveToPoi(int index) {
        MapStatusUpdate mpu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(pois.get(index).latitude,
                pois.get(index).longitude), 10.0f);
        baiduMap.animateMapStatus(mpu, 1000);
    }

    /**
     * Places a start marker, one truck marker per listed POI and an end marker, widening a bounds
     * builder with each. The start POI is inserted at index 0 and the end POI is appended, so
     * pager pages and marker positions share one numbering. The Bundle on each marker carries its
     * pager position and whether clicking swaps its icon; only the truck markers swap.
     */
    private void addMarkers(Poi startPOI, Poi endPOI, MapView mapView) {
        Bundle extraInfo;
        MarkerOptions option;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Only POIs whose latitude and longitude are both strictly above zero count, so a start
        // POI at 0,0 or with a negative coordinate gets neither a marker nor a page.
        hasStartPoi = isValidPoi(startPOI);
        if (hasStartPoi) {
            extraInfo = new Bundle();
            extraInfo.putInt("position", 0);
            extraInfo.putBoolean("changeOnClick", false);
            option = new MarkerOptions()
                    .position(new LatLng(startPOI.latitude, startPOI.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(), R.drawable.icon_start))).zIndex(9).draggable(false)
                    .anchor(0.5f, 1).extraInfo(extraInfo);
            Marker marker = (Marker) mapView.getMap().addOverlay(option);
            markers.add(marker);
            builder.include(new LatLng(startPOI.latitude, startPOI.longitude));
            this.pois.add(0, startPOI);
        }

        // Starts at 1 when the start POI was inserted at index 0, so that POI does not get a
        // second marker.
        for (int i = hasStartPoi ? 1 : 0; i < this.pois.size(); i++) {
            LatLng latlng = new LatLng(this.pois.get(i).latitude, this.pois.get(i).longitude);
            // A point whose latitude and longitude are both zero gets no marker and is left out of
            // the bounds.
            if (latlng.latitude != 0 || latlng.longitude != 0) {
                extraInfo = new Bundle();
                extraInfo.putInt("position", i);
                extraInfo.putBoolean("changeOnClick", true);
                try {
                    // If loading the truck drawable throws, the exception is caught and this point
                    // gets no marker, but it is still added to the bounds below.
                    getResources().getDrawable(R.drawable.ic_poi_truck);
                    option = new MarkerOptions()
                            .position(new LatLng(this.pois.get(i).latitude, this.pois.get(i).longitude)).anchor(0.5f, 0.5f)
                            .zIndex(10).extraInfo(extraInfo)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                    .decodeResource(getResources(), R.drawable.ic_poi_truck)));

                    Marker marker = (Marker) mapView.getMap().addOverlay(option);
                    // After the loop this holds the last truck marker added, which becomes the
                    // initially selected one.
                    currentMarker = marker;
                    markers.add(marker);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.include(latlng);
            }
        }

        hasEndPoi = isValidPoi(endPOI);
        if (hasEndPoi) {
            extraInfo = new Bundle();
            // Read before the append below, so it equals the index the end POI will occupy. For
            // example, with a start POI and 3 track POIs, pois holds 4 entries and the end POI
            // gets position 4.
            extraInfo.putInt("position", this.pois.size());
            extraInfo.putBoolean("changeOnClick", false);
            option = new MarkerOptions()
                    .position(new LatLng(endPOI.latitude, endPOI.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(), R.drawable.icon_end))).zIndex(9).draggable(false)
                    .anchor(0.5f, 1).extraInfo(extraInfo);
            Marker marker = (Marker) mapView.getMap().addOverlay(option);
            markers.add(marker);
            builder.include(new LatLng(endPOI.latitude, endPOI.longitude));
            this.pois.add(endPOI);
        }

        // The adapter and page listener are attached only when there is at least one page.
        if (this.pois.size() > 0 || hasStartPoi || hasEndPoi) {
            PoiPagerAdapter adapter = new PoiPagerAdapter(pois);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
        }

        // Marks the last truck marker as selected and jumps the pager to its page without
        // animation.
        if (currentMarker != null) {
            if (currentMarker
                    .getExtraInfo()
                    .getBoolean("changeOnClick")) {
                currentMarker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_car_selected));
            }
            int position = currentMarker.getExtraInfo()
                    .getInt("position");
            viewPager.setCurrentItem(position, false);
        }

        // Fits the camera to every included point when there are at least two POIs or a start or
        // end marker. A lone track POI does not trigger the bounds animation.
        if (this.pois.size() > 1 || hasStartPoi || hasEndPoi) {
            mapView.getMap().animateMapStatus(
                    MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * Clears the whole map first. With no points, it posts a "no track" error and nulls the stored
     * overlay options. With two or more points, it rebuilds the start marker, end marker and
     * polyline options and draws them. The camera bounds come from the response's start and end
     * points, not from the whole polyline. A list of exactly one point leaves the map cleared with
     * nothing drawn.
     */
    private void drawRoute(List<LatLng> ployline){
		baiduMap.clear();
		// Runs on the track callback thread, so the Toast is posted to the main-thread handler.
		if(ployline == null || ployline.size() == 0){
			handler.obtainMessage(MSG_ERROR, "当前查询无轨迹点").sendToTarget();
			clearOverlays();
		} else if(ployline.size() > 1){
			LatLng startPoint = this.startPoint;
			LatLng endPoint = this.endPoint;

			boundsUpdate = MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(startPoint).include(endPoint).build());

			startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_start_point);
			endIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_point);

			startMarkerOptions = new MarkerOptions().position(this.startPoint).icon(startIcon).zIndex(9).draggable(true);
			endMarkerOptions = new MarkerOptions().position(endPoint).icon(endIcon).zIndex(9).draggable(true);

			// Red line of width 10 through every collected point in order.
			routeOptions = new PolylineOptions().width(10).color(Color.RED).points(ployline);
			drawOverlays();
		}
	}

    private boolean isValidPoi(Poi poi) {
        return poi != null && poi.latitude > 0 && poi.longitude > 0;
    }

    /**
     * Message codes for handler. MSG_ERROR carries its text in msg.obj.
     */
    private final int MSG_SHOW_LOADING = 0;
    private final int MSG_HIDE_LOADING = 1;
    private final int MSG_NO_DATA = 99;
    private final int MSG_ERROR = 123;

    /**
     * Built while the activity is constructed, so it handles messages on the main looper. The
     * track callback posts here to show toasts and to dismiss the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    trackLoadingDialog.show();
                    break;
                case MSG_HIDE_LOADING:
                    trackLoadingDialog.dismiss();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(context, "抱歉,暂无行驶轨迹数据!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ERROR:
                    // msg.obj has to be non-null; every sender in this class passes a string.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Query window in Unix seconds, stored as int. A value of 0 means unset, and loadTrack fills
     * in a default.
     */
    private int startTime;
    private int endTime;
    /**
     * Number of day-long slices the window spans: whole days plus one.
     */
    private int dayCount;
    private LoadingDialog trackLoadingDialog;
    private LatLng startPoint;
    private LatLng endPoint;

    /**
     * Defaults the window to the last 24 hours, then queries at most the first 86,400 seconds of
     * it. Example: a 36-hour window gives 129600/86400 + 1 = 2, so only the first day is queried.
     * Even the default 24-hour window gives 86400/86400 + 1 = 2 and takes the else branch, with
     * the same range. The dialog is shown after the query is issued, and onTrackResult hides it.
     */
    private void loadTrack() {
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = (int) (now / 1000 - 24 * 60 * 60);
        }
        if (endTime == 0) {
            endTime = (int) (now / 1000);
        }
        dayCount = (endTime - startTime) / (24 * 60 * 60) + 1;
        if (dayCount <= 1) {
            queryHistoryTrack(startTime, endTime);
        } else {
            queryHistoryTrack(startTime, startTime + (24 * 60 * 60));
        }
        trackLoadingDialog.show();
    }

    /**
     * Nulls the stored options so that a later drawOverlays adds nothing.
     */
    private void clearOverlays() {
		startMarkerOptions = null;
		endMarkerOptions = null;
		routeOptions = null;
	}

    /**
     * Fetches order details for the intent's orderId. When the order has a position track, its
     * POIs are appended to pois and passed, with the intent's start and end POIs, to addMarkers.
     */
    private void requestOrderPoints() {
        String orderId = getIntent().getStringExtra("orderId");
        OrderApi.getOrderDetail(context, orderId, new ResponseCallback(context, true) {

            protected void onOrderDetail(String tag, OrderDetailRsp result) {
                if (isResultOK(result)) {
                    // 订单详情
                    if (result.data!=null && result.data.order!=null){
                        Order order = result.data.order;
                        if (order.positionTrackList != null) {

                            Bundle bundle = getIntent().getExtras();
                            Poi startPOI = (Poi) bundle
                                    .getSerializable("startPOI");
                            Poi endPOI = (Poi) bundle.getSerializable("endPOI");

                            Collections.addAll(pois, order.positionTrackList);
                            if (pois == null)
                                pois = new ArrayList<Poi>();
                            addMarkers(startPOI, endPOI, mapView);
                            Logger.e("onMapLoaded", "" + new Date());
                            
                        }
                    }
                }
            }

            @Override
            protected void onSuccess(String s, BaseResponse response) {
                onOrderDetail(s, (OrderDetailRsp) response);

            }
        });

    }

    /**
     * Registers this activity for map load, status change and marker click callbacks, disables
     * rotation and enables pinch zoom. The map click listener set below is an anonymous one that
     * only logs, so the activity's own onMapClick is not the registered handler.
     */
    private void initMap() {
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
        }

        // onMapLoaded is what starts loadTrack, so this registration is the trigger for the whole
        // track query.
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);

        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        baiduMap.getUiSettings().setZoomGesturesEnabled(true);

        baiduMap.setOnMarkerClickListener(this);


        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                Logger.e("onMapClick", "arg0:" + point + "  " + point.latitude + "  " + point.longitude);

            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });


        mapView.showZoomControls(DISABLE_ZOOM_METHOD);
        baiduMap.setMyLocationEnabled(DISABLE_LOCATION);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.zoom_in) {
            zoomIn();
        } else if (v.getId() == R.id.zoom_out) {
            zoomOut();
        } else if (v.getId() == R.id.locate) {
        }

    }

    /**
     * Steps one zoom level up from the current map status, animated through zoomTo.
     */
    private void zoomIn() {
        float zoom = baiduMap.getMapStatus().zoom;
        zoomTo(zoom + 1);
    }

    private void zoomOut() {

        float zoom = baiduMap.getMapStatus().zoom;
        zoomTo(zoom - 1);
    }

    /**
     * Intent extras default to -1 when absent, and only supplied values override the fields.
     * driverTime and endTime arrive in milliseconds and are stored as int seconds, and driverId
     * becomes the track entity name. Without driverId, entityName stays empty and
     * queryHistoryTrack shows only a failure toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long myDriverId = getIntent().getLongExtra("driverId", -1);
        long driverTime = getIntent().getLongExtra("driverTime", -1);
        long tmpEnd = getIntent().getLongExtra("endTime", -1);
        if (tmpEnd != -1)
            endTime = (int) (tmpEnd / 1000);
        if (driverTime != -1)
            startTime = (int) (driverTime / 1000);
        if (myDriverId != -1)
            entityName = myDriverId + "";
        setContentView(R.layout.activity_route_plan);
        ((TextView)findViewById(R.id.tv_routePlayActivity_title)).setText(R.string.activity_traceDetail_title);

        // Order passed by the caller; it may be null.
        order = (Order) getIntent().getSerializableExtra("orderDetail");
        mapView = (MapView) findViewById(R.id.map);
        findViewById(R.id.map_parent);
        findViewById(R.id.btn_back).setOnClickListener(this);

        findViewById(R.id.zoom_in).setOnClickListener(this);
        findViewById(R.id.zoom_out).setOnClickListener(this);

        if (DISABLE_LOCATION) {
            findViewById(R.id.locate).setVisibility(View.GONE);
        } else {
            findViewById(R.id.locate).setOnClickListener(this);
        }


        ((TextView) findViewById(R.id.route_plan_tips)).setText(R.string.trace_detail_tip);

        // 使用轨迹查看布局,采用viewPage显示节点
        findViewById(R.id.vpcontainer_activity_path_planning).setVisibility(View.VISIBLE);

        viewPager = (ViewPager) findViewById(R.id.vp_activity_path_planning);

        // Gap of 20 dp between pages, with up to 3 pages kept alive on each side of the current
        // one.
        viewPager.setPageMargin(DensityUtils.dip2px(context, 20));
        viewPager.setOffscreenPageLimit(3);

        initMap();

        // Runs after the driverTime override above, so when an order is present its pick-confirm
        // time becomes the window start.
        if (order != null)
            startTime = (int) (order.pickConfirmTime / 1000);

        // Has to exist before the map finishes loading, because loadTrack and the handler both use
        // it.
        trackLoadingDialog = new LoadingDialog(context, getString(R.string.trace_in_get));

    }

    @Override
    public void onDestroy() {
        // Releases the map view and drops the collected track points.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (trackPoints != null) {
            trackPoints.clear();
        }
    }

    @Override
    public void onMapClick(LatLng arg0) {

    }

    @Override
    public void onMapLoaded() {
        loadTrack();

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            if (currentMarker != null
                    && currentMarker.getExtraInfo().getBoolean(
                    "changeOnClick")) {
                currentMarker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_poi_truck));
            }
            currentMarker = marker;
            int position = currentMarker.getExtraInfo().getInt("position");
            // When the page actually changes, this also fires onPageSelected, which repeats the
            // icon swap and camera move for the same position.
            viewPager.setCurrentItem(position, true);
            if (currentMarker.getExtraInfo().getBoolean("changeOnClick")) {

                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_poi_truck_press));
            }
            moveToPoi(position);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        if (currentMarker != null
                && currentMarker.getExtraInfo().getBoolean("changeOnClick")) {
            currentMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_poi_truck));
        }
        this.currentMarker = markers.get(position);
        if (currentMarker.getExtraInfo().getBoolean("changeOnClick")) {

            currentMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_poi_truck_press));
        }
        moveToPoi(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    Overlay overlay;

    // 行驶轨迹相关
    /**
     * 地图上所有坐标点收集
     */
    List<LatLng> trackPoints = new ArrayList<LatLng>();
    /**
     * entity名称
     */
    String entityName = "";
    private MapStatusUpdate boundsUpdate = null;// 画出轨迹后移动视野窗口

    boolean queried = false;

    /**
     * 查询历史轨迹
     *
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     */
    public void queryHistoryTrack(int startTime, int endTime) {
        // Times are Unix seconds. The listener hands the reply to onTrackResult.
        if (!TextUtils.isEmpty(entityName)) {

            TraceManager.getInstance().queryHistoryTrack(entityName, startTime, endTime,

                    new OnTrackListener() {

                        @Override
                        public void onHistoryTrackCallback(HistoryTrackResponse response) {
                            onTrackResult(response);
                        }
                    });
        } else {
            Toast.makeText(context, "数据获取失败!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 处理查询轨迹返回数据
     *
     * @param response
     *            响应内容
     */
    protected void onTrackResult(HistoryTrackResponse response) {
        // A nonzero status re-runs loadTrack, which requests the same window again because
        // startTime and endTime are already set. A zero total posts a "no track" error. Otherwise
        // valid points are converted and appended to trackPoints, followed by the end point, and
        // the result is drawn. Points are only ever appended; the list is cleared only in
        // onDestroy.
        int total = response.getTotal();
        if (response.getStatus() != 0) {

            loadTrack();
        } else if (total == 0) {

            handler.obtainMessage(MSG_ERROR, "未查询到轨迹").sendToTarget();
        } else {

            List<TrackPoint> points = response.getTrackPoints();

            // The start and end points are built from the raw latitude and longitude, while the
            // track points go through TraceManager.toLatLng.
            startPoint = new LatLng(response.getStartPoint().getLocation().getLatitude(), response.getStartPoint().getLocation().getLongitude());
            endPoint = new LatLng(response.getEndPoint().getLocation().getLatitude(), response.getEndPoint().getLocation().getLongitude());

            if (null != points) {
                for (TrackPoint trackPoint : points) {
                    if (!TraceManager.isInvalidPoint(trackPoint.getLocation().getLatitude(),
                            trackPoint.getLocation().getLongitude())) {
                        trackPoints.add(TraceManager.toLatLng(trackPoint
                                .getLocation()));
                    }
                }
                // Appended after the filtered points so the polyline reaches the end point. When
                // points is null nothing is appended, and drawRoute may find the list empty.
                trackPoints.add(endPoint);
            }

            drawRoute(trackPoints);

        }

        // Hides the dialog on every outcome, including the retry.
        handler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
    }


    /**
     * Moves the camera first, then adds whichever of the start marker, end marker and route are
     * set. The start and end markers are draggable and carry no extra info Bundle.
     */
    protected void drawOverlays() {

		if (boundsUpdate != null) {
			baiduMap.setMapStatus(boundsUpdate);
		}

		if (startMarkerOptions != null) {
			baiduMap.addOverlay(startMarkerOptions);
		}

		if (endMarkerOptions != null) {
			baiduMap.addOverlay(endMarkerOptions);
		}

		if (routeOptions != null) {
			baiduMap.addOverlay(routeOptions);
		}
	}

}
