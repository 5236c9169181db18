// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap (a marker or a line);
// the map keeps it until it is removed or the map is cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}

	void changed() {
		if (map != null) {
			map.redraw();
		}
	}
}
