// Stand-in for the Baidu map SDK's UiSettings. This plain map view has no pan, zoom or rotate
// gestures; the settings are kept as given.
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean rotateGesturesEnabled = true;
	boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
