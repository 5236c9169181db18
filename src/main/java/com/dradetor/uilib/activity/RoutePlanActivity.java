/*
 * Plans a driving route between two points passed as intent extras and draws it on a map. onCreate
 * reads the extras and the stored current location, then initMap registers the map callbacks and
 * creates the route search. Once the map reports it has loaded, onMapLoaded starts the driving
 * search. onGetDrivingRouteResult keeps the first route line, thins its way points on a worker
 * thread if there are too many, builds a red overlay on the UI thread and signals handler, which
 * fills the ViewPager with route cards. Selecting a page or clicking a route goes through
 * onRouteClick to redraw the selected overlay.
 */
package com.dradetor.uilib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.adapter.MyPagerAdapter;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.R;
import com.dradetor.uilib.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMapLoadedCallback,
		BaiduMap.OnMapStatusChangeListener, BaiduMap.OnPolylineClickListener,
		OnGetRoutePlanResultListener, RouteOverlay.OnRouteClickListener {

	private static final String KEY_START_LATITUDE = "key_start_latitude";
	private static final String KEY_START_LONGITUDE = "key_start_longitude";
	private static final String KEY_END_LATITUDE = "key_end_latitude";
	private static final String KEY_END_LONGITUDE = "key_end_longitude";
	private static final String KEY_END_ADDRESS = "key_end_address";
	private static final String KEY_START_ADDRESS = "key_start_address";

	/**
	 * Builds the launch intent; the coordinates drive the search, while the addresses are only
	 * passed through to the pager cards.
	 */
	public static Intent createIntent(Context context, double from_lat,
			double from_lng, String from_address, double to_lat, double to_lng,
			String to_address) {
		Intent it = new Intent(context, RoutePlanActivity.class);
		it.putExtra(KEY_START_LATITUDE, from_lat);
		it.putExtra(KEY_START_LONGITUDE, from_lng);
		it.putExtra(KEY_END_LATITUDE, to_lat);
		it.putExtra(KEY_END_LONGITUDE, to_lng);
		it.putExtra(KEY_END_ADDRESS, to_address);
		it.putExtra(KEY_START_ADDRESS, from_address);
		return it;
	}

	private MapView mapView;
	private BaiduMap baiduMap;
	/**
	 * Current location read from LocationPrefs; it is used for the location marker and the locate
	 * button, not as a route endpoint.
	 */
	private float myLatitude, myLongitude;

	private LatLng startLatLng, endLatLng;
	private RouteOverlay selectedOverlay;
	private List<DrivingRouteLine> routeLines;
	private List<RouteOverlay> overlays;
	private RoutePlanSearch routePlanSearch;
	private ViewPager viewPager;
	private String endAddress;
	private String startAddress;
	/**
	 * Upper bound on the total number of way points in a drawn route; thinWayPoints runs when the
	 * count reaches it.
	 */
	private static final int MAX_ROUTE_POINTS = 2000;

	/**
	 * Animates the camera to the stored current location at the given zoom over 500 ms.
	 */
	private void locateWithZoom(float zoom) {
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(myLatitude, myLongitude), zoom);
		baiduMap.animateMapStatus(update, 500);
	}

	private void initMap() {
		// An existing map object is reused if one is already set.
		if (baiduMap == null) {
			baiduMap = mapView.getMap();
		}
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);

		mapView.showZoomControls(false);

		// The marker shows the stored position, which is set once here and not refreshed.
		baiduMap.setMyLocationEnabled(true);
		MyLocationData myLocationData = new MyLocationData.Builder()
				.latitude(myLatitude).longitude(myLongitude).build();
		baiduMap.setMyLocationData(myLocationData);

		// onMapLoaded, which uses this search, is delivered after onCreate returns, so the search
		// exists by the time it runs.
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);

	}

	private void zoomTo(float zoom) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * Moves one zoom level in from the current map status; any zoom limits are left to the map.
	 */
	private void zoomIn() {
		MapStatus mapStatus = baiduMap.getMapStatus();
		zoomTo(mapStatus.zoom + 1);
	}

	private void zoomOut() {
		MapStatus mapStatus = baiduMap.getMapStatus();
		zoomTo(mapStatus.zoom - 1);
	}

	@Override
	public void onRouteClick(RouteOverlay routeOverlay) {
		// A tag that is missing or not an Integer leaves index at -1, and the click is ignored;
		// createOverlay tags its overlays with -1.
		int index = -1;
		try {
			index = (Integer) routeOverlay.getTag();
		} catch (Exception e) {
		}

		if (index != -1) {
			final int selectedIndex = index;
			// Callers may be on worker threads (page selection, polyline clicks), so the redraw is
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The single selectedOverlay is reused: it is removed, pointed at the chosen
					// route line, re-added and zoomed to fit, and then the pager moves to the
					// matching page.
					selectedOverlay.removeFromMap();
					selectedOverlay.setRouteLine(routeLines.get(selectedIndex));
					selectedOverlay.addToMap();
					selectedOverlay.zoomToFit();
					viewPager.setCurrentItem(selectedIndex);
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		} else if (view.getId() == R.id.locate) {
			// Zoom level 15 around the stored location.
			locateWithZoom(15);
		} else if (view.getId() == R.id.zoom_in) {
			zoomIn();
		} else if (view.getId() == R.id.zoom_out) {
			zoomOut();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myLatitude = LocationPrefs.getLatitude(context);
		myLongitude = LocationPrefs.getLongitude(context);
		Intent it = getIntent();
		double startLat, endLat, startLng, endLng;
		// A missing extra defaults to 0, which gives a point at latitude 0, longitude 0.
		startLat = it.getDoubleExtra(KEY_START_LATITUDE, 0);
		startLng = it.getDoubleExtra(KEY_START_LONGITUDE, 0);
		endLat = it.getDoubleExtra(KEY_END_LATITUDE, 0);
		endLng = it.getDoubleExtra(KEY_END_LONGITUDE, 0);
		endAddress = it.getStringExtra(KEY_END_ADDRESS);
		startAddress = it.getStringExtra(KEY_START_ADDRESS);
		startLatLng = new LatLng(startLat, startLng);
		endLatLng = new LatLng(endLat, endLng);

		// Views are bound after the extras are read; initMap needs mapView, so it runs last.
		setContentView(R.layout.activity_route_plan);
		mapView = (MapView) findViewById(R.id.map);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.locate).setOnClickListener(this);
		findViewById(R.id.zoom_in).setOnClickListener(this);
		findViewById(R.id.zoom_out).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_activity_path_planning);
		// Leaves a 20 dp gap between route cards and keeps up to 3 pages alive on each side.
		viewPager.setPageMargin(DensityUtils.dip2px(context, 20));
		viewPager.setOffscreenPageLimit(3);
		initMap();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map view's lifecycle calls mirror the activity's so the map can pause, resume and
		// release its resources.
		mapView.onDestroy();
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}

	@Override
	public void onGetDrivingRouteResult(final DrivingRouteResult result) {
		// A result that arrives after finish() is dropped before any view is touched.
		if (isFinishing()) {
			return;
		}
		// The loading indicator shown in onMapLoaded is hidden for every outcome below, including
		// null and error results.
		hideLoading();
		if (result == null) {
			return;
		}
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Logger.e(className, "onGetDrivingRouteResult : " + result.error);
			return;
		}

		// Counting and thinning way points run off the UI thread, and each map or view change is
		// posted back with runOnUiThread.
		new Thread() {

			private LatLng latLng;

			private RouteOverlay createOverlay(DrivingRouteLine routeLine) {
				RouteOverlay overlay = new RouteOverlay(baiduMap);
				overlay.setRouteLine(routeLine);
				overlay.setColor(Color.RED);
				overlay.setOnRouteClickListener(RoutePlanActivity.this);
				overlay.addToMap();
				overlay.zoomToFit();
				overlay.setTag(-1);
				return overlay;
			}

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						baiduMap.clear();
					}
				});
				// Only the first route line returned is kept, so routeLines and overlays each hold
				// a single entry.
				routeLines = new ArrayList<DrivingRouteLine>();
				routeLines.add(result.getRouteLines().get(0));
				overlays = new ArrayList<RouteOverlay>(routeLines.size());
				final DrivingRouteLine line = routeLines.get(0);
				final int wayPointCount = countWayPoints(line);
				final List<DrivingRouteLine.DrivingStep> steps = line
						.getAllStep();
				// An empty step list stops here, which also keeps thinWayPoints from dividing by
				// zero.
				if (steps.size() != 0) {

					if (wayPointCount >= MAX_ROUTE_POINTS) {
						thinWayPoints(steps);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							RouteOverlay overlay = createOverlay(line);
							selectedOverlay = overlay;
							overlays.add(overlay);
							// The message content is not read; any message makes the handler build
							// the pager.
							handler.sendEmptyMessage(1);
						}
					});
				}
			}

			// keeps every dvalue-th way point and the last one of each oversized step
			private void thinWayPoints(List<DrivingRouteLine.DrivingStep> steps) {
				// Example: 2000 points over 10 steps gives 200 per step. A step with 500 points
				// gets dvalue 500 / 200 + 2 = 4, which keeps indices 0, 4, ..., 496 and the last
				// index 499, 126 points in all.
				final int pointsForEachStep = MAX_ROUTE_POINTS / steps.size();

				for (int i = 0; i < steps.size(); i++) {
					if (steps.get(i).getWayPoints().size() > pointsForEachStep) {

						int dvalue = (steps.get(i).getWayPoints().size() / pointsForEachStep)
								+ 2;
						int size = steps.get(i).getWayPoints().size();
						// Walking from the end keeps the lower indices valid while elements are
						// removed.
						for (int j = size - 1; j >= 0; j--) {
							if (j % dvalue != 0
									&& (size - 1 != j)) {
								steps.get(i).getWayPoints().remove(j);
							}
						}

					}
				}
			}

			// Sums the way points over all steps; the caller compares this total with
			// MAX_ROUTE_POINTS.
			private int countWayPoints(DrivingRouteLine line) {
				int wayPoints = 0;
				for (int i = 0; i < line.getAllStep().size(); i++) {
					wayPoints += line.getAllStep().get(i).getWayPoints().size();
				}
				return wayPoints;
			}
		}.start();
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	@Override
	public void onGetMassTransitRouteResult(
			MassTransitRouteResult massTransitRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message replaces the adapter with cards built from the current routeLines and
			// registers the page listener again.
			viewPager.setAdapter(new MyPagerAdapter(routeLines, startAddress,
					endAddress));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i2) {

				}

				@Override
				public void onPageSelected(final int i) {
					// The loading indicator is shown for a fixed 2000 ms, however long the redraw
					// takes.
					showLoading();
					postDelayed(new Runnable() {
						@Override
						public void run() {
							hideLoading();
						}
					}, 2000);
					// After 50 ms a worker thread calls onRouteClick for the overlay at the
					// selected page index, and onRouteClick posts its redraw back to the UI
					// thread.
					RoutePlanActivity.this.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Thread() {
								@Override
								public void run() {
									onRouteClick(overlays
											.get(i));
								}
							}.start();
						}
					}, 50);

				}

				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});
		}

	};

	@Override
	public void onMapLoaded() {
		// The search starts only after the map has loaded; its result comes back through
		// onGetDrivingRouteResult, which hides the loading indicator shown here.
		PlanNode stNode = PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		DrivingRoutePlanOption drop = new DrivingRoutePlanOption().from(stNode)
				.to(enNode);
		routePlanSearch.drivingSearch(drop);
		showLoading();
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public boolean onPolylineClick(final Polyline polyline) {
		new Thread() {
			@Override
			public void run() {
				// Each overlay receives the clicked polyline on a worker thread, and the click is
				// always reported as handled.
				for (int i = 0; i < overlays.size(); i++) {
					overlays.get(i).onPolylineClick(polyline);
				}
			}
		}.start();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

}
