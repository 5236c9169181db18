package com.dradetor.burro_cargo.db;

/**
 * An address as the address screens edit it: detail address, coordinates and the city and county
 * it lies in.
 */
public class AddressEntity {
	public String address;
	/**
	 * Latitude and longitude stay 0 when the editor had no picked point.
	 */
	public double latitude;
	public double longitude;
	public String cityName;
	public String countyName;

	public String getCityName() {
		return cityName;
	}

	public String getCountyName() {
		return countyName;
	}
}
