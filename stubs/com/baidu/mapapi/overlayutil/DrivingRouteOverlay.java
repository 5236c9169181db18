// Stand-in for the Baidu map SDK's overlayutil DrivingRouteOverlay: draws a driving route (its
// line through the steps' way points and markers at its two ends) on a map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	/** Line colour when getLineColor() gives 0. */
	private static final int DEFAULT_LINE_COLOR = 0xB20050FF;
	private static final int LINE_WIDTH = 10;

	private DrivingRouteLine route;
	private boolean focus;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		route = line;
	}

	/** The route line's colour; 0 means the default colour. */
	public int getLineColor() {
		return 0;
	}

	/** Whether the route is shown as the selected one. */
	public void setFocus(boolean isFocus) {
		focus = isFocus;
	}

	/** Called with a route node's index when it is clicked; true when handled. */
	public boolean onRouteNodeClick(int index) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (route == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		if (points.isEmpty()) {
			return options;
		}
		int color = getLineColor() != 0 ? getLineColor() : DEFAULT_LINE_COLOR;
		if (points.size() > 1) {
			options.add(new PolylineOptions().points(points).width(LINE_WIDTH).color(color));
		}
		// The end markers get no icon here, while the SDK's overlay gives its start and end
		// markers their own icons.
		options.add(new MarkerOptions().position(points.get(0)).zIndex(10));
		options.add(new MarkerOptions().position(points.get(points.size() - 1)).zIndex(10));
		return options;
	}
}
