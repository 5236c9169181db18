/*
 * Base for the app's activities. It sets the shared context and records which activity started
 * this one through the "action_start_from" extra, which its own startActivity overrides stamp on
 * every outgoing intent. It owns a lazily created loading dialog, which finish always dismisses.
 * Analytics run on two paths: Umeng page and session calls in onResume and onPause, and AppContext
 * event helpers. Pausing hides the soft keyboard, and destroying cancels Picasso requests tagged
 * with this activity unless autoUnbind is cleared.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.R;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.view.LoadingDialog;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends FragmentActivity implements
        View.OnClickListener {

    protected final String className = getClass().getSimpleName();
    protected Context context;

    protected LoadingDialog loadingDialog;
    protected String startFrom;
    /**
     * Subclasses set this false to keep their Picasso requests running past onDestroy.
     */
    protected boolean autoUnbind = true;

    /**
     * Called in onCreate before context and startFrom are set, so overrides cannot rely on them
     * yet.
     */
    protected void initData() {

    }

    public void attachFragment(Fragment fragment, String tag) {

    }

    public void trackEvent(String category, String action, String label) {
        AppContext.getInstance().analytics.onEvent(category, action, label);
    }

    /**
     * Every id must exist in the current layout, or findViewById returns null and the call throws.
     */
    protected void setClickListeners(int... ids) {
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                findViewById(ids[i]).setOnClickListener(this);
            }
        }
    }

    /**
     * Compares simple class names. startFrom is "" when no extra was sent, so the check is then
     * false.
     */
    protected boolean isStartedFrom(Class clz) {
        return startFrom.equals(clz.getSimpleName());
    }

    protected void trackEventWithLabel(String category, String label) {
        AppContext.getInstance().analytics.onEvent(category, label, null);
    }

    protected void trackAction(String action) {
        AppContext.getInstance().analytics.onEvent(action, null, null);
    }

    /**
     * The dialog is dismissed before the window goes away.
     */
    @Override
    public void finish() {
        hideLoading();
        super.finish();
    }

    /**
     * The dialog is built once and reused. It needs context, so it is only usable after onCreate.
     * Show failures are printed and ignored.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, getString(R.string.hold_on));
        }
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so visible BaseFragments are notified after the back stack pop or
        // finish has already been requested.
        super.onBackPressed();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            final int size = fragmentList.size();
            for (int i = 0; i < size; i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof BaseFragment) {
                    if (fragment.isVisible()) {
                        ((BaseFragment) fragment).onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        context = this;
        // A missing or empty extra becomes "", so isStartedFrom never sees null after onCreate.
        startFrom = getIntent().getStringExtra("action_start_from");
        if (TextUtils.isEmpty(startFrom)) {
            startFrom = "";
        }
    }

    @Override
    protected void onDestroy() {
        if (autoUnbind) {
            // Cancels only the requests tagged with this activity.
            Picasso.with(context).cancelTag(context);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

        View view = this.getCurrentFocus();
        if (view != null) {
            // Hides the keyboard of whichever view holds focus, so it does not stay up over the
            // next screen.
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Both launch overrides stamp the sender's simple name, which the started BaseActivity
        // reads into startFrom.
        intent.putExtra("action_start_from", this.getClass().getSimpleName());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("action_start_from", this.getClass().getSimpleName());
        super.startActivityForResult(intent, requestCode);
    }
}
