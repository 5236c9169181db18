// Stand-in for the AMap SDK's MyLocationStyle: how the location layer draws the position.
package com.amap.api.maps.model;

public class MyLocationStyle {
	private BitmapDescriptor icon;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return icon;
	}
}
