/*
 * Settings screen with feedback, about, password change, logout and two update checks. onCreate
 * starts a background UpgradeChecker check; any new version it finds is kept in upgradeInfo and
 * flagged in the version label, and the use-guide and update rows can show that stored result. The
 * update row also asks SettingController to check. onResult turns that reply into either a
 * download dialog or a no-update toast, and turns a logout reply into closing the screen with
 * RESULT_OK.
 */
package com.dradetor.burro_cargo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.analytics.events.AnalyticsConstants;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.controller.SettingController;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.UpgradeRsp;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.controller.UpgradeChecker;
import com.dradetor.burroframework.utils.AppUtils;

public class SetActivity extends BaseActivity implements View.OnClickListener, OnResultListener {
    /**
     * Created in onCreate; the use-guide click may replace it or set it to null after showing a
     * stored result.
     */
    private UpgradeChecker upgradeDialog; // 升级的dialog

    /**
     * 是否有新版本
     */
    private UpgradeRsp upgradeInfo;
    private SettingController settingController;

    private void requestUpdateCheck() {
        settingController.checkUpdate();
    }

    /**
     * Only replies with a non-null tag and status 0 are handled, and the tag is matched by its
     * ending against the API constants.
     */
    @Override
    public void onResult(String actionTag, int status, Object... result2) {
        if (actionTag == null || status != 0) {
            return;
        }

        if (actionTag.endsWith(ApiConstants.CHECK_UPGRADE)) { // 检查更新
            String currVersionName = AppUtils.getVersionName();
            // Any non-empty server version that differs from the installed version name counts as
            // new, because the strings are compared for equality, not ordered. Example: server
            // "2.1" against installed "2.0" shows the dialog, while an equal string gives the
            // no-update toast.
            if (settingController.upgradeRsp != null && settingController.upgradeRsp.data != null
                    && !TextUtils.isEmpty(settingController.upgradeRsp.data.version)
                    && !settingController.upgradeRsp.data.version.equals(currVersionName)) { // 有新版本
                showUpdateDialog(settingController.upgradeRsp.data.version, settingController.upgradeRsp.data.upgradeUrl);
            } else { // 无
                Toast.makeText(context, R.string.no_update, Toast.LENGTH_SHORT).show();
            }
        } else if (actionTag.endsWith(ApiConstants.LOGOUT)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The download button opens the url with ACTION_VIEW, and cancel just closes the dialog.
     * Touching outside it does not dismiss it.
     */
    protected void showUpdateDialog(String version, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.version_update_tip);
        builder.setMessage(context.getString(R.string.find_update, version));

        builder.setNegativeButton(R.string.cancel, null);

        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.feed_back:
                trackAction(AnalyticsConstants.SettingEvents.FEEDBACK);
                startActivity(new Intent(this, FeedbackActivity.class));
                break;

            // If the startup check found a new version, its dialog is shown and both fields are
            // cleared. The next click then runs a fresh immediate check through a new checker.
            case R.id.use_guide:
                if (upgradeInfo != null) {
                    upgradeDialog.showUpgradeDialog(upgradeInfo.data.isForce);
                    upgradeInfo = null;
                    upgradeDialog = null;
                    return;
                }

                upgradeDialog = UpgradeChecker.create(this, ApiConstants.getUrl(ApiConstants.CHECK_UPGRADE));
                upgradeDialog.checkUpgradeNow(new UpgradeChecker.OnUpgradeListener() {

                    @Override
                    public void onNewVersion(UpgradeRsp result2) {
                        upgradeDialog.showUpgradeDialog(result2.data.isForce);
                    }
                }, true);
                break;

            case R.id.to_give_mark:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.update_layout:
                trackAction(AnalyticsConstants.SettingEvents.CHECK_UPDATE);
                requestUpdateCheck();
                // Runs alongside the controller check: a version stored by the startup check is
                // shown at once, while the controller's reply arrives later in onResult.
                if (upgradeInfo != null) {
                    upgradeDialog.showUpgradeDialog(upgradeInfo.data.isForce);
                }
                break;

            case R.id.logout:
            case R.id.btn_logout:
                trackAction(AnalyticsConstants.SettingEvents.LOGOUT);
                settingController.logout();
                break;

            case R.id.modify_pwd_item:
                trackAction(AnalyticsConstants.SettingEvents.MODIFY_PASSWORD);
                Intent it = new Intent(context, AlterPwdActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.update_layout).setOnClickListener(this);
        findViewById(R.id.to_give_mark).setOnClickListener(this);
        findViewById(R.id.feed_back).setOnClickListener(this);
        findViewById(R.id.use_guide).setOnClickListener(this);
        findViewById(R.id.modify_pwd_item).setOnClickListener(this);
        ((TextView) findViewById(R.id.version)).setText(AppUtils.getVersionName());

        // The logout row is registered through setClickListeners rather than setOnClickListener
        // like the rows above.
        setClickListeners(R.id.logout);

        TextView currVerisonCode = (TextView) findViewById(R.id.tv_curr_version);
        currVerisonCode.setText("" + AppUtils.getVersionName());

        settingController = new SettingController(this);
        settingController.setListener(this);

        // Background check at startup. A new version is stored for later clicks, and the version
        // label's text is replaced with a fixed notice.
        upgradeDialog = UpgradeChecker.create(this, ApiConstants.getUrl(ApiConstants.CHECK_UPGRADE));
        upgradeDialog.checkUpgrade(new UpgradeChecker.OnUpgradeListener() {

            @Override
            public void onNewVersion(UpgradeRsp result) {
                upgradeInfo = result;
                TextView currVerisonCode = (TextView) findViewById(R.id.tv_curr_version);
                currVerisonCode.setText("有新版本，请升级");
            }
        });
    }
}
