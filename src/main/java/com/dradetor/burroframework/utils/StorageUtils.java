package com.dradetor.burroframework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder where the app keeps its picture files (camera shots, compressed uploads). init must
 * run first; StartActivity calls it on every launch.
 */
public final class StorageUtils {
	private static String storageDir;

	/**
	 * Uses the app's folder on external storage when it is mounted, else its internal files
	 * folder, and creates it if needed.
	 */
	public static void init(Context context) {
		File dir = null;
		if (isSdcardAvailable()) {
			// getExternalFilesDir can return null while storage is not ready, hence the fallback
			// below.
			dir = context.getExternalFilesDir(null);
		}
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.exists()) {
			// The path is stored below whether or not mkdirs succeeds.
			dir.mkdirs();
		}
		// A later init replaces the folder chosen before.
		storageDir = dir.getAbsolutePath();
	}

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Null until init has run.
	 */
	public static String getStorageDir() {
		return storageDir;
	}
}
