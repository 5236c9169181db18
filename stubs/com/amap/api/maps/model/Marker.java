// Stand-in for the AMap SDK's Marker: a point overlay with an icon; its info window is shown by
// the map that made it.
package com.amap.api.maps.model;

public abstract class Marker {
	/** Frames between icon changes of an animated marker; 20 unless set. */
	private static final int DEFAULT_PERIOD = 20;

	private final String id;
	private final MarkerOptions options;

	protected Marker(MarkerOptions options, String id) {
		this.options = options;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** Markers here are made without a title. */
	public String getTitle() {
		return null;
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public int getPeriod() {
		return DEFAULT_PERIOD;
	}

	public abstract void showInfoWindow();

	public abstract void hideInfoWindow();
}
