package com.dradetor.framework.activity;

import android.graphics.Color;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.dradetor.framework.bean.MyDrivingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a driving route result for RoutePlanActivity off the main thread: thins the first route
 * line when it has too many way points, draws it on the main thread, then asks the activity's
 * handler to fill the route pager.
 */
class DrivingRouteParseTask extends Thread {

	/**
	 * Total way-point count at or above which the route is thinned before drawing.
	 */
	private static final int MAX_ROUTE_POINTS = 2000;

	private final RoutePlanActivity activity;
	private final DrivingRouteResult result;

	DrivingRouteParseTask(RoutePlanActivity activity, DrivingRouteResult result) {
		this.activity = activity;
		this.result = result;
	}

	private MyDrivingRouteOverlay createOverlay(DrivingRouteLine routeLine) {
		MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(activity.baiduMap);
		overlay.setData(routeLine);
		overlay.setLineColor(Color.RED);
		overlay.setMyOnPolylinelClickedListener(activity);
		overlay.addToMap();
		overlay.zoomToSpan();
		overlay.setTag(-1);
		return overlay;
	}

	@Override
	public void run() {
		// Only posted here, so the map may clear after the fields below are already set.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.baiduMap.clear();
			}
		});
		List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();
		// Only the first route line is used, so routeLines and routeOverlays each hold one entry.
		routeLines.add(result.getRouteLines().get(0));
		activity.routeLines = routeLines;
		activity.routeOverlays = new ArrayList<MyDrivingRouteOverlay>(routeLines.size());
		final DrivingRouteLine line = routeLines.get(0);
		// Counted before thinning, so the threshold compares the original total.
		int wayPointCount = countWayPoints(line);
		List<DrivingRouteLine.DrivingStep> steps = line.getAllStep();
		// An empty step list draws nothing and never fills the pager.
		if (steps.size() != 0) {
			if (wayPointCount >= MAX_ROUTE_POINTS) {
				thinWayPoints(steps);
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyDrivingRouteOverlay overlay = createOverlay(line);
					activity.drivingOverlay = overlay;
					activity.routeOverlays.add(overlay);
					// The pager is filled on the thread that created the handler, the main thread.
					activity.messageHandler.sendEmptyMessage(1);
				}
			});
		}
	}

	// keeps every dvalue-th way point and the last one of each oversized step
	private void thinWayPoints(List<DrivingRouteLine.DrivingStep> steps) {
		// With 10 steps each step may keep 200 points. A 1000-point step gets dvalue 1000 / 200 +
		// 2 = 7 and keeps indices 0, 7, …, 994 plus 999, which is 144 points.
		int pointsForEachStep = MAX_ROUTE_POINTS / steps.size();
		for (int i = 0; i < steps.size(); i++) {
			List<?> wayPoints = steps.get(i).getWayPoints();
			if (wayPoints.size() > pointsForEachStep) {
				int dvalue = (wayPoints.size() / pointsForEachStep) + 2;
				int size = wayPoints.size();
				// Removal goes from the end so indices still to be checked don't shift.
				for (int j = size - 1; j >= 0; j--) {
					// The last point is always kept, so each thinned step still ends where it did.
					if (j % dvalue != 0 && (size - 1 != j)) {
						wayPoints.remove(j);
					}
				}
			}
		}
	}

	private int countWayPoints(DrivingRouteLine line) {
		int wayPoints = 0;
		for (int i = 0; i < line.getAllStep().size(); i++) {
			wayPoints += line.getAllStep().get(i).getWayPoints().size();
		}
		return wayPoints;
	}
}
