/*
 * Shows nearby cars as markers on a map and lets the user open a driver's details from a marker's
 * pop-up. Map, button and tab events all end in `loadCarsInView`, which asks `CarQueryService` for
 * cars inside the visible screen rectangle. The service answers through `onEvent`, which redraws
 * markers or fills the pop-up from `carsInMap` and `driverSummary`. Position comes from stored
 * preferences at first and is replaced by `BDLocation` events from `EventBus`. A marker tap stores
 * the marker and pop-up view, and a tap on that pop-up reads the marker's `driverId` to open
 * `CarDetailActivity`.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.CarQueryService;
import com.dradetor.burro_cargo.activity.CarDetailActivity;
import com.dradetor.burro_cargo.findcar.FindCarActivity;
import com.dradetor.burro_cargo.analytics.events.PrecisionSearchEvents.SearchInMapEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.fragment.BaseFragment;
import com.dradetor.burroframework.helper.OrderIdUtil;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.protobuf.OwnerResponse;

import de.greenrobot.event.EventBus;

/**
 * Registered as its own listener for buttons, the tab group, map gestures, markers and
 * `CarQueryService` results, so every callback shares the fields below.
 */
public class CarMapFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener, EventListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Played on the pointer image each time a pan or zoom finishes; its listener object receives
     * this fragment.
     */
    private Animation pointerUpAnim;
    Animation pointerDownAnim;
    ImageView pointerMarker;
    private TextView loadingTips;

    /**
     * Start from the values saved in `AppPrefs` and are overwritten by each `BDLocation` event;
     * used to centre the map, place the my-location dot and request driver distances.
     */
    private double latitude;
    private double longitude;
    private String address;

    /**
     * Built on the first successful car result and reused as the icon of every car marker after
     * that.
     */
    BitmapDescriptor carIcon;
    /**
     * Set by a marker tap and cleared by a tap on empty map; the pop-up click handler reads its
     * stored `driverId`.
     */
    private Marker selectedMarker;
    private InfoWindow infoWindow;
    private CarQueryService carDataManager;
    // infoWindow 中的View容器
    private View infoView;

    private RadioGroup carTab;
    /**
     * Sent to the loader as the certified-only filter, passed on to the detail screen, and used to
     * choose which analytics event a detail click records.
     */
    private boolean authOnly = true;

    /**
     * Turns the current screen corners into map coordinates and starts a load. Results are not
     * returned here; they arrive later in `onEvent`.
     */
    private void loadCarsInView() {
        Projection projection = baiduMap.getProjection();
        // Screen point (0, view bottom) maps to the south-west corner and (view width, 0) to the
        // north-east corner, e.g. (0, 1600) and (1080, 0) for a 1080-wide view whose bottom edge
        // is at 1600.
        LatLng leftBottom = projection.fromScreenLocation(new Point(0, mapView.getBottom()));
        LatLng rightTop = projection.fromScreenLocation(new Point(mapView.getWidth(), 0));
        BurroLog.debug("GoodsMapAcivity", "goodsInMap ----- LatLngBounds, leftBottom:" + leftBottom + ", rightTop:"
                + rightTop);
        // Hidden again only by a successful `CAR_IN_MAP` result in `onEvent`.
        loadingTips.setVisibility(View.VISIBLE);
        carDataManager.loadCarsInMap(leftBottom, rightTop, authOnly);
    }

    /**
     * Centres on the last known position at the given zoom level over a one-second animation.
     */
    private void animToMyLocation(float zoom) {
        BurroLog.debug("GoodsMapAcivity", "animToMyLocation --- animate to location: " + latitude + ", " + longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
        baiduMap.animateMapStatus(update, 1000);
    }

    private void zoomTo(float zoom) {
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);
        baiduMap.animateMapStatus(update);
    }

    /**
     * Receives every `CarQueryService` result, matched by how the request url ends, and ignores
     * results with a null url. `error` 0 means success.
     */
    @Override
    public final void onEvent(String url, int error) {
        if (url == null) {
            return;
        }
        if (url.endsWith(ApiPaths.CAR_IN_MAP) && error == 0) {
            loadingTips.setVisibility(View.GONE);
            // Markers are drawn only while the map is enabled and the fragment is not hidden;
            // otherwise the result is left unused until the next load.
            if (mapView.isEnabled() && !isHidden()) {
                if (carIcon == null) {
                    carIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_car);
                }
                if (carDataManager.carsInMap != null) {
                    int carCount = carDataManager.carsInMap.size();
                    if (carCount > 0) {
                        // Old markers are removed only when the new list has cars, so an empty
                        // result leaves the previous markers on the map.
                        baiduMap.clear();
                        // Caps drawing at 1000 markers. For example, 1500 cars give markers for
                        // indexes 0 to 999 only.
                        int maxWorkCount = carCount > 1000 ? 1000 : carCount;
                        for (int i = 0; i < maxWorkCount; i++) {
                            OwnerResponse.CarInMapItem car = carDataManager.carsInMap.get(i);
                            LatLng point = new LatLng(car.getLoc().getLatitude(), car.getLoc().getLongitude());
                            MarkerOptions option = new MarkerOptions().position(point).icon(carIcon)
                                    .draggable(false);
                            // The driver id travels with the marker so that `onMarkerClick` and
                            // `onClick` can read it back without a lookup.
                            Bundle extraInfo = new Bundle();
                            extraInfo.putLong("driverId", car.getDriverId());
                            option.extraInfo(extraInfo);
                            baiduMap.addOverlay(option);
                        }
                    }
                }
            }
        } else if (url.endsWith(ApiPaths.DRIVER_SUMMARY)) {
            if (error == 0) {
                if (carDataManager != null && carDataManager.driverSummary != null) {
                    OwnerResponse.DriverSummaryRsp driverSummery = carDataManager.driverSummary;
                    // `infoView` is the pop-up set by the latest marker tap, so a late summary
                    // fills whichever pop-up was opened last.
                    ImageView icon = (ImageView) infoView.findViewById(R.id.icon);
                    ImageDisplayHelper.displayImage2(context, driverSummery.getImgSmall(), icon);

                    TextView nameView = (TextView) infoView.findViewById(R.id.title);
                    if (TextUtils.isEmpty(driverSummery.getName())) {
                        // 司机无昵称, 显示默认的“司机”用户名
                        nameView.setText(getString(R.string.driver_name));
                    } else {
                        nameView.setText(driverSummery.getName());
                    }

                    // 车辆信息“车型,载重,车长”
                    TextView carInfoView = (TextView) infoView.findViewById(R.id.info);
                    // Produces "type weight length" with single spaces. `type` is joined with an
                    // empty string so that a non-string value becomes text.
                    String carInfo = new StringBuilder(driverSummery.getType() + "").append(" ")
                            .append(driverSummery.getWeight()).append(" ").append(driverSummery.getLength())
                            .toString();
                    carInfoView.setText(carInfo);

                    // 距离
                    TextView timeView = (TextView) infoView.findViewById(R.id.time);
                    // A positive distance is shown through the formatted string, exactly 0 shows
                    // the under-1-km text, and a negative or absent distance shows unknown.
                    if (driverSummery.hasDistance()) {
                        if (driverSummery.getDistance() > 0) {
                            String distance = context.getString(R.string.car_to_me_distance, driverSummery.getDistance() + "");
                            timeView.setText(distance);
                        } else if (driverSummery.getDistance() == 0) {
                            timeView.setText(R.string.less_than_1_km);
                        } else {
                            timeView.setText(R.string.distance_unknow);
                        }
                    } else {
                        timeView.setText(R.string.distance_unknow);
                    }

                    // The real-name and licence flags each switch between an active and a
                    // greyed-out badge.
                    ImageView shiIcon = (ImageView) infoView.findViewById(R.id.ic_shi);
                    if (driverSummery.getRealNameAuth()) {
                        shiIcon.setImageResource(R.drawable.label_shi);
                    } else {
                        shiIcon.setImageResource(R.drawable.label_shi_unable);
                    }

                    ImageView carIcon = (ImageView) infoView.findViewById(R.id.ic_car);
                    if (driverSummery.getLicenseAuth()) {
                        carIcon.setImageResource(R.drawable.label_car);
                    } else {
                        carIcon.setImageResource(R.drawable.label_car_unable);
                    }
                    // Replaces the pop-up's loading indicator with the filled content.
                    infoView.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                    infoView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                }

            } else {
                // On a failed summary request the content layout is still revealed, so the user
                // can tap it even though its fields were not filled.
                infoView.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                infoView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the `startActivityForResult` call for `CarDetailActivity`. An OK
        // result from there closes the host activity with OK, the same outcome as the add-cargo
        // button.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.auth_car:
                // The map is cleared before reloading because `onEvent` clears only on a non-empty
                // result; without this step, markers from the other filter would stay after an
                // empty answer.
                baiduMap.clear();
                authOnly = true;
                loadCarsInView();
                /* 埋点代码，点击认证车源 */
                trackEvent(SearchInMapEvents.clickCertifiedCar);
                break;
            case R.id.all_car:
                baiduMap.clear();
                authOnly = false;
                loadCarsInView();
                /* 埋点代码，点击全部车源 */
                trackEvent(SearchInMapEvents.clickAllCar);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_list:
                /*
                 * 埋点代码，点击车源列表
                 */
                trackEvent(SearchInMapEvents.clickListButton);
                ((FindCarActivity) getActivity()).showCarList();
                break;
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.locate:
                // Zoom 15 is closer than the 9.3 used when the map first loads.
                animToMyLocation(15.0f);
                break;
            case R.id.refresh:
                loadCarsInView();
                break;
            case R.id.zoom_in:
                // Steps one zoom level from the current status; for example, zoom 12 animates to
                // 13, and zoom out from 12 goes to 11.
                zoomTo(baiduMap.getMapStatus().zoom + 1);
                break;
            case R.id.zoom_out:
                zoomTo(baiduMap.getMapStatus().zoom - 1);
                break;
            case R.id.add_cargo:
                // The activity is closed with OK only for a logged-in user.
                if (UserSession.checkLoggedIn(context)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            case R.id.content_layout:
                // Uses the marker saved by `onMarkerClick`; the encoded id serves only as the
                // analytics label.
                long driverId = selectedMarker.getExtraInfo().getLong("driverId");
                String carSourceId = OrderIdUtil.encode(driverId, null);
                if (authOnly) {
                    /* 埋点代码，认证车源里车源详情 */
                    trackEventWithLabel(SearchInMapEvents.CertifiedCarEvents.clickCarDetail, carSourceId);
                } else {
                    /* 埋点代码，全部车源里车源详情 */
                    trackEventWithLabel(SearchInMapEvents.AllCarEvents.clickCarDetail, carSourceId);
                }
                BurroLog.debug("GoodsMapAcivity", "你点击了infoWindow窗口" + selectedMarker.getTitle());
                Intent intent = new Intent(context, CarDetailActivity.class);
                Long driverID = selectedMarker.getExtraInfo().getLong("driverId");
                // A zero id means no driver, and the detail screen is not opened.
                if (driverID != 0) {
                    intent.putExtra("driver_id", driverID);
                    intent.putExtra("button_id", R.string.push_cargo);
                    intent.putExtra("isAuth", authOnly);
                    startActivityForResult(intent, 3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_map, null);
        // 通过AppPrefs读取上次保存的经纬度
        latitude = AppPrefs.getInstance(context).getFloat("latitude", 39.904602f);
        longitude = AppPrefs.getInstance(context).getFloat("longitude", 116.39774f);
        address = AppPrefs.getInstance(context).getString("address", "北京市");
        // Registration happens here and unregistration in `onDestroy`; by `EventBus` naming
        // convention, `onEventMainThread` receives `BDLocation` posts on the UI thread.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        rootView.findViewById(R.id.car_list).setOnClickListener(this);
        rootView.findViewById(R.id.locate).setOnClickListener(this);
        rootView.findViewById(R.id.refresh).setOnClickListener(this);
        rootView.findViewById(R.id.zoom_in).setOnClickListener(this);
        rootView.findViewById(R.id.zoom_out).setOnClickListener(this);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.add_cargo).setOnClickListener(this);
        loadingTips = (TextView) rootView.findViewById(R.id.loading_tips);
        pointerMarker = (ImageView) rootView.findViewById(R.id.pointer_marker);
        pointerUpAnim = AnimationUtils.loadAnimation(context, R.anim.map_pointer_up);
        pointerDownAnim = AnimationUtils.loadAnimation(context, R.anim.map_pointer_down);
        // Each animation gets a listener object that keeps a reference to this fragment.
        pointerDownAnim.setAnimationListener(new PinAnimEndListener(this));
        pointerUpAnim.setAnimationListener(new PinLiftAnimListener(this));
        // The service must be created before the map listeners below, because any map callback can
        // reach `loadCarsInView`, which uses it.
        carDataManager = new CarQueryService(context);
        carDataManager.addListener(this);

        mapView = (MapView) rootView.findViewById(R.id.map);
        baiduMap = mapView.getMap();
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
        }
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMyLocationClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);

        // Rotation is turned off so the map stays north-up, which keeps the screen-corner bounds
        // in `loadCarsInView` meaningful as south-west and north-east.
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        // Places the my-location dot at the stored position before any fresh fix arrives.
        MyLocationData locationData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
        baiduMap.setMyLocationData(locationData);
        // 是否显示带图标的车源列表，还是全部车源的列表
        carTab = (RadioGroup) rootView.findViewById(R.id.car_tab);
        carTab.setOnCheckedChangeListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        BurroLog.debug("GoodsMapAcivity", "onDestory");

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // `MapView` lifecycle calls are passed through here and in `onPause` and `onResume`, as
        // the map SDK expects.
        mapView.onDestroy();
    }

    /**
     * Each fix replaces the stored position and address and moves the dot. Cars are reloaded only
     * while the fragment is shown.
     */
    public void onEventMainThread(BDLocation currLocation) {
        if (currLocation != null) {
            BurroLog.debug("GoodsMapAcivity", "onEventMainThread --- location:" + currLocation.toString());
            if (currLocation != null) {
                latitude = currLocation.getLatitude();
                longitude = currLocation.getLongitude();
                address = currLocation.getAddrStr();
                MyLocationData locationData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
                baiduMap.setMyLocationData(locationData);
                if (!isHidden()) {
                    loadCarsInView();
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        BurroLog.debug("GoodsMapAcivity", "onMapClick, point=" + point);
        // Tapping empty map closes the pop-up and forgets the selection, so a later pop-up click
        // cannot use a stale marker.
        baiduMap.hideInfoWindow();
        selectedMarker = null;
    }

    @Override
    public void onMapLoaded() {
        BurroLog.debug("GoodsMapAcivity", "onMapLoaded --- first in");
        // Runs once the map is ready and gives the first wide view around the user. The camera
        // move that follows ends in `onMapStatusChangeFinish`, which triggers the first car load.
        animToMyLocation(9.3f);
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Returning false leaves the point-of-interest tap to the map's own handling.
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        BurroLog.debug("GoodsMapAcivity", "onMapStatusChange");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        BurroLog.debug("GoodsMapAcivity", "onMapStatusChangeFinish");
        // Every finished pan or zoom, including the programmatic animations, reloads cars for the
        // new view while the fragment is visible.
        if (isVisible()) {
            pointerMarker.startAnimation(pointerUpAnim);
            loadCarsInView();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        BurroLog.debug("GoodsMapAcivity", "onMapStatusChangeStart");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Remembered for the pop-up click, which reads this marker's `driverId`.
        selectedMarker = marker;
        BurroLog.debug("GoodsMapAcivity", "你点击的是" + marker.getTitle() + ", period:" + marker.getPeriod());
        BurroLog.debug("GoodsMapAcivity", "showInfoWindow");
        baiduMap.hideInfoWindow();

        LatLng ll = marker.getPosition();
        // A new pop-up view is inflated for every tap. Its content layout is the clickable area
        // handled by `onClick`.
        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        View contentLayout = contentView.findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(this);

        // A y offset of -60 places the pop-up above the marker icon rather than over it.
        infoWindow = new InfoWindow(contentView, ll, -60);
        baiduMap.showInfoWindow(infoWindow);
        // infoWindow中需要显示的车源数据
        long driverId = marker.getExtraInfo().getLong("driverId");
        // The summary request fills this view later in `onEvent`. For a zero id, the pop-up stays
        // in its loading state.
        if (driverId != 0) {
            infoView = contentView;
            carDataManager.loadDriverSummary(driverId, this.latitude, this.longitude);
        } else {
            BurroLog.error("GoodsMapAcivity", "driverID empty");
        }
        // Returning true marks the tap as handled by this listener.
        return true;
    }

    @Override
    public boolean onMyLocationClick() {
        return false;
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
}
