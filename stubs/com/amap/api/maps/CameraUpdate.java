// Stand-in for the AMap SDK's CameraUpdate: a change of the camera, applied by AMap.animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
	private final CameraPosition position;
	private final LatLng target;

	CameraUpdate(CameraPosition position, LatLng target) {
		this.position = position;
		this.target = target;
	}

	CameraPosition apply(CameraPosition current) {
		if (position != null) {
			LatLng newTarget = position.target != null ? position.target : current.target;
			return new CameraPosition(newTarget, AMap.clampZoom(position.zoom), position.tilt, position.bearing);
		}
		return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
	}
}
