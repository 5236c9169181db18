/*
 * Computes the distance between two latitude and longitude points with the Baidu map SDK's
 * DistanceUtil and narrows the double result to float.
 */
package com.dradetor.burroframework.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;

public final class GeoUtils {
	private static DecimalFormat decimalFormat = new DecimalFormat("####0.##");

	public static float distanceBetween(double startLatitude, double startLongitude, double endLatitude,
			double endLongitude) {
		// 计算两点间的距离
		LatLng startPoint = new LatLng(startLatitude, startLongitude);
		LatLng endPoint = new LatLng(endLatitude, endLongitude);
		double rng = DistanceUtil.getDistance(startPoint, endPoint);
		// The float cast keeps about seven significant digits of the distance.
		return (float) rng;
	}
}
