package com.dradetor.burroframework.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.service.DownloadProgressEvent;
import com.dradetor.framework.service.UpdateDownloadService;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.protobuf.Common;

import de.greenrobot.event.EventBus;

/**
 * Single-instance upgrade flow. It asks the server for upgrade info, shows a prompt, and on
 * confirm downloads and installs the new APK.
 */
public final class UpgradeManager implements CommonDialog.ButtonClickListener {
    Activity activity;
    Common.UpgradeRsp upgradeInfo = null;
    CommonDialog upgradeDialog;
    ProgressDialog progressDialog;
    static UpgradeManager instance;
    private static Object lock = new Object();

    private String requestUrl;
    private boolean downloadStarted = false;

    /**
     * Does nothing for a null activity or while an instance exists. release() must run before
     * another check can start.
     */
    public static void start(Activity activity, String requestUrl) {

        if (activity == null) {
            return;
        }

        synchronized (lock) {
            if (null == instance) {
                instance = new UpgradeManager();
                instance.activity = activity;
                instance.requestUrl = requestUrl;
                instance.requestUpgrade();
            }
        }

    }

    /**
     * Dismisses the progress dialog and drops the shared instance so start() can run again.
     */
    public static void release() {
        if (instance != null) {

            if (instance.progressDialog != null) {
                instance.progressDialog.dismiss();
            }
            instance.progressDialog = null;
            instance.activity = null;

            if (instance.downloadStarted) {
                instance.downloadStarted = false;
            }

            instance = null;
        }
    }

    /**
     * 向服务器请求版本升级
     */
    private synchronized void requestUpgrade() {
        final UpgradeManager controller = UpgradeManager.this;
        HttpHelper.postProtobuf(activity, requestUrl, null, new UpgradeResponseHandler(controller, activity));
    }

    @Override
    public final void onPositiveClick() {
        // Without an upgrade URL in the response, the confirm click does nothing.
        if (upgradeInfo.hasUpgradeUrl()) {
            String fileName;
            String upgradeUrl = upgradeInfo.getUpgradeUrl();
            // Example: ".../app-2.1.apk" gives "app-2.1.apk". Any other URL uses the version, so
            // "2.1" gives "2.1.apk".
            if (upgradeUrl.endsWith(".apk")) {
                fileName = upgradeInfo.getUpgradeUrl().substring(upgradeInfo.getUpgradeUrl().lastIndexOf("/") + 1);
            } else {
                fileName = upgradeInfo.getVersion() + ".apk";
            }
            Intent intent = new Intent(activity, UpdateDownloadService.class);
            intent.setAction("startDownload");
            intent.putExtra("autoInstall", true);
            intent.putExtra("fileName", fileName);
            intent.putExtra("url", upgradeInfo.getUpgradeUrl());
            activity.startService(intent);

            // Registers for DownloadProgressEvent, which drives the progress dialog and the
            // install step below.
            EventBus.getDefault().register(this);
            downloadStarted = true;
        }
    }

    @Override
    public final void onNegativeClick() {
        // For a forced upgrade, declining finishes the activity.
        if (upgradeInfo.getIsForce()) {
            activity.finish();
        }
    }

    /**
     * Delivered on the main thread. Keeps a horizontal progress dialog up to date and starts
     * installation once a file Uri arrives.
     */
    public final void onEventMainThread(DownloadProgressEvent result) {

        if (instance == null || instance.upgradeInfo == null)
            return;

        int len = result.progress;
        int lenghtOfFile = result.total;

        if (null == instance.progressDialog) {
            instance.progressDialog = new ProgressDialog(instance.activity);
        }

        ProgressDialog progressDialog = instance.progressDialog;

        if (instance.upgradeInfo != null) {
            progressDialog.setCancelable(!instance.upgradeInfo.getIsForce());
        }

        // set dialog attrs
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        if (!progressDialog.isShowing()) {
            instance.activity.runOnUiThread(new ShowDialogTask(this));
        }

        // Download complete. Optional upgrades close the dialog, while forced ones keep it open
        // until the installer starts.
        if (lenghtOfFile > 0 && lenghtOfFile <= len) {
            if (instance.upgradeInfo != null && !instance.upgradeInfo.getIsForce()) {
                progressDialog.dismiss();
            }
        }

        // Progress is applied only while strictly between 0 and the total, e.g. 512 of 2048.
        if (len < lenghtOfFile && len != 0) {
            progressDialog.setProgress(len);
            progressDialog.setMax(lenghtOfFile);
        }

        Uri uri = result.fileUri;
        if (uri != null) {
            progressDialog.setProgress(len);
            progressDialog.setMax(lenghtOfFile);
            installNewVersion(uri);
            // After handing off to the installer, a forced upgrade closes the activity.
            if (upgradeInfo.getIsForce()) {
                progressDialog.dismiss();
                activity.finish();
            }
        }

    }

    /**
     * 安装新版本软件
     */
    private void installNewVersion(Uri file) {
        // Skipped silently once release() has cleared the activity.
        if (null != file) {
            if (null != activity) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(file, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }
}
