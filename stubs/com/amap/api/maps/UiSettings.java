// Stand-in for the AMap SDK's UiSettings. This plain map view has no gestures or controls; the
// settings are kept as given.
package com.amap.api.maps;

public final class UiSettings {
	boolean rotateGesturesEnabled = true;
	boolean tiltGesturesEnabled = true;
	boolean zoomControlsEnabled = true;
	boolean scaleControlsEnabled;

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}
}
