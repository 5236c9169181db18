// Stand-in for the AMap location SDK's AMapLocation: a position with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String address;

	public AMapLocation(String provider) {
		super(provider);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
