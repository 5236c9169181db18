// Stand-in for the Baidu map SDK's Projection: converts between screen pixels and points for the
// map's current status, using the Web Mercator projection (256 px world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = worldSize(status.zoom);
		double x = worldX(status.target.longitude) * scale + (point.x - width / 2.0);
		double y = worldY(status.target.latitude) * scale + (point.y - height / 2.0);
		return new LatLng(latitudeOf(y / scale), longitudeOf(x / scale));
	}

	/**
	 * This stub makes it package-private, while the SDK's toScreenLocation is public.
	 */
	Point toScreenLocation(LatLng point) {
		double scale = worldSize(status.zoom);
		double x = (worldX(point.longitude) - worldX(status.target.longitude)) * scale + width / 2.0;
		double y = (worldY(point.latitude) - worldY(status.target.latitude)) * scale + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** Centre of the bounds, at the largest zoom that shows them within width x height. */
	static MapStatus fit(LatLngBounds bounds, int width, int height, float currentZoom) {
		double west = worldX(bounds.southwest.longitude);
		double east = worldX(bounds.northeast.longitude);
		double north = worldY(bounds.northeast.latitude);
		double south = worldY(bounds.southwest.latitude);
		LatLng centre = new LatLng(latitudeOf((north + south) / 2), longitudeOf((west + east) / 2));
		if (width <= 0 || height <= 0) {
			return new MapStatus(centre, currentZoom);
		}
		double spanX = (east - west) * 256;
		double spanY = (south - north) * 256;
		double fitX = spanX > 0 ? width / spanX : Double.MAX_VALUE;
		double fitY = spanY > 0 ? height / spanY : Double.MAX_VALUE;
		float zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
		return new MapStatus(centre, clampZoom(zoom));
	}

	// fractions of the world width: 0 at the west edge / north edge, 1 at the east / south edge
	private static double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	private static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double longitudeOf(double x) {
		return x * 360 - 180;
	}

	private static double latitudeOf(double y) {
		return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
	}
}
