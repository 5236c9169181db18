/*
 * Reads package data for the running app: the version name, a manifest meta-data channel value,
 * and which of two known package names is installed, mapped to AppType. It also pulls an invite
 * code out of a META-INF entry name inside the installed APK and picks a four-digit run out of
 * text. getOrCreateGlobalKey returns a key kept in PrefsHelper, made by GlobalKeyGenerator the
 * first time it is asked for. The three package lookups catch any exception and return null
 * instead of throwing.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dradetor.burroframework.BurroApplication2;

import java.io.IOException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Package and application lookups go through the application context from BurroApplication2, not a
 * caller's context.
 */
public final class AppUtils {
    public enum AppType {
		Cargo, Driver
	}

	public static String getVersionName() {
		String versionName = null;
		try {
			PackageManager manager = BurroApplication2.getAppContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(BurroApplication2.getAppContext().getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private static String getPackageName() {
		String packageName = null;
		try {
			PackageManager manager = BurroApplication2.getAppContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(BurroApplication2.getAppContext().getPackageName(), 0);
			packageName = info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static String getUmengChannel() {
		String umengChannel = null;
		try {
			PackageManager manager = BurroApplication2.getAppContext().getPackageManager();
			ApplicationInfo info = manager.getApplicationInfo(BurroApplication2.getAppContext().getPackageName(),
					PackageManager.GET_META_DATA);
			// When the manifest declares no meta-data, metaData is null and the resulting
			// exception is caught, so the method returns null.
			umengChannel = info.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return umengChannel;
	}

	public static AppType getAppType() {
		AppType appType = null;
		// getPackageName gives null on failure, which matches neither constant, so getAppType also
		// returns null then; callers must handle a null AppType.
		String packageName = getPackageName();
		if ("com.dradetor.burro_cargo".equals(packageName)) {
			appType = AppType.Cargo;
		} else if ("com.dradetor.burro_driver".equals(packageName)) {
			appType = AppType.Driver;
		}
		return appType;
	}

	/**
	 * Every run of digits is checked and the last run of exactly four digits wins, so "12345 then
	 * 6789 then 4321" gives "4321". Longer runs are not cut down, so "12345" alone gives "". Each
	 * match is also printed to standard output.
	 */
	public static String extractFourDigits(String content) {
		Pattern continuousNumberPattern = Pattern.compile("[0-9]+");
		String digits = "";
		Matcher m = continuousNumberPattern.matcher(content);
		while (m.find()) {
			if (m.group().length() == 4) {
				System.out.print(m.group());
				digits = m.group();
			}
		}
		return digits;
	}

	public static String getInviteCode(Context context) {
		ZipFile zf = null;

		String metaInf = "";
		ApplicationInfo ai = context.getApplicationInfo();
		String sourceDir = ai.sourceDir;
		// Entries are scanned in the zip's own order, and the first name starting with
		// "META-INF/invitecode" is kept without its "META-INF/" prefix.
		try {
			zf = new ZipFile(sourceDir);
			Enumeration<?> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = ((ZipEntry) entries.nextElement());
				String entryName = ze.getName();
				BurroLog.info("entryName="+entryName);
				if (entryName.startsWith("META-INF/invitecode")) {
					metaInf = entryName.replace("META-INF/", "");
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The first underscore-separated segment and its underscore are dropped, so
		// "invitecode_AB_12" yields "AB_12". When nothing matched, metaInf stays "", which splits
		// into one element. A name without an underscore also gives one element, and both cases
		// return null.
		String[] invites = metaInf.split("_");
		if ((invites != null) && (2 <= invites.length)) {
			metaInf = metaInf.substring(invites[0].length() + 1);
		} else {
			metaInf = null;
		}
		return metaInf;
	}

	/**
	 * A missing or empty stored value creates a new key and commits it under "global_key". Every
	 * later call returns that stored key until the preference is removed.
	 */
	public static String getOrCreateGlobalKey() {
		PrefsHelper prefsHelper = PrefsHelper.getInstance(BurroApplication2.getAppContext());
		String globalKey = prefsHelper.getString("global_key", null);
		if (TextUtils.isEmpty(globalKey)) {
			globalKey = GlobalKeyGenerator.generate();
			prefsHelper.setString("global_key", globalKey);
		}
		return globalKey;
	}

}
