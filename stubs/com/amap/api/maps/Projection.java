// Stand-in for the AMap SDK's Projection: converts between screen pixels and points for the
// camera position, using the Web Mercator projection (256 px world at zoom 0).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public VisibleRegion getVisibleRegion() {
		LatLng northWest = fromScreenLocation(new Point(0, 0));
		LatLng southEast = fromScreenLocation(new Point(width, height));
		return new VisibleRegion(new LatLngBounds(new LatLng(southEast.latitude, northWest.longitude),
				new LatLng(northWest.latitude, southEast.longitude)));
	}

	/**
	 * The camera's tilt and bearing are ignored by both conversions here, so points map as if the
	 * camera faced north and looked straight down, unlike the library.
	 */
	LatLng fromScreenLocation(Point point) {
		double scale = 256 * Math.pow(2, camera.zoom);
		double x = worldX(camera.target.longitude) * scale + (point.x - width / 2.0);
		double y = worldY(camera.target.latitude) * scale + (point.y - height / 2.0);
		return new LatLng(90 - 360 * Math.atan(Math.exp((y / scale - 0.5) * 2 * Math.PI)) / Math.PI,
				x / scale * 360 - 180);
	}

	Point toScreenLocation(LatLng point) {
		double scale = 256 * Math.pow(2, camera.zoom);
		double x = (worldX(point.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0;
		double y = (worldY(point.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	private static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
