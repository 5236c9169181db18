// Stand-in for the AMap SDK's CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, null);
	}

	/** Moves the centre, keeping zoom, tilt and bearing. */
	public static CameraUpdate changeLatLng(LatLng target) {
		return new CameraUpdate(null, target);
	}
}
