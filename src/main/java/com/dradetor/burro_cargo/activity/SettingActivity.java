/*
 * Shows the settings screen and routes each row tap to an action, reporting an analytics event for
 * it first. Update checks and logout go through an OwnerProfileManager this activity listens to;
 * their outcome arrives in onEvent, which offers a download, shows a no-update toast, or hides the
 * logout row and closes with RESULT_OK. Rating opens a market app, while feedback, the guide and
 * password change open other screens, and back just finishes. The logout row is shown only if a
 * user was logged in when the screen was created.
 */
package com.dradetor.burro_cargo.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burro_cargo.analytics.events.MeEvents.SetEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.utils.AppUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        EventListener {
    /**
     * Holds the versionInfo read in onEvent; its results reach this activity only through the
     * listener added in onCreate.
     */
    private OwnerProfileManager settingController;
    View logoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);

        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.update_layout).setOnClickListener(this);
        this.findViewById(R.id.to_give_mark).setOnClickListener(this);
        this.findViewById(R.id.feed_back).setOnClickListener(this);
        this.findViewById(R.id.use_guide).setOnClickListener(this);
        this.findViewById(R.id.modify_pwd_item).setOnClickListener(this);

        logoutView = this.findViewById(R.id.logout);
        logoutView.setOnClickListener(this);
        // Decided once here; afterwards the row changes only when a successful logout result
        // arrives.
        if (UserSession.isLoggedIn(activity)) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
        settingController = new OwnerProfileManager(this);
        settingController.addListener((EventListener) this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.update_layout:
            reportSimpleEvent(SetEvents.clickCheckUpdate);
            // The answer is not read here; it comes back as a CHECK_VERSION event in onEvent.
            settingController.checkVersion();
            break;
        case R.id.to_give_mark:
            reportSimpleEvent(SetEvents.gotoScore);
            try {
                PackageManager pm = this.getPackageManager();
                // First tries the market page for this app's package; the break inside the try
                // leaves the switch as soon as an activity can handle the intent.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent scoreIntent = new Intent(Intent.ACTION_VIEW, uri);
                if (scoreIntent.resolveActivity(pm) != null) {
                    startActivity(scoreIntent);
                    break;
                }

                // Fallback: a market search by the app's display name.
                uri = Uri.parse("market://search?q=pname:" + this.getString(R.string.app_name));
                scoreIntent = new Intent(Intent.ACTION_VIEW, uri);
                if (scoreIntent.resolveActivity(pm) != null) {
                    startActivity(scoreIntent);
                    break;
                }
                // Reached only when neither intent resolves; the catch covers a start that fails
                // even though resolving succeeded.
                Toast.makeText(activity, R.string.to_give_mark_error, Toast.LENGTH_LONG).show();
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                Toast.makeText(activity, R.string.to_give_mark_error, Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.feed_back:
            reportSimpleEvent(SetEvents.gotoFeedback);
            startActivity(new Intent(this, FeedbackActivity.class));
            break;
        case R.id.use_guide:
            reportSimpleEvent(SetEvents.gotoUserGuide);
            // The guide is a page bundled in the app's assets.
            WebViewActivity.start(activity, "file:///android_asset/guide/cargo.html");
            break;
        case R.id.btn_back:
            finish();
            break;
        case R.id.logout:
            reportSimpleEvent(SetEvents.clickLogout);
            // The screen does not close here; it closes only when onEvent sees a successful event
            // whose type ends with ApiPaths.LOGOUT.
            settingController.fetchFollowSummary();
            break;
        case R.id.modify_pwd_item:
            reportSimpleEvent(SetEvents.clickChangePassword);
            startActivity(new Intent(activity, AlterPwdActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public final void onEvent(String type, int resultCode) {
        if (type == null)

        {
            return;
        }
        // Failed results (nonzero code) are dropped without any message to the user.
        if (resultCode == 0) {
            if (type.endsWith(ApiPaths.CHECK_VERSION)) {
                String myVersionName = AppUtils.getVersionName();
                // Versions are compared as exact strings, not by order: server "2.1.0" against
                // local "2.0.0" offers the download, and so would an older server version; a
                // missing or empty server version means no update.
                if (settingController.versionInfo == null
                        || TextUtils.isEmpty(settingController.versionInfo.getVersion())
                        || settingController.versionInfo.getVersion().equals(
                                myVersionName)) {
                    Toast.makeText(activity, R.string.no_update, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String versionName = settingController.versionInfo
                            .getVersion();
                    // Final so the anonymous click listener below can capture it.
                    final String downloadUrl = settingController.versionInfo
                            .getDownloadUrl();
                    String msg = activity.getString(R.string.find_update, versionName);
                    AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setTitle(R.string.version_update_tip);
                    b.setMessage(msg);
                    b.setNegativeButton(R.string.cancel, null);
                    b.setPositiveButton(R.string.download,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // The download URL is handed to whichever app handles
                                    // ACTION_VIEW for it.
                                    Uri updateUri = Uri.parse(downloadUrl);
                                    intent.setData(updateUri);
                                    startActivity(intent);
                                }
                            });
                    AlertDialog d = b.create();
                    // Taps outside the dialog do not dismiss it.
                    d.setCanceledOnTouchOutside(false);
                    d.show();
                }
            } else if (type.endsWith(ApiPaths.LOGOUT)) {
                logoutView.setVisibility(View.GONE);
                // The caller gets RESULT_OK only on this logout path; the other exits set no
                // result here.
                this.setResult(RESULT_OK);
                finish();
            }
        }
    }
}
