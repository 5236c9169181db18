/*
 * Shows one person's profile and lets the viewer add, delete, chat with, call or invite them. The
 * launch helpers put a uid in the intent, or, for someone who is not registered, a name, photo and
 * phone. onCreate reads those extras and either fetches the profile through loadUserInfo, whose
 * success feeds bindUserInfo, or fills the screen straight from the extras. bindUserInfo keeps the
 * profile in the userInfo field and shows or hides sections by role, contact status and source;
 * the click handlers read that field. Adding or deleting a contact, or a refresh result, sets
 * contactsChanged and reloads, and leaving the screen afterwards returns RESULT_OK to the caller.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.bean.UserInfo;
import com.dradetor.framework.bean.UserInfoRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;
import com.dradetor.framework.utils.AppConfig;
import com.dradetor.framework.utils.CallTracker;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.DistanceUtils;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;

import java.util.ArrayList;

public class UserInfoDetailActivity extends BaseActivity {

    /**
     * Key under which bindUserInfo puts contactUid in the result intent when the screen was opened
     * from chat; onCreate does not read the uid under this key.
     */
    public static final String EXTRA_CONTACTS_REQUEST_UID = "UserInfoDetailActivity_contacts_request_uid";

    public static final String EXTRA_CONTACTS_IS_FROM_CHAT = "UserInfoDetailActivity_contacts_is_from_chat";

    /**
     * True when the shown profile is the viewer's own; it hides the menu, chat and add controls
     * and blocks the phone tap.
     */
    public static final String EXTRA_CONTACTS_SELF = "UserInfoDetailActivity_contacts_self";

    /**
     * A RESULT_OK coming back with this request code marks the contacts as changed and reloads the
     * profile.
     */
    public static final int REQUEST_CODE_REFRESH = 1117;

    /**
     * Uid of the shown user; -1 is the sentinel onCreate uses for a missing extra, and it is also
     * the uid every reload uses.
     */
    private long contactUid;
    private boolean isSelf;
    private boolean isFromChat;
    /**
     * Created lazily by createMenu on the first showMenu call and reused afterwards.
     */
    private PopupWindow menuPopup;
    private TitleBarView titleBar;
    /**
     * Phone copied from the phone text when the invite dialog opens, so the dialog callbacks send
     * the invite to that number.
     */
    private String invitePhone;
    private View mainLayout;
    /**
     * Stays null until a load succeeds and is never set on the unregistered path; copyText uses
     * that null to choose plain dialing.
     */
    private UserInfo userInfo;
    /**
     * Set by any successful add, delete or refresh; the back paths turn it into RESULT_OK for the
     * caller.
     */
    private boolean contactsChanged = false;

    /**
     * Marks the launch as coming from chat, so bindUserInfo also caches the user for chat and sets
     * a result carrying the uid.
     */
    public static void launchDetail(Activity ctx, long uid, boolean isSelf, int requestCode) {
        Intent intent = new Intent(ctx, UserInfoDetailActivity.class);
        // onCreate reads the uid under this literal key, not under EXTRA_CONTACTS_REQUEST_UID.
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        intent.putExtra(EXTRA_CONTACTS_IS_FROM_CHAT, true);
        intent.putExtra(EXTRA_CONTACTS_SELF, isSelf);
        ctx.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes no self or from-chat flag, so both default to false, and the result goes back to the
     * fragment.
     */
    public static void launchDetailFromFragment(Fragment fragment, long uid, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launchByUid(BaseActivity activity, long uid, int requestCode) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the registered flag to false, so onCreate skips the network load and shows these extras
     * directly; it uses startActivity, so no result comes back.
     */
    public static void launchUnregistered(BaseActivity activity, String name, String photoUrl, String phone) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_name", name);
        intent.putExtra("ContactsInfoDetail_request_img", photoUrl);
        intent.putExtra("ContactsInfoDetail_request_phone", phone);
        intent.putExtra("ContactsInfoDetail_request_loji_user", false);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);

        Intent data = getIntent();

        // Both flags default to false when a launcher did not set them.
        isSelf = data.getBooleanExtra(EXTRA_CONTACTS_SELF, false);
        isFromChat = data.getBooleanExtra(EXTRA_CONTACTS_IS_FROM_CHAT, false);

        mainLayout = findViewById(R.id.layout_main);

        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.information_detail));

        // For other users the menu icon is set here, but bindUserInfo decides whether it is
        // visible, based on contact status.
        if (!isSelf) {
            titleBar.setOKImageResource(R.drawable.ic_menu_points);
        } else {
            // 查看自己的信息时不显示菜单、聊天和加好友按钮
            titleBar.setOKVisiable(false);
            findViewById(R.id.chat).setVisibility(View.GONE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
        setClickListeners(R.id.iv_commmon_titlebar_back, R.id.chat, R.id.tv_phone,
                R.id.iv_commmon_titlebar_ok, R.id.me_avatar, R.id.iv_vehicle_photo);

        // The flag defaults to true, so every launcher except launchUnregistered takes the
        // registered path and needs a uid.
        if (data.getBooleanExtra("ContactsInfoDetail_request_loji_user",
                true)) {
            contactUid = getIntent().getLongExtra(
                    "ContactsInfoDetail_request_id", -1);
            // With no uid there is nothing to load, so the screen closes at once.
            if (contactUid == -1) {
                /*
                 * contactUid不合法
                 */
                finish();
            } else {
                loadUserInfo(contactUid);
            }
        } else {
            showUnregisteredInfo();
        }

        // Brokers never see the chat button; this runs after the branches above, so it overrides
        // them, and bindUserInfo checks the role again before it shows chat.
        if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
            findViewById(R.id.chat).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen only from the intent extras of launchUnregistered; the company, driver and
     * source sections are hidden because there is no profile data for them.
     */
    private void showUnregisteredInfo() {
        findViewById(R.id.layout_company_info).setVisibility(View.GONE);
        findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
        findViewById(R.id.layout_source).setVisibility(View.GONE);

        Intent data = getIntent();
        ProgressedImageView meAvatar = (ProgressedImageView) findViewById(R.id.me_avatar);
        ImageLoader2.loadAvatar(data.getStringExtra("ContactsInfoDetail_request_img"),
                meAvatar, R.drawable.ic_avatar_me);

        String name = data.getStringExtra("ContactsInfoDetail_request_name");
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_source)).setText(R.string.contacts_not_loji_user);

        String phone = data.getStringExtra("ContactsInfoDetail_request_phone");
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);

        // For unregistered people the add button becomes an invite button; onClick tells the two
        // apart by the registered flag.
        Button addTv = (Button) findViewById(R.id.btn_add);
        addTv.setOnClickListener(this);
        addTv.setText(R.string.contacts_invite_register);

        findViewById(R.id.chat).setVisibility(View.GONE);
    }

    /**
     * LoadingCallback is given mainLayout, presumably to show loading or retry state over it; a
     * retry reloads contactUid rather than the uid argument, and every caller passes contactUid.
     */
    private void loadUserInfo(long uid) {
        ApiClient2.getUserInfo(context, uid, new LoadingCallback(context, false, mainLayout) {

            protected void onUserInfoSuccess(String rawJson, UserInfoRsp result) {
                super.onSuccess(rawJson, result);
                if (isResultOK(result)) {
                    // A response that is OK but has no data or no userInfo leaves the screen as it
                    // was.
                    if (result.data != null && result.data.userInfo != null) {
                        bindUserInfo(result.data.userInfo);
                    }
                }
            }

            @Override
            protected void onRetry() {
                loadUserInfo(contactUid);
            }

            @Override
            protected void onSuccess(String rawJson, BaseResponse result) {
                // The callback's generic onSuccess gets a BaseResponse and casts it to
                // UserInfoRsp, so the getUserInfo response must really be that type.
                onUserInfoSuccess(rawJson, (UserInfoRsp) result);
            }
        });
    }

    /**
     * Runs again after every reload, so each section is shown or hidden from the new data; a null
     * profile does nothing.
     */
    public void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;

            // When opened from chat, caches the user's name, photo and chat account through
            // ChatUtils, then sets a result that carries the uid so the chat caller can refresh.
            if (isFromChat) {
                EMUserInfo emUserInfo = new EMUserInfo();
                emUserInfo.uid = userInfo.uid;
                emUserInfo.userName = userInfo.userName;

                emUserInfo.chatAccount = ChatUtils.getChatAccount(userInfo.uid, "");
                emUserInfo.photoUrl = userInfo.photoUrl;

                ArrayList<EMUserInfo> list = new ArrayList<>(1);
                list.add(emUserInfo);
                ChatUtils.saveUserInfos(list);

                Intent data = new Intent();
                data.putExtra(EXTRA_CONTACTS_REQUEST_UID, contactUid);
                setResult(Activity.RESULT_OK, data);
            }

            ProgressedImageView meAvatar = (ProgressedImageView) findViewById(R.id.me_avatar);
            ImageLoader2.loadAvatar(userInfo.photoUrl, meAvatar, R.drawable.ic_avatar_me);
            ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(userInfo.userName) ? getString(R.string.default_name) : userInfo.userName);

            // Each badge is turned visible only when its flag equals 1; no branch here hides it
            // again.
            if (userInfo.idCardAuth == 1) {
                findViewById(R.id.iv_real_name).setVisibility(View.VISIBLE);
            }

            if (userInfo.vehicleAuth == 1) {
                findViewById(R.id.iv_real_car).setVisibility(View.VISIBLE);
            }

            if (userInfo.companyLicenseAuth == 1) {
                findViewById(R.id.iv_real_company).setVisibility(View.VISIBLE);
            }

            if (userInfo.isHonest == 1) {
                findViewById(R.id.iv_honest).setVisibility(View.VISIBLE);
            }

            if (userInfo.joinAuth == 1) {
                findViewById(R.id.iv_league).setVisibility(View.VISIBLE);
            }

            // Maps contactSource to a label: 0 is the app, 1 is the phone contacts, 3 is collect
            // for role 1 and follow for other roles; any other value leaves the label empty.
            String source = "";
            if (userInfo.contactSource == 0) {
                source = getString(R.string.contacts_source_app);
            } else if (userInfo.contactSource == 1) {
                source = getString(R.string.contacts_source_phone_contacts);
            } else if (userInfo.contactSource == 3) {
                if (userInfo.role == 1) {
                    source = getString(R.string.contacts_source_collect);
                } else {
                    source = getString(R.string.contacts_source_follow);
                }
            }

            // A contact gets the source in the layout_source row and the inline tv_source is
            // hidden; a non-contact gets the reverse.
            if (!TextUtils.isEmpty(source)) {
                if (userInfo.isContact == 1) {
                    findViewById(R.id.tv_source).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_source_content)).setText(source);
                } else {
                    findViewById(R.id.layout_source).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_source)).setText(source);
                }

            } else {
                findViewById(R.id.tv_source).setVisibility(View.GONE);
                findViewById(R.id.layout_source).setVisibility(View.GONE);
            }

            // The number shows only when it is non-empty and the person is a contact or came from
            // the phone contacts (source 1); otherwise the whole phone row is hidden.
            if (!TextUtils.isEmpty(userInfo.phone) && (userInfo.isContact == 1 || userInfo.contactSource == 1)) {
                ((TextView) findViewById(R.id.tv_phone)).setText(userInfo.phone);
            } else {
                findViewById(R.id.layout_phone_info).setVisibility(View.GONE);
            }

            // Role 1 gets the driver section (location, distance, vehicle, common cities, rating);
            // every other role gets the company section.
            if (userInfo.role == 1) {
                findViewById(R.id.layout_company_info).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.tv_location)).setText(userInfo.address);

                String distance = DistanceUtils.getDistance(context, userInfo.latitude, userInfo.longitude);

                // The -1 stays if the distance text does not parse, and that selects the
                // unknown-distance text below.
                double distanceVal = -1;
                try {
                    distanceVal = Double.parseDouble(distance);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                TextView tv_distance = (TextView) findViewById(R.id.tv_distance);

                // For example "12.5" shows the distance format with 12.5, "0" shows less than 1
                // km, and any negative or unparsable value shows unknown.
                if (distanceVal > 0) {
                    tv_distance.setText(getString(R.string.car_to_me_distance, distanceVal + ""));
                } else if (distanceVal == 0) {
                    tv_distance.setText(R.string.less_than_1_km);
                } else {
                    tv_distance.setText(R.string.distance_unknow);
                }

                // An updateTime of 0 means no time, so the field keeps its layout default text.
                if(userInfo.updateTime != 0) {
                    ((TextView) findViewById(R.id.update_time_content)).setText(String.format(getString(R.string.update_time_content), getString(DateUtils.getTimeAgoResId(userInfo.updateTime))));
                }

                ((TextView) findViewById(R.id.tv_car_num)).setText(userInfo.vehicleNumber);

                ((TextView) findViewById(R.id.tv_car_info)).setText(userInfo.vehicleCapacity + " " + userInfo.vehicleLength + " " + userInfo.vehicleType);

                ProgressedImageView vehiclePhoto = (ProgressedImageView) findViewById(R.id.iv_vehicle_photo);
                ImageLoader2.loadImage(userInfo.vehiclePhoto, vehiclePhoto, R.drawable.ic_pic_default, true, null);

                // Joins the cities with a trailing space each, so ["A", "B"] becomes "A B "; the
                // trim check below treats an empty list or all-blank names as no cities.
                String city = "";
                if (userInfo.favoriteCities != null && !userInfo.favoriteCities.isEmpty()) {
                    int size = userInfo.favoriteCities.size();
                    for (int i = 0; i < size; i++) {
                        city += userInfo.favoriteCities.get(i) + " ";
                    }
                }

                if (!TextUtils.isEmpty(city.trim())) {
                    ((TextView) findViewById(R.id.tv_common_place)).setText(city);
                } else {
                    findViewById(R.id.layout_common_place).setVisibility(View.GONE);
                }


                // A rating of 0 keeps the no-evaluation tip; any other value hides the tip and
                // shows a read-only rating bar.
                if (userInfo.stars != 0) {
                    findViewById(R.id.tv_no_evaluation_tip).setVisibility(View.GONE);

                    RatingBar ratingBar = (RatingBar) findViewById(R.id.rb_evaluation);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setIsIndicator(true);
                    ratingBar.setRating(((float) userInfo.stars));
                }

            } else {
                findViewById(R.id.layout_driver_info).setVisibility(View.GONE);

                TextView company_name = (TextView) findViewById(R.id.tv_company_name);

                if (!TextUtils.isEmpty(userInfo.companyName)) {
                    company_name.setText(userInfo.companyName);
                } else {
                    findViewById(R.id.tv_company_name_label).setVisibility(View.GONE);
                    company_name.setVisibility(View.GONE);
                }

                TextView company_addr = (TextView) findViewById(R.id.tv_company_address);
                if (!TextUtils.isEmpty(userInfo.companyAddr)) {
                    company_addr.setText(userInfo.companyAddr);
                } else {
                    findViewById(R.id.tv_company_address_label).setVisibility(View.GONE);
                    company_addr.setVisibility(View.GONE);
                }

                // The labels and values are already hidden one by one above; if both name and
                // address are empty, the whole company block goes too.
                if(TextUtils.isEmpty(userInfo.companyAddr) && TextUtils.isEmpty(userInfo.companyName)) {
                    findViewById(R.id.layout_company_info).setVisibility(View.GONE);
                }
            }

            // A contact gets chat and the delete menu, but only for someone else and only when the
            // viewer is not a broker; a non-contact gets the add button unless it is the viewer's
            // own profile.
            if (userInfo.isContact == 1) {
                findViewById(R.id.btn_add).setVisibility(View.GONE);

                if (!isSelf && AppConfig.getUserRole() != AppConfig.UserRole.Broker) {
                    findViewById(R.id.chat).setVisibility(View.VISIBLE);
                    findViewById(R.id.chat).setOnClickListener(this);
                    titleBar.setOKImageVisiable(true);
                }
            } else {

                if (!isSelf) {
                    findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add).setOnClickListener(this);
                }

                findViewById(R.id.chat).setVisibility(View.GONE);
                titleBar.setOKImageVisiable(false);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with REQUEST_CODE_REFRESH counts; other results fall through to the base
        // class only.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REFRESH) {
            //刷新选中用户状态回调
            contactsChanged = true;
            loadUserInfo(contactUid);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK only if something changed during this visit.
        if (contactsChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            // The title bar back button repeats the onBackPressed result logic before it finishes.
            if (contactsChanged) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else if (id == R.id.btn_add) {
            // Reads the same registered flag as onCreate: registered users are added as a contact
            // by uid, unregistered ones get an invite to the number shown.
            if (getIntent().getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {
                // userInfo is null until the first load succeeds, so a tap before that does
                // nothing.
                if (userInfo != null) {
                    ApiClient2.addContact(context, null, userInfo.uid, new ResponseCallback(context, true) {
                        @Override
                        protected void onSuccess(String rawJson, BaseResponse result) {
                            onAddContactResult(rawJson, (CommonResult) result);
                        }

                        protected void onAddContactResult(String rawJson, CommonResult result) {
                            if (isResultOK(result)) {
                                Toast.makeText(UserInfoDetailActivity.this,
                                        R.string.add_contacts_success,
                                        Toast.LENGTH_SHORT).show();

                                // Reloading flips the screen to the contact state: the add button
                                // is hidden and chat and the menu appear.
                                contactsChanged = true;
                                loadUserInfo(contactUid);
                            }
                        }
                    });
                }
            } else {
                // The number comes from the text set by showUnregisteredInfo; with no number the
                // invite dialog is not opened.
                TextView phoneTV = (TextView) findViewById(R.id.tv_phone);
                String phone = phoneTV.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    invitePhone = phone;
                    showInviteDialog();
                }
            }
        } else if (id == R.id.iv_commmon_titlebar_ok) {
            showMenu(v);
        } else if (id == R.id.tv_phone) {
            // Tapping the viewer's own number does nothing; for others copyText dials or calls it.
            if (!isSelf) {
                TextView phone = (TextView) v;
                copyText(phone);
            }
        } else if (id == R.id.layout_delete) {
            showDeleteDialog();

            // The popup is dismissed after the dialog is shown, so the dialog is not left under an
            // open menu.
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        } else if (id == R.id.chat) {
            // Reads userInfo without a null check; the chat button is only made visible by
            // bindUserInfo, after userInfo is set.
            XLoginActivity.startChatWithAccount(this, userInfo.userName, contactUid, userInfo.phone);
        } else if (id == R.id.me_avatar) {
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.photoUrl)) {
                    ImageViewActivity.launch(context, userInfo.photoUrl, userInfo.photoUrl);
                }
            }
        } else if (id == R.id.iv_vehicle_photo) {
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.vehiclePhoto)) {
                    ImageViewActivity.launch(context, userInfo.vehiclePhoto, userInfo.vehiclePhoto);
                }
            }
        }
    }

    /**
     * Pins the popup 8dp from the right edge and just below the anchor. For example, an anchor at
     * screen y 50 that is 48px tall gives y = 98px plus 3dp.
     */
    private void showMenu(View ancher) {
        if (menuPopup == null) {
            createMenu();
        }

        int[] pos = new int[2];
        ancher.getLocationOnScreen(pos);

        menuPopup.showAtLocation(ancher, Gravity.TOP | Gravity.RIGHT,
                DensityUtils.dip2px(this, 8), pos[1] + ancher.getHeight() + DensityUtils.dip2px(this, 3));
    }

    /**
     * Despite its name it starts a call. A package name containing "cargo" always dials directly.
     * Otherwise a null userInfo, which is the unregistered path, dials directly, and a loaded
     * profile goes through callPhone.
     */
    private void copyText(TextView textView) {
        if (!TextUtils.isEmpty(textView.getText())) {
            if (getPackageName().contains("cargo")) {
                KeyboardUtils.dial(context, textView.getText().toString());
            } else {
                if (userInfo == null) {
                    KeyboardUtils.dial(context, textView.getText().toString());
                } else {
                    callPhone(textView.getText().toString());
                }
            }
        }
    }

    /**
     * Brokers log a tracking event and dial right away. Other roles first ask the server for
     * remaining minutes for this uid, and CallTracker.startCall gets the remain and kpq values,
     * the number, and event names for a mobile call and a free call.
     */
    private void callPhone(final String phone) {
        if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
            trackEvent("contacts_list.phone_click.mobile_call",null,EventParamsBuilder.build("contactId", userInfo.uid, "contactPhone", phone));
            KeyboardUtils.dial(context, phone);
        } else {
            ApiClient2.getRemainMinutes(context, userInfo.uid, new ResponseCallback(context, true) {

                @Override
                public void onStart() {
                    super.onStart();
                }

                protected void onRemainMinSuccess(String rawJson, RemainMinBean result) {
                    // Calls the base onSuccess directly, since the overridden onSuccess only
                    // forwards here, then reads result.data without a null check.
                    super.onSuccess(rawJson, result);

                    String pageParams = null;
                    if(userInfo != null) {
                        pageParams = EventParamsBuilder.build("contactId", userInfo.uid, "contactPhone", userInfo.phone);
                    }

                    CallTracker.startCall(mContext, result.data.remain, phone, result.data.kpq,
                            "contacts_list.goto_user_detail.phone_click.mobile_call",
                            "contacts_list.goto_user_detail.phone_click.free_call",
                            pageParams);
                }

                @Override
                protected void onSuccess(String rawJson, BaseResponse result) {
                    onRemainMinSuccess(rawJson, (RemainMinBean) result);
                }
            });
        }
    }

    private void inviteByPhone(String phone, boolean isSelf) {
        // The invite request is sent only when the app package differs from this one; otherwise
        // the dialog buttons do nothing.
        if (!"com.dradetor.burro_cargo".equals(AppConfig.getAppPackageName())) {
            sendShareInvite(phone, isSelf);
        }
    }

    /**
     * The isSelf parameter shadows the field and only picks userType: true sends 1, false sends 0.
     */
    private void sendShareInvite(String phone, boolean isSelf) {
        int userType = isSelf ? 1 : 0;
        RequestParams params = new RequestParams();
        params.put("userType", userType);
        params.put("userPhone", phone);

        ApiClient.post(context, UrlBuilder.buildUrl("loji/api/driver/shareWithPhone"),
                params, new ResponseCallback<BaseResponse>(context, true) {
                    @Override
                    public void onSuccess(String rawJson, BaseResponse result) {
                        if (isResultOK(result)) {
                            Toast.makeText(mContext,
                                    R.string.invite_register_success,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The null check repeats the one in showMenu, so calling this twice still builds a single
     * popup; delete clicks inside it go to onClick as layout_delete.
     */
    private void createMenu() {
        if (menuPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View menu = inflater.inflate(R.layout.menu_delete_contacts, null);
            menu.findViewById(R.id.layout_delete).setOnClickListener(this);
            menuPopup = new PopupWindow(menu,
                    DensityUtils.dip2px(this, 128),
                    DensityUtils.dip2px(this, 51),
                    true);
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.alpha_bg));
        }
    }

    private void showInviteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // The four strings set the dialog's title, message and two button labels, in the order
        // ConfirmDialog.setContent defines.
        dialog.setContent(getString(R.string.contacts_invite_register_loji),
                getString(R.string.contacts_invite_register_loji_get_50_point),
                getString(R.string.invite_register_driver),
                getString(R.string.invite_register_owner));
        dialog.setOnDialogButtonListener(new ConfirmDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveButtonClick() {
                // The positive button invites with userType 0 and the negative one with userType
                // 1, both to the number saved in invitePhone.
                inviteByPhone(invitePhone, false);
            }

            @Override
            public void onNegativeButtonClick() {
                inviteByPhone(invitePhone, true);
            }
        });

        dialog.showDialog();
    }

    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent("", getString(R.string.delete_contacts_tip),
                getString(R.string.del),
                getString(R.string.cancel));
        // Only the negative callback deletes; the positive callback is empty, so that button just
        // closes the dialog as ConfirmDialog handles it.
        dialog.setOnDialogButtonListener(new ConfirmDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveButtonClick() {

            }

            @Override
            public void onNegativeButtonClick() {
                deleteContact();
            }
        });

        dialog.showDialog();
    }

    /**
     * Reads userInfo.uid without a null check; this runs only from the delete menu, which
     * bindUserInfo shows only after a profile loaded.
     */
    private void deleteContact() {
        ApiClient2.deleteContact(context, userInfo.uid, new ResponseCallback<BaseResponse>(context, true) {
            @Override
            protected void onSuccess(String rawJson, BaseResponse result) {
                super.onSuccess(rawJson, result);

                if (isResultOK(result)) {
                    contactsChanged = true;
                    Toast.makeText(UserInfoDetailActivity.this,
                            R.string.delete_contacts_success,
                            Toast.LENGTH_SHORT).show();
                    // Reloading after a delete switches the screen back to the non-contact state:
                    // the add button comes back and chat and the menu are hidden.
                    loadUserInfo(contactUid);
                }
            }
        });
    }

}
