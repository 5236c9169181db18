package com.dradetor.burro_cargo.controller;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.common.core.controller.ControllerCallback;
import com.dradetor.burro_cargo.account.CarQueryService;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.protobuf.OwnerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The cars on the map and a driver's summary for the goods map, through CarQueryService: each
 * answer is kept here and then told to the registered callbacks with its request URL.
 */
public class CarMapController implements EventListener {
	private final CarQueryService service;
	/**
	 * register ignores a callback already present, so each callback hears an event once.
	 */
	private final List<ControllerCallback> callbacks = new ArrayList<ControllerCallback>();

	public List<OwnerResponse.CarInMapItem> carList;

	public CarMapController(Context context) {
		service = new CarQueryService(context);
		service.addListener(this);
	}

	public void register(ControllerCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	/**
	 * The cars in the map area between the two corners; filter keeps only authenticated cars.
	 * CarQueryService sends the area's corners; the distance is not part of its request.
	 */
	public void queryCarsInMap(LatLng leftBottom, LatLng rightTop, int distance, boolean filter) {
		// The corners are moved into the other map library's LatLng, which is the type
		// CarQueryService takes.
		service.loadCarsInMap(new com.baidu.mapapi.model.LatLng(leftBottom.latitude, leftBottom.longitude),
				new com.baidu.mapapi.model.LatLng(rightTop.latitude, rightTop.longitude), filter);
	}

	/**
	 * @param driverId the driver's id as the car's marker carries it
	 */
	public void queryDriverSummary(String driverId, double latitude, double longitude) {
		// Long.parseLong throws NumberFormatException for a null, empty or non-numeric id.
		service.loadDriverSummary(Long.parseLong(driverId), latitude, longitude);
	}

	public OwnerResponse.DriverSummaryRsp getDriverSummary() {
		return service.driverSummary;
	}

	@Override
	public void onEvent(String event, int errNo) {
		// Refreshed on every event, not only on the cars' answer, so it follows the service's
		// current list.
		carList = service.carsInMap;
		// Iterates over a copy, so a callback may register another one during the loop without a
		// ConcurrentModificationException.
		for (ControllerCallback callback : new ArrayList<ControllerCallback>(callbacks)) {
			callback.onResponse(event, errNo);
		}
	}
}
