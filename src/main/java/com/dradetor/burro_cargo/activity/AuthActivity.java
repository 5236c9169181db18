/*
 * Verification screen with two tabs, real-name and company, each a fragment in its own container
 * that is shown while the other is hidden. The selected tab is kept in showCompanyTab and, with
 * currentEvent, saved and restored on recreation. setPendingEvent stores a tag and starts picture
 * selection; when a picture comes back, onPictureSelected posts the tag joined with the image path
 * as a sticky EventBus string. After markChanged, leaving by the back button or the back key
 * returns RESULT_OK.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.fragment.CompanyAuthFragment;
import com.dradetor.burro_cargo.fragment.RealNameAuthFragment;
import com.dradetor.burroframework.picture.SelectPictureActivity;

import de.greenrobot.event.EventBus;

public class AuthActivity extends SelectPictureActivity implements View.OnClickListener {
    private TextView realNameTab, companyTab;
    private View realNameTabLine, companyTabLine;
    private int currentTab;
    private View realNameContainer, companyContainer;
    private RealNameAuthFragment realNameFragment;
    private CompanyAuthFragment companyFragment;
    private String currentEvent;

    private boolean showCompanyTab = false;
    private boolean hasChanged = false;//是否改变了认证状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth);

        findViewById(R.id.btn_back).setOnClickListener(this);

        realNameTab = (TextView) findViewById(R.id.tab_real_name_auth);
        realNameTab.setOnClickListener(this);

        companyTab = (TextView) findViewById(R.id.tab_company_auth);
        companyTab.setOnClickListener(this);

        realNameTabLine = findViewById(R.id.tab_real_name_line);
        companyTabLine = findViewById(R.id.tab_company_auth_line);

        // currentTab starts as real name, so showTab for the real-name tab does nothing until the
        // company tab has been shown; onCreate therefore calls showRealNameAuth directly.
        currentTab = R.id.tab_real_name_auth;

        realNameContainer = findViewById(R.id.fragment_container_name);
        companyContainer = findViewById(R.id.fragment_container_company);

        // The intent picks the first tab only on a fresh start; after recreation the saved flag
        // wins.
        if (savedInstanceState == null) {
            showCompanyTab = getIntent().getBooleanExtra("show_company_auth_tab", false);
        } else {
            showCompanyTab = savedInstanceState.getBoolean("show_company_auth_tab", false);
            currentEvent = savedInstanceState.getString("current_event");
        }
        if (showCompanyTab) {
            showTab(R.id.tab_company_auth);
        } else {
            showRealNameAuth();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("show_company_auth_tab", showCompanyTab);
        outState.putString("current_event", currentEvent);
        super.onSaveInstanceState(outState);
    }

    private void showTab(int tabId) {
        // Tapping the tab already shown does nothing; tab colors and underlines are set only here,
        // so before any switch the real-name tab looks as the layout defines it.
        if (currentTab != tabId) {
            currentTab = tabId;

            if (tabId == R.id.tab_real_name_auth) {
                realNameTab.setTextColor(getResources().getColor(R.color.red01));
                realNameTabLine.setVisibility(View.VISIBLE);
                companyTab.setTextColor(getResources().getColor(R.color.item_content));
                companyTabLine.setVisibility(View.INVISIBLE);
                showRealNameAuth();
            } else {
                realNameTab.setTextColor(getResources().getColor(R.color.item_content));
                realNameTabLine.setVisibility(View.INVISIBLE);
                companyTab.setTextColor(getResources().getColor(R.color.red01));
                companyTabLine.setVisibility(View.VISIBLE);

                showCompanyTab = true;
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Looking in the container first reuses a fragment the FragmentManager restored
                // after recreation, so no second copy is added; commitAllowingStateLoss lets the
                // add go through even after state was saved.
                companyFragment = (CompanyAuthFragment) fragmentManager.findFragmentById(R.id.fragment_container_company);
                if (companyFragment == null) {
                    companyFragment = new CompanyAuthFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragment_container_company, companyFragment);
                    transaction.commitAllowingStateLoss();
                }
                realNameContainer.setVisibility(View.GONE);
                companyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same lookup-then-add as the company tab and clears showCompanyTab so saved state
     * reopens on this tab; tab styling is left to showTab.
     */
    private void showRealNameAuth() {
        showCompanyTab = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        realNameFragment = (RealNameAuthFragment) fragmentManager.findFragmentById(R.id.fragment_container_name);
        if (realNameFragment == null) {
            realNameFragment = new RealNameAuthFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container_name, realNameFragment);
            transaction.commitAllowingStateLoss();
        }
        realNameContainer.setVisibility(View.VISIBLE);
        companyContainer.setVisibility(View.GONE);
    }

    /**
     * Called to report that the verification state changed, so leaving the screen returns
     * RESULT_OK.
     */
    public final void markChanged() {
        hasChanged = true;
    }

    @Override
    protected final void onPictureSelected(String imagePath) {
        // With a null path currentEvent is kept, so the tag stays set for the next pick; a tag
        // tagA with path /p/x.jpg posts tagA/p/x.jpg.
        if (imagePath != null) {
            EventBus.getDefault().postSticky(currentEvent + imagePath);
            currentEvent = null;
        }
    }

    /**
     * Blank or whitespace-only tags are ignored and no picker opens; the trim is only for the
     * check, and the tag is stored unchanged. event must not be null because trim is called on it.
     */
    public final void setPendingEvent(String event) {
        if (!TextUtils.isEmpty(event.trim())) {
            currentEvent = event;
            selectPicture();
        }
    }

    @Override
    public void onBackPressed() {
        // Both exits report RESULT_OK only after markChanged; otherwise no result is set here.
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (hasChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tab_real_name_auth:
                showTab(R.id.tab_real_name_auth);
                break;
            case R.id.tab_company_auth:
                showTab(R.id.tab_company_auth);
                break;
            default:
                break;
        }
    }
}
