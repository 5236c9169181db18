// Stand-in for the Baidu location SDK's BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
	/** A fix from satellites. */
	public static final int TypeGpsLocation = 61;
	/** No fix could be made (no position available). */
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** The position setting names no province. */
	public String getProvince() {
		return null;
	}

	public String getCity() {
		return city;
	}

	/** The position setting names no city code. */
	public String getCityCode() {
		return null;
	}

	@Override
	public String toString() {
		return "BDLocation [locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", city=" + city + ", addrStr=" + addrStr + "]";
	}
}
