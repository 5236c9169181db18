/*
 * Hosts a three-tab screen: onCreate builds the tabs from tabLabels and tabIcons, then shows the
 * first tab's fragment. onTabSelected creates each tab's fragment on first use and swaps it into
 * R.id.fragment. showCarMap and showCarList can change which fragment the first tab shows. The
 * community tab first logs the user into the community SDK if the app account is logged in and the
 * SDK is not. When that login completes, the returned community id is registered with the backend
 * through OrderApi.
 */
package com.dradetor.burro_cargo.findcar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.fragment.CarListFragment;
import com.dradetor.burro_cargo.fragment.CarMapFragment;
import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.UserProfile;
import com.dradetor.framework.utils.Logger;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

import java.util.ArrayList;
import java.util.List;

public class FindCarActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private Fragment fc1Fragment;
    private FC2Fragment fc2Fragment;
    private Fragment communityFragment;
    private TabLayout tabLayout;
    /**
     * Icons are indexed in step with tabLabels, so both arrays must share the same order and there
     * must be at least as many icons as labels.
     */
    private int[] tabIcons = {R.drawable.selector_findcar1, R.drawable.selector_findcar2, R.drawable.selector_findcar3};
    private List<String> tabTitles;
    private String[] tabLabels = {"附近", "熟车", "圈子"};

    /**
     * Static so any screen can use it: shows the number as the dialog's title and, on confirm,
     * passes it to KeyboardUtils.callPhone before closing; cancel only closes the dialog.
     */
    public static void showCallDialog(final Context context, final String phone) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view)
                .setPositiveButton(null, null)
                .setNegativeButton(null, null);
        builder.setTitle(null);
        final AlertDialog dialog = builder.show();
        // As in the other dialogs, the window background is replaced with an empty drawable.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        Button button = (Button) view.findViewById(R.id.btn_ok);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_title);
        tvContent.setText(phone);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.callPhone(context, phone);
                dialog.dismiss();
            }
        });
    }

    private void registerUser(String umengCommId) {
        // Reports the community user id to the backend; the result is only logged, and code 0
        // marks success.
        OrderApi.registerCommunityUser(context, umengCommId, new ResponseCallback<BaseResponse>(context, false) {
            @Override
            protected void onSuccess(String responseString, BaseResponse baseResponse) {
                super.onSuccess(responseString, baseResponse);
                Logger.debug("************************************ code =" + baseResponse.code);
                if (baseResponse.code == 0) {
                    Logger.debug("************************************ K P Q 注册成功");
                }
            }
        });
    }

    private void loginCommunity(String uid, String portraitUrl) {
        // The loading indicator is hidden only in onComplete, so it stays visible until the SDK
        // reports back.
        showLoading();
        CommunitySDK commSDK = CommunityFactory.getCommSDK(context);
        CommUser user = new CommUser();
        user.id = BurroApplication.getInstance().account.getUserId(context) + "";
        user.iconUrl = portraitUrl;
        user.gender = CommUser.Gender.MALE;
        commSDK.login(context, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                Logger.debug("******************** umengComm login = " + commUser.id);
                // Backend registration happens only when the SDK returned a non-empty community
                // id.
                if (!TextUtils.isEmpty(commUser.id)) {
                    registerUser(commUser.id);
                }
                CommunitySDK commSDK = CommunityFactory.getCommSDK(context);
                Logger.debug("******************** umengComm login = " + commSDK.isLogined(context));
                if (AppContext.getInstance().account.isLogin(context) && commSDK.isLogined(context)) {
                }
                hideLoading();
            }
        });
    }

    private void initTabs() {
        tabTitles = new ArrayList<>();
        for (int i = 0; i < tabLabels.length; i++) {
            tabTitles.add(tabLabels[i]);
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab item = tabLayout.newTab();
            if (item != null) {
                item.setCustomView(R.layout.item_tab);
                ((TextView) item.getCustomView().findViewById(R.id.tv_name)).setText(tabTitles.get(i));
                ((ImageView) item.getCustomView().findViewById(R.id.iv_img)).setImageResource(tabIcons[i]);
            }
            // item is added even if newTab() returned null; only the custom view setup is skipped.
            tabLayout.addTab(item);
        }
        tabLayout.setOnTabSelectedListener(this);
        // The tab listener is set before this, and onTabSelected(...) is called directly so the first fragment
        // is shown without waiting for a selection event.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
        // The tab indicator is hidden; the selected look comes from the selected state of each
        // tab's custom view.
        tabLayout.setSelectedTabIndicatorHeight(0);
        onTabSelected(tabLayout.getTabAt(0));
    }

    /**
     * The car map and the car list that CarMapFragment and CarListFragment switch between take
     * turns in this screen's first tab (附近): nearby cars on the map, or their list.
     */
    public void showCarMap() {
        // Replacing the field makes every later visit to tab 0 show this fragment too.
        // onTabSelected is called directly, so the content changes without a tab event and the tab
        // marked selected stays as it is.
        fc1Fragment = new CarMapFragment();
        onTabSelected(tabLayout.getTabAt(0));
    }

    /**
     * Same as showCarMap, but with the car list fragment.
     */
    public void showCarList() {
        fc1Fragment = new CarListFragment();
        onTabSelected(tabLayout.getTabAt(0));
    }

    private Fragment createCommunityFragment() {
        CommunityMainFragment communityMainFragment = new CommunityMainFragment();
        communityMainFragment.setBackButtonVisibility(View.VISIBLE);
        // -1 means the extra is absent, in which case the community fragment keeps its default
        // tab.
        int visibleItem = getIntent().getIntExtra("visibleItem", -1);
        if (visibleItem != -1) {
            communityMainFragment.setTabVisibleItem(visibleItem);
        }
        return communityMainFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment = null;
        switch (tab.getPosition()) {
            case 0:
                if (fc1Fragment == null)
                    fc1Fragment = new CarMapFragment();
                fragment = fc1Fragment;
                break;
            case 1:
                if (fc2Fragment == null)
                    fc2Fragment = new FC2Fragment();
                fragment = fc2Fragment;
                break;
            case 2:
                if (communityFragment == null) {
                    // Login is tried only on the first visit to this tab, just before its fragment
                    // is created.
                    loginCommunityIfNeeded();
                    communityFragment = createCommunityFragment();
                }
                fragment = communityFragment;
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    public void loginCommunityIfNeeded() {
        // Starts a login only when the app account is logged in and the community SDK is not; once
        // both are logged in, calls do nothing.
        boolean isLogin = AppContext.getInstance().account.isLogin(context);
        boolean commLogined = CommunityFactory.getCommSDK(context).isLogined(context);
        if (isLogin && !commLogined) {
            loginCommunity(UserProfile.getUid(context), UserProfile.getPortraitUrl(context));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcar);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // tabLayout must be found before initTabs, which adds tabs to it and shows the first
        // fragment.
        initTabs();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever this screen is paused, for example after typing in a
        // dialog.
        KeyboardUtils.hideKeyboard(this);
    }
}
