// Stand-in for the Baidu map SDK's LatLngBounds: the smallest box holding the points given to its
// builder.
package com.baidu.mapapi.model;

public final class LatLngBounds {
	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public static final class Builder {
		private double north = -Double.MAX_VALUE;
		private double south = Double.MAX_VALUE;
		private double east = -Double.MAX_VALUE;
		private double west = Double.MAX_VALUE;
		private boolean empty = true;

		public Builder include(LatLng point) {
			if (point != null) {
				north = Math.max(north, point.latitude);
				south = Math.min(south, point.latitude);
				east = Math.max(east, point.longitude);
				west = Math.min(west, point.longitude);
				empty = false;
			}
			return this;
		}

		/** Null when no point was included. */
		public LatLngBounds build() {
			if (empty) {
				return null;
			}
			return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
		}
	}
}
