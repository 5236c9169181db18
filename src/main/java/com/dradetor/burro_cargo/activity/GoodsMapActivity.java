/*
 * Shows cars near the user on an AMap map and lets the owner inspect a driver or return to adding
 * cargo. The user position starts from saved preferences and is replaced by AMapLocation events
 * from EventBus; car queries cover the map's visible region, filtered by the auth_car tab. The
 * followLocation flag ties camera moves to queries: animateToMyLocation and the zoom buttons set
 * it, a touch-down or a query clears it, and onCameraChangeFinish queries only while it is set.
 * Replies reach onResponse by URI suffix, drawing car markers or filling the tapped marker's info
 * window, and a confirmed CarDetailActivity result closes this screen with RESULT_OK.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.common.core.activity.BaseActivity;
import com.common.core.controller.ControllerCallback;
import com.common.core.util.DisplayUtil;
import com.common.core.util.LogUtil;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.controller.CarMapController;
import com.dradetor.burro_cargo.util.ImageLoader;
import com.dradetor.burro_cargo.util.LoginState;
import com.dradetor.burro_cargo.util.PreferenceStore;
import com.dradetor.protobuf.OwnerResponse.CarInMapItem;
import com.dradetor.protobuf.OwnerResponse.DriverSummaryRsp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源地图，采用高德SDK
 */
public class GoodsMapActivity extends BaseActivity implements
	OnClickListener, OnCheckedChangeListener, ControllerCallback, InfoWindowAdapter,
	OnInfoWindowClickListener, OnMapLoadedListener, OnMapClickListener, OnCameraChangeListener, 
	OnMarkerClickListener, LocationSource, OnMapTouchListener {

	private static final String TAG = "GoodsMapAcivity";

	/**
	 * Car marker bitmap, created on the first showCarMarkers call and shared by every marker after
	 * that.
	 */
	BitmapDescriptor carIcon;

	private MapView mapView;
	private AMap map;

	/**
	 * Location-layer callback handed over by the map in activate and cleared in deactivate; while
	 * null, position updates are not forwarded to the layer.
	 */
	private LocationSource.OnLocationChangedListener mListener;

	private RadioGroup carTab;
	private CarMapController carManager;

	/**
	 * True after animateToMyLocation or a zoom button, false after a touch-down or any query;
	 * onCameraChangeFinish refreshes cars only while it is true, so panning by hand does not
	 * query.
	 */
	boolean followLocation;

	private GestureDetector gestureDetector;

	ImageView pointerMarker;
	private Animation pointerMoveUp;
	Animation pointerMoveDown;
	/**
	 * Info window view of the most recently opened marker; showDriverSummary fills this view when
	 * the summary reply arrives.
	 */
	private View carDetial;

	private TextView loadingTips;

	private String userAddress;

	/**
	 * Last known user latitude; starts from preferences and is overwritten by each location event.
	 */
	private double userLat;

	private double userLng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_goods_map);
		// Preferences hold floats, widened here to double; the defaults apply until a location has
		// been saved.
		userLat=PreferenceStore.getInstance(context).getFloat("latitude", 39.934220f);
		userLng=PreferenceStore.getInstance(context).getFloat("longitude", 116.466460f);
		userAddress = PreferenceStore.getInstance(context).getString("address", "示例市示例区示例路100号");
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		findViewById(R.id.locate).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		findViewById(R.id.zoom_in).setOnClickListener(this);
		findViewById(R.id.zoom_out).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add_cargo).setOnClickListener(this);
		loadingTips = (TextView) findViewById(R.id.loading_tips);
		pointerMarker = (ImageView) findViewById(R.id.pointer_marker);
		initAnimations();

		carManager = new CarMapController(this);
		carManager.register((ControllerCallback) this);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMap();

		carTab = (RadioGroup) findViewById(R.id.car_tab);
		carTab.setOnCheckedChangeListener(this);
		// Checking auth_car after 200 ms fires onCheckedChanged, which clears the map and runs the
		// first car query with the filter on.
		carTab.postDelayed(new Runnable() {
			@Override
			public void run() {
				RadioButton button = (RadioButton) findViewById(R.id.auth_car);
				button.setChecked(true);//初始化为实名车辆
			}
		}, 200);
	}

	private void animateToMyLocation(float zoom) {
		LogUtil.debug(TAG, "animToMyLocation --- animate to location: " + userLat
				+ ", " + userLng);
		// Setting the flag makes the finished camera move start the pointer animation and a fresh
		// query.
		followLocation = true;
		LatLng target = new LatLng(userLat, userLng);
		CameraPosition position = CameraPosition.builder().target(target)
				.zoom(zoom).bearing(0).tilt(0).build();
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
		// Animates over 1000 ms to the given zoom with bearing and tilt reset to zero.
		map.animateCamera(update, 1000, null);
	}

	private void animateScale(float nextScaleLevel) {

		// Keeps the current centre and changes only the zoom, also resetting bearing and tilt,
		// over 300 ms.
		LatLng target = map.getCameraPosition().target;
		LogUtil.debug(TAG, "animScale --- animate to location: " + target.latitude + ", "
				+ target.longitude);
		CameraPosition position = CameraPosition.builder().target(target)
				.zoom(nextScaleLevel).bearing(0).tilt(0).build();
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
		map.animateCamera(update, 300, null);
	}

	private void initAnimations() {

		pointerMoveUp = AnimationUtils.loadAnimation(context, R.anim.map_pointer_up);

		pointerMoveDown = AnimationUtils.loadAnimation(context,
				R.anim.map_pointer_down);

		pointerMoveDown
				.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}

				});

		pointerMoveUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setFillAfter(true);
				pointerMarker.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});
	}

	private void initMap() {
		if (map == null) {
			map = mapView.getMap();
		}
		map.setOnMapClickListener(this);
		map.setOnCameraChangeListener(this);
		map.setOnMapTouchListener(this);
		UiSettings uiSettings = map.getUiSettings();
		// Rotate and tilt gestures are disabled and the SDK zoom controls hidden; the layout's
		// zoom_in and zoom_out buttons drive zooming instead, and the scale bar stays on.
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setScaleControlsEnabled(true);

		map.setLocationSource(this);// 设置定位监听
		map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
		map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// 自定义小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// The location marker is drawn from the inflated map_self_loc_marker layout rather than
		// the default icon.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this)
				.inflate(R.layout.map_self_loc_marker, null)));
		map.setMyLocationStyle(myLocationStyle);
		map.setOnMapLoadedListener(this);//设置amap加载成功事件监听器

		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setInfoWindowAdapter(this);
		
		// Only onDown has an effect: any touch-down clears followLocation, so a camera move begun
		// by the user's finger does not trigger a query; every callback returns false, leaving the
		// event to the map.
		gestureDetector = new GestureDetector(context, new OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				followLocation = false;
				return false;
			}
		});
	}

	private void notifyLocationChanged() {
		if (mListener != null) {
			// Builds a Location from the stored coordinates under a custom provider name and
			// pushes it to the map's location layer; nothing happens before activate has supplied
			// a listener.
			Location location = new Location("custom");
			location.setLatitude(userLat);
			location.setLongitude(userLng);
			mListener.onLocationChanged(location);
		}
	}

	private void zoomIn() {
		followLocation = true;
		CameraPosition position = map.getCameraPosition();
		// Zooms one level in around the current centre, for example 12 to 13; the flag makes the
		// finished move refresh the cars.
		animateScale(position.zoom + 1);
	}

	private void zoomOut() {
		followLocation = true;
		CameraPosition position = map.getCameraPosition();
		animateScale(position.zoom - 1);
	}

	private void queryGoodsInMap() {
		// Clears followLocation, so one locate or zoom action yields one query and later camera
		// moves do not re-query until the flag is set again.
		followLocation = false;
		Projection projection = map.getProjection();
		VisibleRegion region = projection.getVisibleRegion();
		LatLngBounds latLngBounds = region.latLngBounds;
		LatLng bl = latLngBounds.southwest;
		LatLng tr = latLngBounds.northeast;
		// A fixed on-screen length of 23.622047 dp is converted to pixels and multiplied by
		// getScalePerPixel, the ground metres per pixel at the current zoom; if that gives 71 px
		// at 10 metres per pixel, distance is 710, truncated to int.
		int distance = (int) (DisplayUtil.dipToPx(context, 23.622047f) * map.getScalePerPixel());
		LogUtil.debug(TAG, "goodsInMap ----- LatLngBounds, southwest:" + bl
				+ ", northeast:" + tr + ", scale:" + distance);
		// The auth_car tab turns the filter on; all_car leaves it off.
		boolean filter = ((RadioButton) findViewById(R.id.auth_car))
				.isChecked();
		loadingTips.setVisibility(View.VISIBLE);
		carManager.queryCarsInMap(bl, tr, distance, filter);
	}

	private void showCarMarkers() {

		if (carIcon == null) {
			carIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_car);
		}
		if (carManager.carList != null) {
			int size = carManager.carList.size();
			// An empty or null list leaves the existing markers in place, because the map is
			// cleared only when there are cars to draw.
			if (size > 0) {
				map.clear();
				// For example, 1500 cars draw only the first 1000 in list order.
				if (size > 1000) {//最多显示1000个车标
					size = 1000;
				}
				ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					CarInMapItem driver = (CarInMapItem) carManager.carList.get(i);
					LatLng position = new LatLng(driver.getLoc().getLatitude(), driver.getLoc().getLongitude());
					MarkerOptions markerOption = new MarkerOptions()
						.position(position)
						.snippet(String.valueOf(driver.getDriverId()))
						.icon(carIcon).draggable(false);
					markerOptionlst.add(markerOption);
				}
				markers = map.addMarkers(markerOptionlst, false);
			}
		}
	}
	
	List markers;

	/**
	 * Replaces the stored position and address, forwards the fix to the location layer if active,
	 * then re-queries the visible region, which need not be centred on the new fix.
	 */
	public void updateLocation(AMapLocation location) {
		if (location != null) {
			userLat = location.getLatitude();
			userLng = location.getLongitude();
			userAddress = location.getAddress();
			if (mListener != null) {
				mListener.onLocationChanged(location);
			}
			queryGoodsInMap();
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted AMapLocation, so the map and views
	 * can be touched directly.
	 */
	public void onEventMainThread(AMapLocation location) {
		LogUtil.debug(TAG, "onEventMainThread --- location:" + location.toString());
		if (location != null) {
			updateLocation(location);
		}
	}

	private Marker selectedMarker;

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (LoginState.isLoggedIn(context)) {
			selectedMarker = marker;
			LogUtil.debug(TAG, "你点击的是" + marker.getTitle() +", id:"+marker.getId() +", period:"+marker.getPeriod());
			marker.showInfoWindow();
			map.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()), 500, null);
		} else {
			Toast.makeText(this, R.string.need_login, Toast.LENGTH_SHORT).show();
		}
		// Returning true marks the click as handled, so showing the info window and centring the
		// camera are done by hand above.
		return true;
	}

	/**
	 * Starts the summary request for the driver id in the marker's snippet and keeps infoWindow
	 * for showDriverSummary to fill; an empty snippet only shows a toast.
	 */
	public void loadDriverSummary(Marker marker, View infoWindow) {
		String driverId = marker.getSnippet();
		if (TextUtils.isEmpty(driverId)) {
			Toast.makeText(context, "driverID empty", Toast.LENGTH_SHORT).show();
		} else {
			carManager.queryDriverSummary(driverId, userLat, userLng);
			carDetial = infoWindow;
		}
	}

	/**
	 * 网络请求返回
	 */
	@Override
	public void onResponse(String uri, int status) {
		if (uri != null) {
			// A failed car query leaves the loading tip visible; a success hides it and draws
			// markers only while the map view is enabled.
			if (uri.endsWith("owner/android/2.0/carInMap")) {
				if (status == STATUS_SUCCESS) {
					loadingTips.setVisibility(View.GONE);
					if (mapView.isEnabled()) {
						showCarMarkers();
					}
				}
			} else if (uri.endsWith("owner/android/2.0/driverSummary")) {
				if (status == STATUS_SUCCESS) {
					showDriverSummary();
				} else {
					showDetailError();
				}
			} 
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		LogUtil.debug(TAG, "locate activate");
		mListener = listener;
	}

	public void showDriverSummary() {
		// Does nothing until the controller holds a summary; carDetial must already be set by
		// loadDriverSummary, since every view is looked up inside it.
		if (carManager != null  && carManager.getDriverSummary() != null) {
			DriverSummaryRsp driverSummary = carManager.getDriverSummary();

			ImageView icon = (ImageView) carDetial.findViewById(R.id.icon);
			ImageLoader.loadImage(context, driverSummary.getImgSmall(),
					icon);

			TextView title = (TextView) carDetial.findViewById(R.id.title);
			// An empty name falls back to the driver_name string.
			if (TextUtils.isEmpty(driverSummary.getName())) {
				title.setText(getString(R.string.driver_name));
			} else {
				title.setText(driverSummary.getName());
			}

			TextView info = (TextView) carDetial.findViewById(R.id.info);
			StringBuilder content = new StringBuilder();
			content.append(driverSummary.getType()).append(" ")
					.append(driverSummary.getWeight()).append(" ")
					.append(driverSummary.getLength());
			info.setText(content.toString());

			TextView distance = (TextView) carDetial.findViewById(R.id.time);
			int dis = driverSummary.getDistance();
			// A distance above zero is shown through car_distance; zero or less shows
			// distance_short.
			if (dis > 0) {
				distance.setText(getString(R.string.car_distance,
						driverSummary.getDistance()));
			} else {
				distance.setText(R.string.distance_short);
			}

			ImageView shi = (ImageView) carDetial.findViewById(R.id.ic_shi);
			// The two badge icons switch between enabled and disabled images according to the
			// real-name and licence flags.
			if (driverSummary.getRealNameAuth()) {
				shi.setImageResource(R.drawable.label_shi);
			} else {
				shi.setImageResource(R.drawable.label_shi_unable);
			}
			ImageView car = (ImageView) carDetial.findViewById(R.id.ic_car);
			if (driverSummary.getLicenseAuth()) {
				car.setImageResource(R.drawable.label_car);
			} else {
				car.setImageResource(R.drawable.label_car_unable);
			}
			// Hides the loading indicator and reveals the content only after every field is set.
			carDetial.findViewById(R.id.loading).setVisibility(
					View.INVISIBLE);
			carDetial.findViewById(R.id.content_layout).setVisibility(
					View.VISIBLE);
		}
	}

	public void showDetailError() {
		// Looks detail_tip up in the activity's layout and skips the update when that view is
		// absent.
		TextView errorTip = (TextView) findViewById(R.id.detail_tip);
		if (errorTip != null) {
			errorTip.setText(R.string.car_detail_error);
		}
	}

	@Override
	public void deactivate() {
		LogUtil.debug(TAG, "locate deactivate");
		mListener = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		LogUtil.debug(TAG, "getInfoContents");
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		LogUtil.debug(TAG, "getInfoWindow");
		// A fresh window view is inflated for each marker shown, and its summary request starts at
		// once.
		View infoWindow = LayoutInflater.from(this).inflate(
				R.layout.custom_info_window, null);
		loadDriverSummary(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		LogUtil.debug(TAG, "你点击了infoWindow窗口" + marker.getTitle());
		LogUtil.debug(TAG, "当前地图可视区域内Marker数量:" + map.getMapScreenMarkers().size());
		Intent intent = new Intent(context, CarDetailActivity.class);
		// Parses the snippet back into a long driver id; request code 3 is what onActivityResult
		// checks.
		intent.putExtra("driver_id", Long.parseLong(marker.getSnippet()));
		intent.putExtra("button_id", R.string.push_cargo);
		startActivityForResult(intent, 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_cargo:
			// Adding cargo closes the map with RESULT_OK, while back closes it with no result set
			// here.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.locate:
			animateToMyLocation(12f);
			break;
		case R.id.refresh:
			queryGoodsInMap();
			break;
		case R.id.zoom_in:
			zoomIn();
			break;
		case R.id.zoom_out:
			zoomOut();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from CarDetailActivity passes straight through, closing this screen with
		// RESULT_OK as well.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LogUtil.debug(TAG, "onCameraChangeFinish: target:" + cameraPosition.target);
		// Moves that finish without followLocation, such as hand drags, neither animate the
		// pointer nor query.
		if (followLocation) {
			pointerMarker.startAnimation(pointerMoveUp);
			queryGoodsInMap();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both tabs clear the markers and re-query; which filter applies is read from auth_car
		// inside queryGoodsInMap.
		switch (checkedId) {
		case R.id.auth_car:
			map.clear();
			queryGoodsInMap();
			break;
		case R.id.all_car:
			map.clear();
			queryGoodsInMap();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView must receive each lifecycle call from its host activity, as here and in onPause,
		// onSaveInstanceState and onDestroy.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
	    LogUtil.debug(TAG, "onDestory");
		super.onDestroy();
		// Unregistering stops location events from reaching the destroyed activity.
		EventBus.getDefault().unregister(this);
		mapView.onDestroy();
	}

	@Override
	public void onMapClick(LatLng point) {
		LogUtil.debug(TAG, "onMapClick, point="+point);
		// Tapping empty map closes the open info window and forgets the selection.
		if(selectedMarker!=null){
			selectedMarker.hideInfoWindow();
			selectedMarker = null;
		}
	}

	@Override
	public void onMapLoaded() {
		LogUtil.debug(TAG, "onMapLoaded --- first in");
		// Once the map has loaded, the stored position is shown on the location layer and the
		// camera flies there at zoom 12, whose finish triggers a query.
		notifyLocationChanged();
		animateToMyLocation(12f);
	}
	
	@Override
	public void onTouch(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			default:
				// Every touch action goes to the gesture detector, whose onDown clears
				// followLocation.
				gestureDetector.onTouchEvent(motionEvent); 
				break;
		}
	}

}
