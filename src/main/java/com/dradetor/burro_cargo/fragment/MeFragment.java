/*
 * Shows the cargo owner's profile tab. onCreateView binds views and click handlers, creates an
 * OwnerProfileManager, registers this fragment as its listener and fetches the profile when logged
 * in; otherwise it opens login and switches to tab 0. Finished requests come back through
 * onEvent(path, status), which renders name, phone, points, avatar and certification state from
 * the manager's profile. New fetches are triggered when the tab is shown, by sticky EventBus
 * strings (avatar upload progress, auth change, login) and by launched screens returning
 * RESULT_OK. A persisted "AUTH_CHANGE" flag, shared by the event handler, onEvent and the my_auth
 * click, controls a change badge.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burro_cargo.activity.AuthActivity;
import com.dradetor.burro_cargo.activity.LoginActivity;
import com.dradetor.burro_cargo.activity.LogisticsCompanyActivity;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.activity.MyFollowActivity;
import com.dradetor.burro_cargo.activity.MyProfileActivity;
import com.dradetor.burro_cargo.activity.RecommendFriendsActivity;
import com.dradetor.burro_cargo.activity.SettingActivity;
import com.dradetor.burro_cargo.activity.WebViewActivity;
import com.dradetor.burro_cargo.analytics.events.MeEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.data.User;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.fragment.BaseFragment;
import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.dradetor.framework.ApiConfig;
import com.dradetor.protobuf.Common;

import de.greenrobot.event.EventBus;

public class MeFragment extends BaseFragment implements View.OnClickListener, EventListener {
    private ProgressedImageView avatarView;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView scoreView;

    private TextView authStateView;
    private TextView companyNameView;
    private ImageView realNameIcon;
    private ImageView companyAuthIcon;
    private ImageView authChangeIcon;

    private View rootView;

    /**
     * Created in onCreateView, so it is null before then; onEvent reads its profile field after
     * each fetch.
     */
    private OwnerProfileManager profilePresenter;

    @Override
    public final void onEvent(String path, int status) {
        BurroLog.info("meFragment url = " + path);
        // Ignores null paths, non-zero statuses and a detached fragment, so views are touched only
        // on a successful response while attached.
        if (path == null || status != 0 || isDetached()) {
            return;
        }
        // The manager may report other paths; only the owner-profile path carries data to render.
        if (path.endsWith(ApiPaths.OWNER_PROFILE)) {

            // With no profile loaded, every view keeps its current content.
            if (profilePresenter.profile == null) {
                return;
            }
            String userName = profilePresenter.profile.getName();
            // Names longer than 6 characters are shortened to their first 5 plus "...": "ABCDEFGH"
            // becomes "ABCDE...", while a 6-character name is kept whole.
            if (!TextUtils.isEmpty(userName) && userName.length() > 6) {
                userName = userName.substring(0, 5) + "...";
            }

            String companyName = profilePresenter.profile.getCompanyName();
            if (!TextUtils.isEmpty(companyName) && companyName.length() > 6) {
                companyName = companyName.substring(0, 5) + "...";
            }

            userPhoneView.setText(getString(R.string.my_phone, profilePresenter.profile.getPhone()));
            userPhoneView.setVisibility(View.VISIBLE);

            // Prefixing with "" turns the numeric point value into text.
            scoreView.setText("" + profilePresenter.profile.getPoint());

            String logo = profilePresenter.profile.getImgSmall();
            // An empty small-image URL keeps the current avatar rather than clearing it.
            if (!TextUtils.isEmpty(logo)) {
                ImageDisplayHelper.displayImage2(context, profilePresenter.profile.getImgSmall(), avatarView);
            }

            Common.Auth companyAuth = profilePresenter.profile.getCompanyAuth();
            Common.Auth idCardAuth = profilePresenter.profile.getIdCardAuth();
            // The label and both icons are reset first, so a state left over from an earlier fetch
            // never stays visible when no branch below sets it.
            authStateView.setText(R.string.no_auth);
            realNameIcon.setVisibility(View.GONE);
            companyAuthIcon.setVisibility(View.GONE);

            // Branches are checked in priority order: any Ok beats any Fail, and Fail beats
            // Checking. For example, company Fail with ID Ok takes the real-name branch and shows
            // the person's name. Company Ok wins whether or not ID is Ok, and both of those
            // branches render the same way.
            if (companyAuth == Common.Auth.Ok && idCardAuth == Common.Auth.Ok) {
                authStateView.setText(R.string.company_auth);
                userNameView.setText(companyName);
                companyAuthIcon.setVisibility(View.VISIBLE);
            } else if (companyAuth == Common.Auth.Ok) {
                userNameView.setText(companyName);
                authStateView.setText(R.string.company_auth);
                companyAuthIcon.setVisibility(View.VISIBLE);
            } else if (idCardAuth == Common.Auth.Ok) {
                userNameView.setText(userName);
                authStateView.setText(R.string.real_name_auth);
                realNameIcon.setVisibility(View.VISIBLE);
            } else if (companyAuth == Common.Auth.Fail) {
                if (!TextUtils.isEmpty(companyName)) {
                    userNameView.setText(companyName);
                }
                authStateView.setText(R.string.company_auth_failed);
            } else if (idCardAuth == Common.Auth.Fail) {
                if (!TextUtils.isEmpty(userName)) {
                    userNameView.setText(userName);
                }
                authStateView.setText(R.string.real_name_auth_failed);
            } else if (companyAuth == Common.Auth.Checking || idCardAuth == Common.Auth.Checking) {
                authStateView.setText(R.string.auth_going);
                if (!TextUtils.isEmpty(companyName)) {
                    userNameView.setText(companyName);
                } else if (!TextUtils.isEmpty(userName)) {
                    userNameView.setText(userName);
                }
            } else {
                if (!TextUtils.isEmpty(companyName)) {
                    userNameView.setText(companyName);
                } else {
                    if (!TextUtils.isEmpty(userName)) {
                        userNameView.setText(userName);
                    }
                }
            }
            // The badge is only switched on here; it is turned off by the my_auth click or the
            // settings reset.
            if (PrefsHelper.getInstance(context).getBoolean("AUTH_CHANGE", false)) {
                authChangeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled, not even super, unless the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            // Any of these four codes means profile data may have changed on the launched screen,
            // so the profile is re-fetched; this class starts 5001 for the profile and 5004 for
            // certification.
            if (requestCode == 5001 || requestCode == 5002
                    || requestCode == 5003
                    || requestCode == 5004) {
                if (profilePresenter != null) {
                    profilePresenter.fetchProfile(false);
                }
            } else if (requestCode == 7){
                // Code 7 comes back from settings and resets every profile view to its logged-out
                // default before switching to the home tab.
                userNameView.setText(R.string.default_name);
                userPhoneView.setText(null);
                userPhoneView.setVisibility(View.INVISIBLE);
                authChangeIcon.setVisibility(View.GONE);
                scoreView.setText("0");
                realNameIcon.setVisibility(View.GONE);
                companyAuthIcon.setVisibility(View.GONE);
                avatarView.setImageResource(R.drawable.ic_avatar_me);
                companyNameView.setText(R.string.logistics_company_enter);
                ((MainActivity) getActivity()).selectTab(0);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 基本资料 头像界面
            case R.id.layout1:
                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivityForResult(intent, 5001);
                break;
            /* 客服电话 */
            case R.id.btn_service:
                DialerUtils.dialHotline(getActivity());
                trackEvent(MeEvents.callCustomerService);
                break;
            case R.id.logistics_company:
                LogisticsCompanyActivity.startForNew(this);
                break;
            /* 我的认证 */
            case R.id.my_auth:
                // The flag is cleared in preferences as well as on screen, so the next onEvent
                // does not bring the badge back.
                if (authChangeIcon.isShown()) {
                    authChangeIcon.setVisibility(View.GONE);
                    PrefsHelper.getInstance(context).setBoolean("AUTH_CHANGE", Boolean.valueOf(false));
                }
                trackEvent(MeEvents.gotoMyCertification);
                Intent authIntent = new Intent(getActivity(), AuthActivity.class);
                startActivityForResult(authIntent, 5004);
                break;
            /* 积分商城 */
            case R.id.score_market:
                trackEvent(MeEvents.gotoPointsStore);
                // The points-store URL is base + path with r=0, then uid, then t=mobile only when
                // a local user record exists, then g=global key. For example, uid 42 with no
                // stored user gives "...commodity?r=0&uid=42&g=" followed by the key.
                StringBuffer url = new StringBuffer();
                url.append(ApiConfig.getWebBaseUrl()).append("mobile/wallet/commodity?r=0");
                long uid = UserSession.getUserId(context);
                url.append("&uid=").append(uid);
                User user = UserRepository.findUser(uid);
                if (user != null) {
                    url.append("&t=").append(user.getMobile());
                }
                String guid = AppUtils.getOrCreateGlobalKey();
                url.append("&g=").append(guid);
                WebViewActivity.startForResult(this, url.toString());
                break;
            /* 我的关注 */
            case R.id.my_follow:
                trackEvent(MeEvents.gotoMyAttention);
                // The intent variable declared in the layout1 case is reused here because all
                // cases share one switch scope.
                intent = new Intent(getActivity(), MyFollowActivity.class);
                startActivity(intent);
                break;
            /* 设置 */
            case R.id.settings:
                trackEvent(MeEvents.gotoSet);
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent, 7);
                break;
            /* 邀请好友 */
            case R.id.invite_friends:
                trackEvent(MeEvents.gotoRecommend);
                intent = new Intent(getActivity(), RecommendFriendsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, null);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        userPhoneView = (TextView) rootView.findViewById(R.id.user_phone);
        avatarView = (ProgressedImageView) rootView.findViewById(R.id.me_avatar);
        // Sticky registration also delivers the last sticky string event posted before this view
        // existed, such as an avatar upload started elsewhere.
        EventBus.getDefault().registerSticky(this); // 接收头像修改

        realNameIcon = (ImageView) rootView.findViewById(R.id.real_name);
        companyAuthIcon = (ImageView) rootView.findViewById(R.id.real_company);
        companyNameView = (TextView) rootView.findViewById(R.id.company_name);
        authStateView = (TextView) rootView.findViewById(R.id.auth_state);
        authChangeIcon = (ImageView) rootView.findViewById(R.id.auth_change_iv);
        scoreView = (TextView) rootView.findViewById(R.id.score_num);

        rootView.findViewById(R.id.logistics_company).setOnClickListener(this);
        rootView.findViewById(R.id.my_auth).setOnClickListener(this);
        rootView.findViewById(R.id.score_market).setOnClickListener(this);
        rootView.findViewById(R.id.my_follow).setOnClickListener(this);
        rootView.findViewById(R.id.settings).setOnClickListener(this);
        rootView.findViewById(R.id.invite_friends).setOnClickListener(this);
        rootView.findViewById(R.id.btn_service).setOnClickListener(this);
        rootView.findViewById(R.id.layout1).setOnClickListener(this);

        // A new manager is created on each view creation, and this fragment is added as its
        // listener so onEvent receives fetch results.
        profilePresenter = new OwnerProfileManager(context);
        profilePresenter.addListener(this);
        // When logged out, the view is still built and returned after login is opened and the home
        // tab is selected.
        if (UserSession.isLoggedIn(getActivity())) {
            profilePresenter.fetchProfile(false);  // 如果用户登录 重新获取Profile
        } else {
            Toast.makeText(context, R.string.need_login, Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(context, LoginActivity.class);
            startActivity(loginIntent);
            ((MainActivity) getActivity()).selectTab(0);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener and unregistering stop callbacks into a destroyed fragment.
        profilePresenter.removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String event) { // Event 处理
        // Events have the form prefix + number. "profile.avatar.upload.progress0" shows the avatar
        // progress indicator, while "...progress0.5" hides it, re-fetches the profile and removes
        // the sticky "...progress0". A suffix that is missing or not a number throws, and the
        // catch prints it.
        if (event.startsWith("profile.avatar.upload.progress")) {
            try {
                float uploadProgress = Float.parseFloat(event.substring("profile.avatar.upload.progress".length()));
                avatarView.setProgressVisible(uploadProgress == 0);
                if (uploadProgress != 0) {  // 进度不为0 重新获取Profile
                    if (profilePresenter != null && UserSession.isLoggedIn(getActivity())) {
                        profilePresenter.fetchProfile(false);
                    }
                    EventBus.getDefault().removeStickyEvent("profile.avatar.upload.progress0");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (event.equals("auth_state_change")) {
            // The sticky event is removed so it is not replayed on the next registration, and the
            // flag is persisted so the next onEvent shows the badge.
            EventBus.getDefault().removeStickyEvent("auth_state_change");
            PrefsHelper prefsHelper = PrefsHelper.getInstance(context);
            prefsHelper.setBoolean("AUTH_CHANGE", Boolean.valueOf(true));
            if (profilePresenter != null) {
                profilePresenter.fetchProfile(false);
            }
        } else if (event.equals("succ.login")) {
            // 登陆之后重新获取Profile
            if (profilePresenter != null) {
                profilePresenter.fetchProfile(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        BurroLog.error("MeFragment", "onHiddenChanged hidden:" + hidden);
        //非隐藏的时候 重新获取Profile
        if (!hidden) {
            // Showing the tab re-fetches the profile only for a logged-in user with a manager in
            // place.
            if (profilePresenter != null && UserSession.isLoggedIn(getActivity())) {
                profilePresenter.fetchProfile(false);
            }
        }
        super.onHiddenChanged(hidden);
    }
}
