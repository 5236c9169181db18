// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and zoom, applied by
// BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final LatLngBounds bounds;
	final int width;
	final int height;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
	}

	/** The status after this update, for a map showing current on a viewWidth x viewHeight view. */
	MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
		if (bounds != null) {
			int w = width > 0 ? width : viewWidth;
			int h = height > 0 ? height : viewHeight;
			return Projection.fit(bounds, w, h, current.zoom);
		}
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = Float.isNaN(zoom) ? current.zoom : Projection.clampZoom(zoom);
		return new MapStatus(newTarget, newZoom);
	}
}
