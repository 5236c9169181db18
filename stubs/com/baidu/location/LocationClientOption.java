// Stand-in for the Baidu location SDK's LocationClientOption. Only the scan span changes what the
// stand-in client does; the other options are kept as given.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Battery_Saving
	}

	boolean openGps;
	String coorType;
	boolean isNeedAddress;
	String addrType;
	int scanSpan;
	LocationMode locationMode;
	String prodName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** Milliseconds between fixes while started; below 1000 there is no periodic fix. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
