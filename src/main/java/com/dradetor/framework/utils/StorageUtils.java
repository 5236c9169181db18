package com.dradetor.framework.utils;

import android.os.Environment;

/**
 * Where the update download is kept: the name of the folder inside the app's external files
 * directory (Context.getExternalFilesDir).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static String getDownloadDir() {
        // Only a folder name, not a path; getExternalFilesDir turns it into the folder.
        return Environment.DIRECTORY_DOWNLOADS;
    }
}
