// Stand-in for the Baidu map SDK's RoutePlanSearch. There is no road network here: a driving
// search answers with one route straight from the start point to the end point, its distance the
// great-circle distance between them and its duration that distance at 60 km/h; "not found" when
// an end has no point. The answer reaches the listener on the main thread, after the search call
// has returned.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {
	/** Average driving speed assumed for durations, metres per second (60 km/h). */
	private static final double SPEED = 60000.0 / 3600.0;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** True when the search was started. */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = plan(option);
		final OnGetRoutePlanResultListener target = listener;
		if (target != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					target.onGetDrivingRouteResult(result);
				}
			});
		}
		return true;
	}

	/** After this the listener hears nothing more. */
	public void destroy() {
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}

	private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
		LatLng start = option.from == null ? null : option.from.location;
		LatLng end = option.to == null ? null : option.to.location;
		if (start == null || end == null) {
			return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		int distance = (int) Math.round(DistanceUtil.getDistance(start, end));
		int duration = (int) Math.round(distance / SPEED);
		List<LatLng> wayPoints = new ArrayList<LatLng>();
		wayPoints.add(start);
		wayPoints.add(end);
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(new DrivingRouteLine.DrivingStep(wayPoints,
				String.format(Locale.CHINA, "行驶%.1f公里到达终点", distance / 1000.0)));
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		lines.add(new DrivingRouteLine(distance, duration, steps));
		return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
	}
}
