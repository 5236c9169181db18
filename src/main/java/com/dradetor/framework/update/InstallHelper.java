package com.dradetor.framework.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a downloaded update to the system installer. The download service registers what to do
 * when the update can't be installed after all (drop the download and stop); that runs when the
 * installer can't be started.
 */
public final class InstallHelper {

    public interface InstallCallback {
        void onCancel();
    }

    /**
     * Only one registration at a time: a later setCancelCallback replaces the earlier one.
     */
    private static InstallCallback cancelCallback;

    private InstallHelper() {
    }

    public static void setCancelCallback(InstallCallback callback) {
        cancelCallback = callback;
    }

    public static void installApk(Context context, Uri apkUri) {
        // A null apkUri counts as a failed start.
        boolean started = false;
        if (apkUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK because context need not be an Activity. The read grant lets the installer
            // open a content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
                started = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!started && cancelCallback != null) {
            // Cleared before the call, so each registration runs at most once, even if onCancel
            // registers again.
            InstallCallback callback = cancelCallback;
            cancelCallback = null;
            callback.onCancel();
        }
    }
}
