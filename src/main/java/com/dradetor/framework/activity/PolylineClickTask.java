package com.dradetor.framework.activity;

import com.baidu.mapapi.map.Polyline;
import com.dradetor.framework.bean.MyDrivingRouteOverlay;

import java.util.List;

/**
 * Hands a clicked polyline to RoutePlanActivity's route overlays, off the main thread; the overlay
 * that drew it reports the click to the activity.
 */
class PolylineClickTask extends Thread {

	private final RoutePlanActivity activity;
	private final Polyline polyline;

	PolylineClickTask(RoutePlanActivity activity, Polyline polyline) {
		this.activity = activity;
		this.polyline = polyline;
	}

	@Override
	public void run() {
		// Read once into a local, so the null check and the loop see the same list.
		List<MyDrivingRouteOverlay> overlays = activity.routeOverlays;
		// Before the routes are parsed there is nothing to hand the click to.
		if (overlays == null) {
			return;
		}
		// Every overlay gets the click; only the overlay that drew the polyline reports it.
		for (MyDrivingRouteOverlay overlay : overlays) {
			overlay.onPolylineClick(polyline);
		}
	}
}
