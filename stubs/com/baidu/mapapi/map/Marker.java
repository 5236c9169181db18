// Stand-in for the Baidu map SDK's Marker: a point overlay with an icon.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	/** Frames between icon changes of an animated marker; 20 unless set. */
	private static final int DEFAULT_PERIOD = 20;

	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;
	Bundle extraInfo;
	float anchorX;
	float anchorY;
	boolean flat;
	float rotate;

	Marker() {
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/** Markers here are made without a title. */
	public String getTitle() {
		return null;
	}

	/**
	 * This stub always returns 20, while the SDK returns the period set through
	 * MarkerOptions.period.
	 */
	public int getPeriod() {
		return DEFAULT_PERIOD;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		changed();
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		changed();
	}

	/** Icon rotation in degrees. */
	public void setRotate(float rotate) {
		this.rotate = rotate;
		changed();
	}
}
