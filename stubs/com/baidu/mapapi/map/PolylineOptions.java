// Stand-in for the Baidu map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();
	private int width = 5;
	private int color = 0xFF000000;

	/** Line width in pixels. */
	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	/** ARGB colour. */
	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Accepts null or under two points, unlike the Baidu SDK, which throws.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	@Override
	Overlay create() {
		Polyline polyline = new Polyline();
		polyline.points = new ArrayList<LatLng>(points);
		polyline.width = width;
		polyline.color = color;
		return polyline;
	}
}
