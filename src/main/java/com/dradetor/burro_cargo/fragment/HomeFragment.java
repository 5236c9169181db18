/*
 * Builds the home tab, which has five entry buttons and a banner slider. The slider starts with
 * two built-in slides, and each slide's bundle key "extra" holds the page opened when the slide is
 * tapped. onCreateView posts the home-index request and, when the user is logged in, the user-info
 * request through HttpHelper, with callbacks that hold this fragment. The static showIndexBanner
 * reads the fragment's three info lists and either loads one home image through
 * imageLoadingListener or rebuilds the slider. The fragment is on EventBus from onCreate to
 * onDestroy, so login and logout strings trigger refreshUserInfo. Hiding and showing the fragment
 * stops and restarts the slider's auto-cycle.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.findcar.FindCarActivity;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.activity.WebViewActivity;
import com.dradetor.burro_cargo.analytics.events.MainEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.ImageOptions;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.fragment.BaseFragment;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.protobuf.Common;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener {

    /**
     * When non-empty, showIndexBanner uses only the first entry's page image and skips the slider
     * lists entirely.
     */
    List<Common.IndexInfo> homeIndexInfos = new ArrayList<Common.IndexInfo>();
    /**
     * Only tested for emptiness: a non-empty list lets showIndexBanner rebuild the slider, but the
     * slides themselves come from indexInfoList.
     */
    List<Common.IndexInfo> sliderInfos = new ArrayList<Common.IndexInfo>();
    /**
     * Source of the rebuilt slides; may be null, in which case a rebuild leaves the slider empty.
     */
    List<Common.IndexInfo> indexInfoList;
    TextView meText;
    SliderLayout bannerSlider;
    /**
     * Stored under "extra" in the first built-in slide, so tapping that slide opens this page.
     */
    private final String remindUrl = "http://m.freight.example/Remind/cargo.html";
    private final String guideUrl = "http://m.freight.example/Details/guide_cargo.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy, so string events reach
        // onEventMainThread for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        view.findViewById(R.id.cargo_resource).setOnClickListener(this);
        view.findViewById(R.id.me).setOnClickListener(this);
        view.findViewById(R.id.find_car).setOnClickListener(this);
        view.findViewById(R.id.order).setOnClickListener(this);
        view.findViewById(R.id.btn_service).setOnClickListener(this);
        meText = (TextView) view.findViewById(R.id.me_text);
        bannerSlider = (SliderLayout) view.findViewById(R.id.slider);
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 7000 ms, i.e. 7 seconds, before auto-cycling moves on.
        bannerSlider.setDuration(7000);

        TextSliderView textSliderView = new TextSliderView(getActivity());
        textSliderView.image(R.drawable.ic_instruction).setScaleType(BaseSliderView.ScaleType.Fit)
                .setOnSliderClickListener(this);
        // onSliderClick reads the "extra" key back, so every slide must carry its target URL under
        // this exact key.
        textSliderView.getBundle().putString("extra", remindUrl);
        bannerSlider.addSlider(textSliderView);

        TextSliderView textSliderViews = new TextSliderView(getActivity());
        textSliderViews.image(R.drawable.ic_auth_ad).setScaleType(BaseSliderView.ScaleType.Fit)
                .setOnSliderClickListener(this);
        textSliderViews.getBundle().putString("extra", guideUrl);
        bannerSlider.addSlider(textSliderViews);
        bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        // The callback receives this fragment, and the request is posted with a null body.
        HomeIndexCallback callback = new HomeIndexCallback(this, context);
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.HOME_INDEX), null,
                callback);
        // meText is assigned above, so refreshUserInfo can safely write the logged-out label here.
        refreshUserInfo();
        return view;
    }

    private void refreshUserInfo() {
        // When logged out, the label is reset locally and no request is sent; only a logged-in
        // user triggers the user-info fetch.
        if (!UserSession.isLoggedIn(context)) {
            meText.setText(R.string.me);
            return;
        }
        AuthInfoCallback authInfoCallback = new AuthInfoCallback(this, context);
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.HOME_USER_INFO), null,
                authInfoCallback);
    }

    /* 点击事件 */
    @Override
    public void onClick(View view) {
        // Each case records its analytics event before acting, so an event is logged even when the
        // login check below fails.
        switch (view.getId()) {
        /* 找车 */
            case R.id.find_car:
                trackEvent(MainEvents.gotoPrecisionSearchCar);
                Intent intent = new Intent(context, FindCarActivity.class);
                // Request code 3 is matched in onActivityResult, which opens the cargo tab only
                // when the car search returns RESULT_OK.
                startActivityForResult(intent, 3);
                break;
            /* 货源 */
            case R.id.cargo_resource:
                trackEvent(MainEvents.gotoAddCargo);
                openCargoResource();
                break;
            /* 我 */
            case R.id.me:
                trackEvent(MainEvents.gotoMe);
                // The tab switches only when checkLoggedIn returns true; the cast assumes the host
                // activity is MainActivity. Tab indices used here are 1 cargo, 2 orders, 3 me.
                if (UserSession.checkLoggedIn(context)) {
                    ((MainActivity) getActivity()).selectTab(3);
                }
                break;
            /* 订单 */
            case R.id.order:
                trackEvent(MainEvents.gotoOrder);
                if (UserSession.checkLoggedIn(context)) {
                    ((MainActivity) getActivity()).selectTab(2);
                }
                break;
            /* 客服专线 */
            case R.id.btn_service:
                trackEvent(MainEvents.callCustomerService);
                DialerUtils.dialHotline(context);
                break;
        }
    }

    private void openCargoResource() {
        if (UserSession.checkLoggedIn(context)) {
            ((MainActivity) getActivity()).selectTab(1);
        }
    }

    /* 有首页图则加载图片，否则重建轮播图 */
    static void showIndexBanner(HomeFragment fragment) {
        // The single home image takes priority over any slider rebuild.
        if (fragment.homeIndexInfos != null && !fragment.homeIndexInfos.isEmpty()) {
            String indexPageUrl = fragment.homeIndexInfos.get(0).getIndexPageUrl();
            ImageLoader.getInstance().loadImage(indexPageUrl, ImageOptions.bannerOptions,
                    fragment.imageLoadingListener);
        } else if (!fragment.sliderInfos.isEmpty()) {
            // The two built-in slides are removed first, so after a rebuild the slider holds only
            // server-provided entries.
            fragment.bannerSlider.removeAllSliders();
            // With a null or empty list, the slider stays cleared and its visibility is untouched.
            if (fragment.indexInfoList != null && fragment.indexInfoList.size() > 0) {
                int size = fragment.indexInfoList.size();
                for (int i = 0; i < size; i++) {
                    Common.IndexInfo info = fragment.indexInfoList.get(i);
                    TextSliderView sliderView = new TextSliderView(fragment.getActivity());
                    sliderView.description(info.getIndexPageDesc()).image(info.getIndexPageUrl())
                            .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(fragment);
                    // The action URL goes under "extra" so tapping the slide opens it through
                    // onSliderClick.
                    sliderView.getBundle().putString("extra", info.getIndexActionUrl());
                    fragment.bannerSlider.addSlider(sliderView);
                }
                // For example, three entries give three slides and a visible indicator, while a
                // single entry leaves the indicator setting as it was.
                if (fragment.bannerSlider.getSliderCount() > 1) {
                    fragment.bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                }
                fragment.bannerSlider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the find-car request started in onClick.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            openCargoResource();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(String event) { // Event 处理
        BurroLog.debug("HomeFragment", "onEventMainThread, event:" + event);
        // Events are plain strings, and only login success and logout change what the "me" label
        // should show.
        if ("succ.login".equals(event) || "exit.login".equals(event)) {
            refreshUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Auto-cycling is stopped while the tab is hidden and restarted when it is shown again.
        if (hidden) {
            if (bannerSlider != null) {
                bannerSlider.stopAutoCycle();
            }
        } else {
            if (bannerSlider != null) {
                bannerSlider.startAutoCycle();
            }
            // Login state may have changed while the fragment was hidden, so it is refreshed on
            // every show once the view exists; onCreateView refreshes it otherwise.
            if (meText != null) {
                refreshUserInfo();
            }
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        trackEvent(MainEvents.bannerClick);
        // The URL comes from the slide's bundle, which holds either a built-in URL or a server
        // action URL.
        WebViewActivity.startFromFragment(this, baseSliderView.getBundle().getString("extra"));
    }

    /**
     * Initialised at construction with this fragment, so it exists before showIndexBanner can pass
     * it to ImageLoader.
     */
    ImageLoadingListener imageLoadingListener = new HomeImageLoadingListener(this);
}
