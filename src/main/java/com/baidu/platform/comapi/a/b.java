/*
 * Holds a mutable pair of integer coordinates, latitude in a and longitude in b, read and replaced
 * through getter and setter overloads that share those names; equals and toString use both values.
 */
package com.baidu.platform.comapi.a;

/**
 * 地理坐标
 */
public class b {
	/**
	 * 纬度
	 */
	private int a;
	/**
	 * 经度
	 */
	private int b;

	public b(int latitude, int longitude) {
		this.a = latitude;
		this.b = longitude;
	}

	/**
	 * 获取纬度坐标的整型表示
	 */
	public int a() {
		return a;
	}

	/**
	 * 设置纬度坐标的整型表示
	 * 
	 * @param latitude
	 */
	public void a(int latitude) {
		this.a = latitude;
	}

	/**
	 * 获取经度坐标的整型表示
	 */
	public int b() {
		return b;
	}

	/**
	 * 设置经度坐标的整型表示
	 * 
	 * @param longitude
	 */
	public void b(int longitude) {
		this.b = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		// Requires an exact class match, so a subclass instance never equals a b, even with the
		// same coordinates.
		if (o.getClass() != this.getClass()) {
			return false;
		}

		return ((this.a == ((b) o).a) && (this.b == ((b) o).b));
	}

	@Override
	public String toString() {
		return "GeoPoint: " + "Latitude: " + a + ", Longitude: " + b;
	}
}
