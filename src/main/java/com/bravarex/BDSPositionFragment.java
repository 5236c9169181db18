/*
 * Shows a vehicle's last reported position on a Baidu map and refreshes it while the fragment is
 * visible. onResume starts a Timer that posts refreshPosition to the UI thread every 32 seconds,
 * and onPause cancels it. Each refresh requests the last position for the host BDSActivity's plate
 * number, draws an arrow marker rotated to the heading, centres the map, and fills the speed,
 * address and update-time texts. When the response has no address, a reverse geocode fills it
 * asynchronously through geoCoderListener. The map view's lifecycle calls are forwarded from the
 * fragment's own.
 */
package com.bravarex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dradetor.framework.ApiConfig;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BDSBean;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.fragment.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class BDSPositionFragment extends BaseFragment {
	private String plateNo;

	private TextureMapView mapView;

	private BaiduMap baiduMap;

	private GeoCoder geoCoder;
	private TextView speedText, timeText, addressText;
	private ImageView locateButton;

	private LatLng currentPosition;

	private Timer refreshTimer;

	/**
	 * Only reverse results are used. A null or failed reverse result leaves the address text as it
	 * was, and forward geocode results are ignored.
	 */
	OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

			} else {
				addressText.setText(result.getAddress());
			}
		}
	};

	Handler handler = new Handler();
	private UriCallback listener;

	private boolean firstLoad = true;

	/**
	 * Requires the host to be a BDSActivity, because the plate number is read from it on every
	 * call. A null or empty plate shows a toast and sends no request.
	 */
	private void refreshPosition() {
		RequestParams params = new RequestParams();
		plateNo = ((BDSActivity) getActivity()).plateNo;
		if (plateNo == null || plateNo.equals("")) {
			Toast.makeText(hostContext, "没有车牌号", Toast.LENGTH_SHORT).show();
			return;
		}
		params.put("type", "0");
		params.put("plateNo", ((BDSActivity) getActivity()).plateNo);
		ApiClient.request(hostContext, ApiConfig.getBaseUrl() + "loji/api/poi/location/lastPostion", params, BDSBean.class, new ResponseCallback(hostContext, true) {
			protected void onResult(String jsonString, BDSBean t) {
				System.out.println("json lastPostion = " + jsonString);
				// Only code 200 with at least one data entry counts as online. Anything else shows
				// an offline toast and offline speed text, and the previous marker stays on the
				// map.
				if (t != null
						&& t.code == 200
						&& t.getResult().getData() != null
						&& t.getResult().getData().size() != 0) {
					// Clearing first removes the previous arrow, so each refresh leaves just the
					// newly added marker.
					baiduMap.clear();
					BDSBean.ResultBean.DataBean.PositionInfoBean positionInfo = ((BDSBean.ResultBean.DataBean) t.getResult().getData().get(0)).getPositionInfo();

					// A speed of 0 or below shows the stopped label; for example, "42.5" shows the
					// moving label with (42.5KM/H).
					if (Float.parseFloat(positionInfo.getSpd()) <= 0) {
						speedText.setText("停车");
					} else {
						speedText.setText("行驶中（" + positionInfo.getSpd() + "KM/H）");
					}
					currentPosition = new LatLng(positionInfo.getLat(), positionInfo.getLon());
					// A non-empty address from the server is used directly; otherwise reverse
					// geocoding starts here and addressText is set later in geoCoderListener.
					if(positionInfo.getAdr()!=null&&!positionInfo.getAdr().equals("")){
						addressText.setText(positionInfo.getAdr());
					}else{
						geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(
								currentPosition));
					}
					centerMap();
					// flat with anchor 0.5/0.5 keeps the arrow centred on the point and lying on
					// the map, turned by the drc value.
					MarkerOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow))
							.position(currentPosition)
							.rotate(Float.parseFloat(positionInfo.getDrc()));
					Marker mkMaker = (Marker) baiduMap.addOverlay(markerOptions);
				} else {
					Toast.makeText(mContext,"该车属于离线状态", Toast.LENGTH_SHORT).show();
					speedText.setText("离线");
				}
				// Set on both branches, using the device clock at response time and not a time
				// taken from the response.
				timeText.setText("更新时间：" + com.dradetor.framework.utils.DateUtils.formatTime(System.currentTimeMillis()));
			}

			@Override
			protected void onSuccess(String json, BaseResponse baseResponse) {
				onResult(json, (BDSBean) baseResponse);
			}
		});
	}

	private void bindViews(View v) {
		mapView = (TextureMapView) v.findViewById(R.id.mapview);
		speedText = (TextView) v.findViewById(R.id.tv_car);
		timeText = (TextView) v.findViewById(R.id.tv_time);
		locateButton = (ImageView) v.findViewById(R.id.dw_iv);
		addressText = (TextView) v.findViewById(R.id.tv_location);

	}

	/**
	 * Moves the map centre to currentPosition; callers only call it once currentPosition has been
	 * set.
	 */
	private void centerMap(){
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(currentPosition);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	/**
	 * Forwards to the host only if it implements UriCallback; otherwise it does nothing.
	 */
	public void notifyUriSelected(Uri uri) {
		if (listener != null) {
			listener.onUriSelected(uri);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		firstLoad = true;
		// Forwards creation to the map view with the saved state; onResume, onPause and onDestroy
		// below forward the matching calls.
		mapView.onCreate(getActivity(), savedInstanceState);
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if (context instanceof UriCallback) {
			listener = (UriCallback) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment and released in onDestroy.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bdsposition, container, false);
		bindViews(v);
		baiduMap = mapView.getMap();
		locateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The locate button does nothing until a successful refresh has set
				// currentPosition.
				if(currentPosition !=null) {
					centerMap();
				}
			}
		});
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		geoCoder.destroy();
		mapView.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops further refreshes while the fragment is hidden; onResume creates a fresh Timer
		// each time.
		refreshTimer.cancel();
		refreshTimer = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		refreshTimer = new Timer();
		// A delay of 0 refreshes at once on resume, then every 32000 ms. run executes on the
		// Timer's thread, so the work is posted to the UI thread, where the views and the map are
		// touched.
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						refreshPosition();
					}
				});
			}
		}, 0, 32000);
	}

	public interface UriCallback {

		void onUriSelected(Uri uri);
	}
}
