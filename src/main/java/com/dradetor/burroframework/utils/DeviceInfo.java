/*
 * Reads device identifiers from the TelephonyManager and WifiManager system services. Each method
 * catches exceptions from the service call and prints them. The telephony getters then return
 * their "" default, and getMacAddress returns null.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class DeviceInfo {
	/**
	 * 获取手机IMEI
	 */
	public static String getImei(Context context) {
		String imei = "";
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// A SecurityException, thrown when the app lacks phone-state permission, is caught
			// here and leaves the "" default. A null result from the service is passed through
			// unchanged.
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;
	}

	/**
	 * 获取手机号码
	 */
	public static String getPhoneNumber(Context context) {
		String phone = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// The platform may return null or an empty value when the SIM does not store the line
			// number, and that is returned as is.
			phone = telephonyManager.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phone;
	}

	/**
	 * 获取IMSI
	 */
	public static String getImsi(Context context) {
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}
	
	/** 获取MacAddress地址 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// With no connection info the method falls through to null, the same result as a
			// failure.
			if (wifiInfo != null) {
				return wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
