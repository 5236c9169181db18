// Stand-in for the Baidu map SDK's overlayutil OverlayManager: adds a group of overlays to a map,
// removes them again and fits the map to them. The overlays it has added are kept in the private
// field c, which callers read by reflection.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnPolylineClickListener {
	BaiduMap a;
	private List<Overlay> c = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		a = baiduMap;
	}

	/** The overlays to draw; null or empty draws nothing. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** Draws the overlays, replacing those this manager drew before. */
	public final void addToMap() {
		if (a == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			synchronized (c) {
				for (OverlayOptions option : options) {
					c.add(a.addOverlay(option));
				}
			}
		}
	}

	public final void removeFromMap() {
		if (a == null) {
			return;
		}
		synchronized (c) {
			for (Overlay overlay : c) {
				overlay.remove();
			}
			c.clear();
		}
	}

	/** Moves the map so that every marker and line point of this manager is in view. */
	public void zoomToSpan() {
		if (a == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		synchronized (c) {
			for (Overlay overlay : c) {
				if (overlay instanceof Marker) {
					builder.include(((Marker) overlay).getPosition());
				} else if (overlay instanceof Polyline) {
					for (LatLng point : ((Polyline) overlay).getPoints()) {
						builder.include(point);
					}
				}
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			a.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}
}
