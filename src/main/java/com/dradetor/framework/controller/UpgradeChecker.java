package com.dradetor.framework.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.UpgradeRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.service.UpdateDownloadService;

/**
 * Asks the upgrade API whether there is a newer app and offers it. A server version that is not
 * empty and differs from the installed one counts as new; the listener gets it, and
 * showUpgradeDialog then offers the download, which UpdateDownloadService fetches and installs.
 * For a forced upgrade the dialog can't be dismissed and Cancel closes the screen.
 */
public class UpgradeChecker {

    /**
     * Gets only a version that counts as new. Neither "no update" nor a failed request reaches it.
     */
    public interface OnUpgradeListener {
        void onNewVersion(UpgradeRsp result);
    }

    private final Activity activity;
    private final String url;
    /**
     * Set only by a check that found a new version. A later check finding none leaves it as it
     * was, and showUpgradeDialog reads it.
     */
    private UpgradeRsp upgradeInfo;

    private UpgradeChecker(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * @param url the upgrade API's full address
     */
    public static UpgradeChecker create(Activity activity, String url) {
        return new UpgradeChecker(activity, url);
    }

    /**
     * Checks in the background; only a new version is reported.
     */
    public void checkUpgrade(OnUpgradeListener listener) {
        check(listener, false);
    }

    /**
     * Checks while the user waits: with showResult the "please wait" dialog shows, and "no
     * update" is said when there is none.
     */
    public void checkUpgradeNow(OnUpgradeListener listener, boolean showResult) {
        check(listener, showResult);
    }

    /**
     * Without showResult no dialog or toast appears, so a background check stays silent unless
     * there is something new.
     */
    private void check(final OnUpgradeListener listener, final boolean showResult) {
        ApiClient.request(activity, url, new RequestParams(), UpgradeRsp.class,
                new ResponseCallback<UpgradeRsp>(activity, showResult) {
                    @Override
                    protected void onSuccess(String json, UpgradeRsp result) {
                        // A reply that is not OK ends here, with no "no update" toast even when
                        // showResult is set.
                        if (!isResultOK(result)) {
                            return;
                        }
                        // Only inequality is tested. Any server version other than the installed
                        // name counts as new, for example "2.0" against an installed "2.1".
                        if (result.data != null && !TextUtils.isEmpty(result.data.version)
                                && !result.data.version.equals(AppUtils.getVersionName())) {
                            upgradeInfo = result;
                            if (listener != null) {
                                listener.onNewVersion(result);
                            }
                        } else if (showResult) {
                            Toast.makeText(activity, R.string.no_update, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Offers the new version found by the last check; does nothing before one was found.
     */
    public void showUpgradeDialog(final boolean isForce) {
        // Does nothing when no earlier check found a new version.
        if (upgradeInfo == null || upgradeInfo.data == null) {
            return;
        }
        final UpgradeRsp.Data version = upgradeInfo.data;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.version_update_tip)
                .setMessage(activity.getString(R.string.find_update, version.version))
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(version);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For a forced upgrade, declining closes the screen. Otherwise the button
                        // just dismisses the dialog.
                        if (isForce) {
                            activity.finish();
                        }
                    }
                })
                .create();
        // With isForce, Back cannot dismiss the dialog, so only Download or Cancel leave it. A
        // touch outside never dismisses it, forced or not.
        dialog.setCancelable(!isForce);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The file is named after the address's last part when that is an .apk, else after the
     * version.
     */
    private void startDownload(UpgradeRsp.Data version) {
        // Without an address nothing is downloaded. The dialog has already closed on the button
        // press.
        if (TextUtils.isEmpty(version.upgradeUrl)) {
            return;
        }
        // For example, ".../files/v2.apk" gives "v2.apk", and ".../get?id=3" with version "2.1"
        // gives "2.1.apk". An .apk address with no '/' is used whole.
        String fileName = version.upgradeUrl.endsWith(".apk")
                ? version.upgradeUrl.substring(version.upgradeUrl.lastIndexOf('/') + 1)
                : version.version + ".apk";
        Intent intent = new Intent(activity, UpdateDownloadService.class);
        intent.setAction(UpdateDownloadService.ACTION_START_DOWNLOAD);
        intent.putExtra(UpdateDownloadService.EXTRA_URL, version.upgradeUrl);
        intent.putExtra(UpdateDownloadService.EXTRA_FILE_NAME, fileName);
        // Asks the service to install the file once it is downloaded.
        intent.putExtra(UpdateDownloadService.EXTRA_AUTO_INSTALL, true);
        activity.startService(intent);
    }
}
