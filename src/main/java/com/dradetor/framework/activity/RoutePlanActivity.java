/*
 * Shows a driving route on a Baidu map between two points passed as Intent extras, with buttons
 * for going back, recentring on the user and zooming. onCreate reads the extras and the stored
 * user location, sets up the map and its listeners, and creates the route search. When the map
 * finishes loading, onMapLoaded starts the driving search and shows a loading indicator.
 * onGetDrivingRouteResult hides the indicator and, only on success, hands the result to a
 * DrivingRouteParseTask thread. Polyline clicks start a PolylineClickTask thread, and overlay
 * clicks carrying an Integer tag post a RouteIndexTask to the UI thread.
 */
package com.dradetor.framework.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.MyDrivingRouteOverlay;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.framework.utils.Logger;

import java.util.List;

public class RoutePlanActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnPolylineClickListener, OnGetRoutePlanResultListener,
		MyDrivingRouteOverlay.OnPolylinelClickedListener {

	/**
	 * User position from LocationPrefs, read once in onCreate and never refreshed, so the locate
	 * button always returns to that stored point.
	 */
	private float myLatitude, myLongitude;
	/**
	 * Built from the Intent extras in onCreate; a missing coordinate defaults to 0.
	 */
	private LatLng startPoint, endPoint;
	String startAddress, endAddress;

	// 地图相关-----------------------
	private MapView mapView;
	BaiduMap baiduMap;
	private RoutePlanSearch routeSearch;
	MyDrivingRouteOverlay drivingOverlay;
	ViewPager routeViewPager;
	List<DrivingRouteLine> routeLines;
	List<MyDrivingRouteOverlay> routeOverlays;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new RouteMessageHandler(this);

	/**
	 * 创建线路规则Intent
	 * 
	 * @param context
	 * @param startLat
	 *            起点纬度
	 * @param startLng
	 *            起点经度
	 * @param startAdd
	 *            起点地址
	 * @param endLat
	 *            终点纬度
	 * @param endLng
	 *            终点经度
	 * @param endAdd
	 *            终点地址
	 * @return 线路规划Intent
	 */
	public static Intent createIntent(Context context, double startLat,
			double startLng, String startAdd, double endLat, double endLng,
			String endAdd) {
		// The extra keys must match the ones read in onCreate, or the route falls back to 0
		// coordinates and null addresses.
		Intent intent = new Intent(context, RoutePlanActivity.class);
		intent.putExtra("key_start_latitude", startLat);
		intent.putExtra("key_start_longitude", startLng);
		intent.putExtra("key_end_latitude", endLat);
		intent.putExtra("key_end_longitude", endLng);
		intent.putExtra("key_end_address", endAdd);
		intent.putExtra("key_start_address", startAdd);
		return intent;
	}

	/**
	 * Animates to an absolute zoom level; callers pass the current level plus or minus 1 to step
	 * one level at a time.
	 */
	private void setZoom(float value) {
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(value);
		baiduMap.animateMapStatus(msu);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back)
			finish();
		else if (v.getId() == R.id.locate) {
			// Centres on the stored location at zoom 15, animating over 500 ms.
			LatLng cenpt = new LatLng(myLatitude, myLongitude);
			MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory
					.newLatLngZoom(cenpt, 15f);
			baiduMap.animateMapStatus(mapstatusupdate, 500);
		} else if (v.getId() == R.id.zoom_in) {
			setZoom(baiduMap.getMapStatus().zoom + 1f);

		} else if (v.getId() == R.id.zoom_out) {
			setZoom(baiduMap.getMapStatus().zoom - 1f);
		}
	}

	@Override
	public void onClick(MyDrivingRouteOverlay overlay) {
		// A null or non-Integer tag makes the cast throw, which is caught and leaves index at -1,
		// so the click is ignored.
		int index = -1;
		try {
			index = (Integer) overlay.getTag();
		} catch (Exception e) {

		}
		if (index != -1) {
			// The map is redrawn on the UI thread, as this runs from background threads (page
			// selection, polyline clicks). runOnUiThread runs the task at once when already on it.
			runOnUiThread(new RouteIndexTask(this, index));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myLatitude = LocationPrefs.getLatitude(context);
		myLongitude = LocationPrefs.getLongitude(context);
		Intent intent = getIntent();
		double startLat = intent.getDoubleExtra("key_start_latitude", 0d);
		double startLng = intent.getDoubleExtra("key_start_longitude", 0d);
		double endLat = intent.getDoubleExtra("key_end_latitude", 0d);
		double endLng = intent.getDoubleExtra("key_end_longitude", 0d);
		endAddress = intent.getStringExtra("key_end_address");
		startAddress = intent.getStringExtra("key_start_address");
		startPoint = new LatLng(startLat, startLng);
		endPoint = new LatLng(endLat, endLng);
		setContentView(R.layout.activity_route_plan);
		mapView = (MapView) findViewById(R.id.map);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.locate).setOnClickListener(this);
		findViewById(R.id.zoom_in).setOnClickListener(this);
		findViewById(R.id.zoom_out).setOnClickListener(this);
		routeViewPager = (ViewPager) findViewById(R.id.vp_activity_path_planning);
		// Puts a 20 dp gap, converted to pixels, between route pages.
		routeViewPager.setPageMargin(DensityUtils.dip2px(context, 20f));
		// Keeps up to three pages on each side of the current one alive instead of recreating them
		// when swiping.
		routeViewPager.setOffscreenPageLimit(3);
		// On a fresh create the field is always null here, so the map is always taken from the
		// MapView.
		if (baiduMap == null) {
			baiduMap = mapView.getMap();
		}

		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);
		// Rotation is turned off, so the map stays north-up, while pinch zoom stays on.
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		mapView.showZoomControls(false);
		// Shows the user marker at the stored position; nothing in this class updates it
		// afterwards.
		baiduMap.setMyLocationEnabled(true);
		MyLocationData locData = new MyLocationData.Builder()
				.latitude(myLatitude).longitude(myLongitude).build();
		baiduMap.setMyLocationData(locData);
		// onMapLoaded calls drivingSearch on this object, so it must exist before the map-loaded
		// callback fires.
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Stops a result that arrives after finish() from touching the views.
		if (isFinishing())
			return;
		// Hides the indicator before the null and error checks, so it also goes away when the
		// search fails.
		hideLoading();
		if (result == null) {
			return;
		}
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Logger.e(className, "onGetDrivingRouteResult : " + result.error);
			return;
		}
		// The result is parsed on a new thread rather than on the thread that delivered it.
		Thread thread = new DrivingRouteParseTask(this, result);
		thread.start();

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onMapLoaded() {
		// The search starts only once the map has loaded, so the route is drawn onto a ready map.
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption()
				.from(stNode).to(enNode);
		routeSearch.drivingSearch(drivingRoutePlanOption);
		showLoading();
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		// Handling runs on a new thread, and returning true marks the click as consumed.
		PolylineClickTask task = new PolylineClickTask(this, polyline);
		task.start();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();
	}
}
