/*
 * Runs the Baidu location client on request and turns its fixes into stored and uploaded
 * positions. onStartCommand creates and starts the client for mission 301 and stops it for any
 * other mission; onDestroy also stops it. Each fix is filtered by type and coordinates, then
 * skipped if it lies within 1000 m of the last saved point. A fix that passes is saved to AppPrefs
 * and posted on EventBus. It is also uploaded as a protobuf request handled by
 * OwnerLocationCallback, at most once every 30 seconds.
 */
package com.dradetor.burro_cargo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.GeoUtils;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;

import de.greenrobot.event.EventBus;

public class LocationService extends Service implements BDLocationListener {
	private LocationClient locationClient;
	private static long lastStopTime;
	/**
	 * Per-instance upload throttle. It starts at 0, so the first accepted fix of each service
	 * instance is uploaded.
	 */
	private long lastUploadTime;

	private void stopLocation() {
		BurroLog.debug("LocationService", "stopLocation");
		long now = System.currentTimeMillis();
		// lastStopTime is static, so the 10 s debounce applies across service instances within the
		// process. Starting a new client resets it, so the first stop after a start always runs.
		if(now - lastStopTime < 10*1000) {
			BurroLog.debug("LocationService","stopLocation not execute");
		}else {
			lastStopTime = now;
			if(locationClient!=null){
				locationClient.unRegisterLocationListener(this); //注销掉监听
				locationClient.stop(); //停止定位服务
				locationClient = null;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BurroLog.debug("LocationService", "onDestroy");
		stopLocation();
	}

	// 接收定位结果
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only positive latitude and longitude pass, so zero coordinates and points south of the
		// equator or west of Greenwich are rejected.
		if (location != null && location.getLocType() <= 161 && location.getLocType() != 62 && location.getLocType() != 63 && location.getLatitude() > 0 && location.getLongitude() > 0) {
			BurroLog.debug("LocationService", "onLocationChanged, location ===" +
					"  longitude:" + location.getLongitude() +
					", latitude:" + location.getLatitude() +
					", address:" + location.getAddrStr() +
					", province:" + location.getProvince() +
					", city:" + location.getCity());

			AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
			float oldLatitude = prefs.getFloat("latitude",-1f);
			float oldLongitude = prefs.getFloat("longitude",-1f);

			// The stored default is -1, so the very first fix skips the distance check. Example: a
			// fix 800 m from the saved point returns here without saving, uploading or posting,
			// while one 1200 m away continues.
			if(oldLatitude > 0 && oldLongitude > 0) {
				float distance = GeoUtils.distanceBetween(oldLatitude,oldLongitude,location.getLatitude(),location.getLongitude());
				BurroLog.debug("LocationService","distance from last point:" + distance);
				if (distance < 1000) {
					BurroLog.debug("LocationService", "与上次定位点之间的距离少于1000米，忽略此次定位");
					return;
				}
			}

			prefs.put("longitude",(float)location.getLongitude());
			prefs.put("latitude",(float)location.getLatitude());
			// When any of the three values is present, all four are overwritten, including empty
			// ones. When all three are empty, the previous address is kept.
			if(!TextUtils.isEmpty(location.getAddrStr()) || !TextUtils.isEmpty(location.getProvince()) || !TextUtils.isEmpty(location.getCity())) {
				prefs.putString("address",location.getAddrStr());
				prefs.putString("province",location.getProvince());
				prefs.putString("city", location.getCity());
				prefs.putString("city_code",location.getCityCode());
			}

			long now = System.currentTimeMillis();
			// Example: an accepted fix at 0 s is uploaded; one at 20 s is saved and posted but not
			// uploaded; one at 35 s is uploaded.
			if(now - lastUploadTime >= 30 * 1000){

				lastUploadTime = now;
				OwnerLocationCallback callback = new OwnerLocationCallback(this,this);

				Common.Location.Builder loc = Common.Location.newBuilder();
				// The request is built from values read through LocationPrefs rather than from the
				// location object passed in.
				loc.setLatitude(LocationPrefs.getLatitude(this));
				loc.setLongitude(LocationPrefs.getLongitude(this));
				loc.setAddress(LocationPrefs.getAddress(this));
				loc.setTime(now);

				OwnerRequest.SendOwnerLocReq.Builder builder = OwnerRequest.SendOwnerLocReq.newBuilder();
				builder.addLoc(loc.build());
				HttpHelper.postProtobuf(this, ApiPaths.getUrl(ApiPaths.SEND_OWNER_LOC), builder.build().toByteArray(), callback);
			}
			// Posted for every fix that passes the distance check, whether or not it was uploaded.
			EventBus.getDefault().post(location);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent neither starts nor stops the client.
		if(intent == null) {
			return super.onStartCommand(intent,flags,startId);
		}

		BurroLog.debug("LocationService", "onStartCommand");
		int mission = intent.getIntExtra("mission",0);

		// 301: start location mission, anything else stops it
		if(mission==301) {
			BurroLog.debug("LocationService","initLocation");

			// A repeated start while the client exists reuses it and only requests a new fix.
			if(locationClient == null) {
				BurroLog.debug("LocationService","init LocationClient");
				locationClient = new LocationClient(this);
				locationClient.registerLocationListener(this);

				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setCoorType("bd09ll"); // 设置坐标类型
				option.setIsNeedAddress(true);
				option.setAddrType("all");
				// 20 * 60 * 1000 ms is a scan interval of 20 minutes.
				option.setScanSpan(20 * 60 * 1000);
				option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
				option.setProdName("dradetor");
				locationClient.setLocOption(option);
				locationClient.start();
				// Clearing the debounce time lets the next stop run at once, even within 10 s of
				// an earlier stop.
				lastStopTime = 0;
			}

			locationClient.requestLocation();
		}else {
			stopLocation();
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
