/*
 * Shows one user's profile in one of two modes, chosen by the
 * "ContactsInfoDetail_request_loji_user" extra. In registered-user mode it loads a UserInfo from
 * the server by uid and fills the views through showUserInfo. In invite mode it fills name, photo
 * and phone straight from the extras and turns the add button into an invite-to-register button.
 * Every click goes through one onClick dispatch. Adding, deleting, or a child activity returning
 * OK for REQUEST_CODE each set dataChanged and reload with the same requestId, so the caller
 * receives RESULT_OK when the user leaves by either back path.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Context;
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

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.bean.UserInfo;
import com.dradetor.framework.bean.UserInfoRsp;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ApiClient2;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息详情界面
 */
public class UserInfoDetailActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult: a child activity started with it that returns
     * RESULT_OK marks the data as changed and reloads the profile.
     */
    public static final int REQUEST_CODE = 1117;

    /**
     * CONTACTS_SELF hides the title bar menu, chat and add buttons and disables the phone tap.
     * CONTACTS_REQUEST_UID is the key under which showUserInfo puts the requested uid into the
     * result intent.
     */
    public static final String CONTACTS_SELF = "UserInfoDetailActivity_contacts_self";
    public static final String CONTACTS_REQUEST_UID = "UserInfoDetailActivity_contacts_request_uid";
    // 是否从聊天界面跳转
    public static final String CONTACTS_IS_FROM_CHAT = "UserInfoDetailActivity_contacts_is_from_chat";

    /**
     * Uid of the shown user, read once in onCreate and reused by every reload, including retry. It
     * is -1 when the extra is absent.
     */
    private long requestId;
    private boolean isSelf;
    private boolean isFromChat;

    /**
     * Content view passed to each LoadingCallback created by loadUserInfo.
     */
    private View mainView;
    /**
     * Created lazily by initPopupMenu on the first menu tap and reused for later taps.
     */
    private PopupWindow popupWindow;
    /**
     * Stays null until the first successful load and always stays null in invite mode, so each
     * click handler that reads it checks for null first. showUserInfo only ever assigns a non-null
     * value.
     */
    private UserInfo userInfo;
    private TitleBarView titleBar;

    /**
     * Phone captured when the invite button is tapped; the invite dialog's buttons read it later,
     * after the dialog returns.
     */
    private String invitePhone;
    /**
     * Set by a successful add, a successful delete or an OK child result; both back paths turn it
     * into RESULT_OK for the caller.
     */
    private boolean dataChanged = false;

    /**
     * Puts the uid under the request id key and the self flag into the intent. It leaves the
     * invite-mode flag unset, so onCreate takes the loading path.
     */
    public static void startDetailForResult(Activity activity, long uid, boolean isSelf, int requestCode) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        intent.putExtra(CONTACTS_IS_FROM_CHAT, uid);
        intent.putExtra(CONTACTS_SELF, isSelf);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends only the uid, so isSelf defaults to false. The result goes back to the fragment's own
     * onActivityResult.
     */
    public static void startDetailFromFragment(Fragment fragment, long uid, int requestCode){
        Intent intent = new Intent(fragment.getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the fragment variant but started from an activity; isSelf defaults to false.
     */
    public static void startDetailFromActivity(BaseActivity activity, long uid, int requestCode){
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Setting the mode flag to false makes onCreate call initViews instead of loading from the
     * server. The activity is started without a request code, so dataChanged never reaches this
     * caller.
     */
    public static void startDetailForNewContact(BaseActivity activity, String userName, String photoUrl, String phone) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_name", userName);
        intent.putExtra("ContactsInfoDetail_request_img", photoUrl);
        intent.putExtra("ContactsInfoDetail_request_phone", phone);
        intent.putExtra("ContactsInfoDetail_request_loji_user", false);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before the flags are applied, because they hide or show views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);
        Intent startIntent = getIntent();
        isSelf = startIntent.getBooleanExtra(CONTACTS_SELF, false);
        isFromChat = startIntent.getBooleanExtra(CONTACTS_IS_FROM_CHAT, false);
        mainView = findViewById(R.id.layout_main);

        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.information_detail));
        // Others get the menu icon; the self view hides the menu, chat and add controls for good,
        // since showUserInfo checks isSelf before showing them again.
        if (!isSelf) {
            titleBar.setOKImageResource(R.drawable.ic_menu_points);
        } else {
            titleBar.setOKVisiable(false);
            findViewById(R.id.chat).setVisibility(View.GONE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
        // btn_add is not in this list: it gets its listener in initViews or showUserInfo, and only
        // when it is shown. layout_delete gets its listener in initPopupMenu.
        setClickListeners(R.id.iv_commmon_titlebar_back, R.id.chat, R.id.tv_phone, R.id.iv_commmon_titlebar_ok,
                R.id.me_avatar, R.id.iv_vehicle_photo);

        // The flag defaults to true, so every start helper except startDetailForNewContact takes
        // this branch.
        if (startIntent.getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {
            requestId = getIntent().getLongExtra("ContactsInfoDetail_request_id", -1);
            // Without a uid there is nothing to load, so the screen closes at once.
            if (requestId == -1) {
                finish();
            } else {
                loadUserInfo(requestId);
            }
        } else {
            initViews();
        }

        // Runs after both branches. showUserInfo re-shows chat only for non-broker roles, so the
        // button stays hidden for brokers across reloads.
        if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
            findViewById(R.id.chat).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE counts; other request codes and cancels leave the
        // screen unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            dataChanged = true;
            loadUserInfo(requestId);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title bar back branch in onClick, so both ways out report a change.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            if (dataChanged) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.btn_add) {
            // Reads the same default-true flag as onCreate. When it is false the screen is in
            // invite mode and this button invites instead of adding.
            boolean isReal = getIntent().getBooleanExtra("ContactsInfoDetail_request_loji_user", true);
            if (isReal) {
                if (userInfo != null) {
                    // Adds by the loaded uid. On an OK result the reload refreshes isContact,
                    // which hides add and may show chat.
                    ApiClient2.addContact(context, null, userInfo.uid, new ResponseCallback(context, true) {
                        @Override
                        protected void onSuccess(String tag, BaseResponse result) {
                            handleAddResult(tag, (CommonResult) result);
                        }

                        protected void handleAddResult(String tag, CommonResult result) {
                            if (isResultOK(result)) {
                                Toast.makeText(UserInfoDetailActivity.this, R.string.add_contacts_success, Toast.LENGTH_SHORT).show();
                                dataChanged = true;
                                loadUserInfo(requestId);
                            }
                        }
                    });
                }
            } else {
                // In invite mode tv_phone holds the phone that initViews copied from the extra. An
                // empty value opens no dialog.
                String phone = ((TextView) findViewById(R.id.tv_phone)).getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    invitePhone = phone;
                    showInviteDialog();
                }
            }
        } else if (id == R.id.iv_commmon_titlebar_ok) {
            showPopupMenu(v);
        } else if (id == R.id.tv_phone) {
            // The self view never dials its own number.
            if (!isSelf) {
                onPhoneClicked((TextView) v);
            }
        } else if (id == R.id.layout_delete) {
            // The dialog and the popup dismissal both come from the same tap; the popup closes
            // only if it was created.
            showDeleteDialog();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (id == R.id.chat) {

        } else if (id == R.id.me_avatar) {
            // Opens the viewer only for a non-empty URL and passes the same URL as both arguments.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.photoUrl)) {
                ImageViewActivity.launch(context, userInfo.photoUrl, userInfo.photoUrl);
            }
        } else if (id == R.id.iv_vehicle_photo) {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.vehiclePhoto)) {
                ImageViewActivity.launch(context, userInfo.vehiclePhoto, userInfo.vehiclePhoto);
            }
        }
    }

    /**
     * Shares its simple name with the framework class it extends, so the name resolves to this
     * inner class within the activity. onRetry reloads the same requestId. onSuccess casts the
     * response to UserInfoRsp and hands it to handleUserInfo.
     */
    private class LoadingCallback extends com.dradetor.framework.http.LoadingCallback {

        public LoadingCallback(Context context, boolean isShowLoadingDialog, View contentView) {
            super(context, isShowLoadingDialog, contentView);
        }

        @Override
        protected void onRetry() {
            loadUserInfo(requestId);
        }

        protected void handleUserInfo(String tag, UserInfoRsp result) {
            // Base handling runs first. The view is updated only for an OK result with both data
            // and userInfo present; otherwise the previous view and userInfo stay as they were.
            super.onSuccess(tag, result);

            if (isResultOK(result)) {
                if (result.data != null && result.data.userInfo != null) {
                    showUserInfo(result.data.userInfo);
                }
            }
        }

        @Override
        protected void onSuccess(String tag, BaseResponse result) {
            handleUserInfo(tag, (UserInfoRsp) result);
        }

    }

    private void loadUserInfo(long uid) {
        // Passes false, so no loading dialog is shown for loads or reloads.
        ApiClient2.getUserInfo(context, uid, new LoadingCallback(context, false, mainView));
    }

    /**
     * Anchored to the window's top right, 8dp in from the right edge, with y equal to the button's
     * screen top plus its height plus 3dp. Example: top at 72px, height 48px and density 2 give y
     * = 72 + 48 + 6 = 126px, just below the button.
     */
    private void showPopupMenu(View v) {
        if (popupWindow == null) {
            initPopupMenu();
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 在顶级view中的显示位置
        popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, DensityUtils.dpToPx(this, 8),
                location[1] + v.getHeight() + DensityUtils.dpToPx(this, 3));
    }

    /**
     * An empty phone does nothing. For a package whose name contains "cargo", and in invite mode
     * where userInfo is null, the number is handed to KeyboardUtils.dial. Otherwise callPhone
     * runs, which needs userInfo.uid.
     */
    private void onPhoneClicked(TextView phone) {
        if (!TextUtils.isEmpty(phone.getText())) {
            if (getPackageName().contains("cargo")) { // 判断拨打电话还是到拨号界面
                KeyboardUtils.dial(this.context, phone.getText().toString());
            } else {
                if (userInfo == null) {
                    KeyboardUtils.dial(this.context, phone.getText().toString());
                } else {
                    callPhone(phone.getText().toString());
                }
            }
        }
    }

    /**
     * Must only be called with userInfo non-null, which onPhoneClicked checks. Brokers record a
     * tracking event and dial straight away. Other roles first fetch the remaining minutes for
     * this uid and then open the call choice dialog.
     */
    private void callPhone(final String phone) {
        // 经纪人版的直接拨打电话
        if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
            trackEvent("contacts_list.phone_click.mobile_call", null, EventParamsBuilder.build("contactId",
                    userInfo.uid, "contactPhone", phone));
            KeyboardUtils.dial(this.context, phone);
        } else {
            ApiClient2.getRemainMinutes(context, userInfo.uid, new ResponseCallback(context, true) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected void onSuccess(String tag, BaseResponse result) {
                    handleRemainMin(tag, (RemainMinBean) result);
                }

                protected void handleRemainMin(String tag, RemainMinBean baseResponse) {
                    // The extra tracking parameters stay null if userInfo is null when the
                    // response arrives.
                    super.onSuccess(tag, baseResponse);
                    String extra = null;
                    if (userInfo != null) {
                        extra = EventParamsBuilder.build("contactId", userInfo.uid, "contactPhone", userInfo.phone);
                    }
                    // Passes the remain and kpq values from the response, the number, one event
                    // name for the mobile call and one for the free call.
                    CallTracker.showCallDialog(mContext, baseResponse.data.remain, phone, baseResponse.data.kpq, "contacts_list" +
                                    ".goto_user_detail.phone_click.mobile_call", "contacts_list" +
                                    ".goto_user_detail.phone_click.free_call",
                            extra);
                }
            });
        }
    }

    /**
     * For the package com.dradetor.burro_cargo no invite request is sent and nothing is shown.
     */
    private void inviteByPhone(String phone, boolean isDriver) {
        // The check is an exact match on the package name.
        if (!"com.dradetor.burro_cargo".equals(AppConfig.getAppPackageName())) {
            sendInviteRequest(phone, isDriver);
        }
    }

    /**
     * Invite-mode setup. It hides the company, driver and source-layout sections and shows the
     * photo, name and phone from the extras. tv_source shows the not-registered text. The add
     * button gets its listener here, because onCreate's list leaves it out, and its label becomes
     * the invite text. Chat is hidden.
     */
    private void initViews() {
        findViewById(R.id.layout_company_info).setVisibility(View.GONE);
        findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
        findViewById(R.id.layout_source).setVisibility(View.GONE);

        Intent intent = getIntent();
        String portraitUrl = intent.getStringExtra("ContactsInfoDetail_request_img");
        ImageLoader2.loadAvatar(portraitUrl, (ProgressedImageView) findViewById(R.id.me_avatar), R.drawable.ic_avatar_me);

        String name = intent.getStringExtra("ContactsInfoDetail_request_name");
        TextView nameText = (TextView) findViewById(R.id.tv_name);
        nameText.setText(name);

        TextView sourceText = (TextView) findViewById(R.id.tv_source);
        sourceText.setText(R.string.contacts_not_loji_user);

        String phone = intent.getStringExtra("ContactsInfoDetail_request_phone");
        TextView phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setText(phone);
        Button inviteBtn = (Button) findViewById(R.id.btn_add);
        inviteBtn.setOnClickListener(this);
        inviteBtn.setText(R.string.contacts_invite_register);
        findViewById(R.id.chat).setVisibility(View.GONE);

    }

    // 邀请注册
    private void sendInviteRequest(String phone, boolean isDriver) {
        // userType is 1 for a driver and 0 otherwise. For example, the invite dialog's negative
        // button passes isDriver true, so 1 is sent with the phone.
        int userType = 0;
        if (isDriver) {
            userType = 1;
        }
        RequestParams params = new RequestParams();
        params.putInt("userType", userType);
        params.putString("userPhone", phone);
        ApiClient.request(context, UrlBuilder.getApiUrl("loji/api/driver/shareWithPhone"), params,
                new ResponseCallback<BaseResponse>(context, true) {
                    @Override
                    public void onSuccess(String tag, BaseResponse object) {
                        // A toast appears only for an OK result; other outcomes are left to
                        // ResponseCallback.
                        if (isResultOK(object)) {
                            Toast.makeText(mContext, R.string.invite_register_success, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    private void initPopupMenu() {
        // Guarded a second time, so a direct call cannot replace an existing popup.
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View menu = inflater.inflate(R.layout.menu_delete_contacts, null);
            menu.findViewById(R.id.layout_delete).setOnClickListener(this);
            // Fixed size of 128 by 51 dp. It is focusable and touchable outside, and a background
            // drawable is set so a tap outside the popup can close it.
            popupWindow = new PopupWindow(menu, DensityUtils.dpToPx(this, 128), DensityUtils.dpToPx(this, 51),
                    true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.alpha_bg));
        }
    }

    private void showInviteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this.context);
        dialog.setContent(getString(R.string.contacts_invite_register_loji), getString(R
                        .string.contacts_invite_register_loji_get_50_point), getString(R.string.invite_register_driver),
                getString(R.string.invite_register_owner));
        // Both buttons invite invitePhone: positive sends isDriver false, negative sends isDriver
        // true.
        dialog.setOnButtonClickListener(new ConfirmDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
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
        ConfirmDialog dialog = new ConfirmDialog(this.context);
        dialog.setContent("", getString(R.string.delete_contacts_tip), getString(R.string.del), getString(R.string.cancel));
        // Only the negative button's callback acts, and it runs deleteContact.
        dialog.setOnButtonClickListener(new ConfirmDialog.OnDialogButtonListener() {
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

    private void deleteContact() {
        // Runs from the popup menu. userInfo is null until the first load succeeds, and in the
        // invite mode, so a delete then does nothing.
        if (userInfo == null) {
            return;
        }
        // On an OK result it marks the data changed, shows a toast and reloads, so the refreshed
        // isContact brings back the add button.
        ApiClient2.removeContact(context, userInfo.uid, new ResponseCallback<BaseResponse>(context, true) {
            @Override
            protected void onSuccess(String tag, BaseResponse result) {
                super.onSuccess(tag, result);
                if (isResultOK(result)) {
                    dataChanged = true;
                    Toast.makeText(UserInfoDetailActivity.this, R
                            .string.delete_contacts_success, Toast.LENGTH_SHORT).show();
                    loadUserInfo(requestId);
                }
            }
        });
    }

    /**
     * A null value is ignored. Otherwise the value is stored for the click handlers and every
     * section is rendered from it, each time a load succeeds.
     */
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            // Each successful load from chat sets RESULT_OK with the requested uid as the result.
            if (isFromChat) {
                EMUserInfo contact = new EMUserInfo();
                contact.uid = userInfo.uid;
                contact.userName = userInfo.userName;
                contact.photoUrl = userInfo.photoUrl;
                List<EMUserInfo> altered = new ArrayList<EMUserInfo>(1);
                altered.add(contact);
                Intent intent = new Intent();
                intent.putExtra(CONTACTS_REQUEST_UID, requestId);
                setResult(RESULT_OK, intent);
            }

            String name;
            ProgressedImageView imageView = (ProgressedImageView) findViewById(R.id.me_avatar);
            ImageLoader2.loadAvatar(userInfo.photoUrl, imageView, R.drawable.ic_avatar_me);

            TextView nameText = (TextView) findViewById(R.id.tv_name);
            // An empty or null name falls back to the default name string.
            if (TextUtils.isEmpty(userInfo.userName)) {
                nameText.setText(getString(R.string.default_name));
            } else {
                nameText.setText(userInfo.userName);
            }

            // Each badge is made visible only when its flag equals 1; any other value leaves the
            // layout's own visibility.
            if (userInfo.idCardAuth == 1) {
                View realName = findViewById(R.id.iv_real_name);
                realName.setVisibility(View.VISIBLE);
            }

            if (userInfo.vehicleAuth == 1) {
                View realName = findViewById(R.id.iv_real_car);
                realName.setVisibility(View.VISIBLE);
            }

            if (userInfo.companyLicenseAuth == 1) {
                View realName = findViewById(R.id.iv_real_company);
                realName.setVisibility(View.VISIBLE);
            }

            if (userInfo.isHonest == 1) {
                View honest = findViewById(R.id.iv_honest);
                honest.setVisibility(View.VISIBLE);
            }

            if (userInfo.joinAuth == 1) {
                View honest = findViewById(R.id.iv_league);
                honest.setVisibility(View.VISIBLE);
            }

            // Source codes map to strings. 0 gives the app source, 1 gives the phone-contacts
            // source, and 3 gives collect for role 1 or follow for any other role. Any other code
            // leaves source empty.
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

            // For a contact, the text goes into the source layout's content view and the single
            // tv_source line is hidden. For a non-contact it is the reverse. An empty source hides
            // both.
            if (!TextUtils.isEmpty(source)) {
                if (userInfo.isContact == 1) {
                    findViewById(R.id.tv_source).setVisibility(View.GONE);
                    TextView sourceTxt = (TextView) findViewById(R.id.tv_source_content);
                    sourceTxt.setText(source);
                } else {
                    findViewById(R.id.layout_source).setVisibility(View.GONE);
                    TextView sourceTxt = (TextView) findViewById(R.id.tv_source);
                    sourceTxt.setText(source);
                }
            } else {
                findViewById(R.id.tv_source).setVisibility(View.GONE);
                findViewById(R.id.layout_source).setVisibility(View.GONE);
            }

            // The phone row needs a non-empty phone and either isContact 1 or contactSource 1.
            // Example: isContact 0 with contactSource 3 hides the row even when a phone exists.
            if (TextUtils.isEmpty(userInfo.phone) || (userInfo.isContact != 1 && userInfo.contactSource != 1)) {
                findViewById(R.id.layout_phone_info).setVisibility(View.GONE);
            } else {
                TextView phone = (TextView) findViewById(R.id.tv_phone);
                phone.setText(userInfo.phone);
            }

            // Role 1 fills the driver section and hides the company section; any other role does
            // the reverse.
            if (userInfo.role == 1) {
                findViewById(R.id.layout_company_info).setVisibility(View.GONE);
                TextView location = (TextView) findViewById(R.id.tv_location);
                location.setText(userInfo.address);
                // A distance text that fails to parse leaves -1, which shows the unknown text. A
                // positive value is shown through the distance format, so "2.5" shows with 2.5.
                // Exactly 0 shows the less-than-1-km text.
                String d = DistanceUtils.getDistance(this.context, userInfo.latitude, userInfo.longitude);
                double distance = -1;
                try {
                    distance = Double.parseDouble(d);
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                }
                TextView lblDistance = (TextView) findViewById(R.id.tv_distance);
                if (distance > 0) {
                    lblDistance.setText(getString(R.string.car_to_me_distance, distance + ""));
                } else if (distance == 0) {
                    lblDistance.setText(R.string.less_than_1_km);
                } else {
                    lblDistance.setText(R.string.distance_unknow);
                }
                // An updateTime of 0 means none is shown; otherwise it becomes a time-ago string
                // in the update text.
                if (userInfo.updateTime != 0) {
                    TextView updateTime = (TextView) findViewById(R.id.update_time_content);
                    updateTime.setText(String.format(getString(R.string.update_time_content), getString(DateUtils.getTimeAgoRes(userInfo
                            .updateTime))));
                }
                TextView carNum = (TextView) findViewById(R.id.tv_car_num);
                carNum.setText(userInfo.vehicleNumber);

                TextView carInfo = (TextView) findViewById(R.id.tv_car_info);
                // The three vehicle fields are joined by single spaces.
                carInfo.setText(userInfo.vehicleCapacity + " " + userInfo.vehicleLength + " " + userInfo.vehicleType);

                ProgressedImageView vehiclePhoto = (ProgressedImageView) findViewById(R.id.iv_vehicle_photo);
                ImageLoader2.loadImage(userInfo.vehiclePhoto, vehiclePhoto, R.drawable.ic_pic_default, true, null);

                // Each city is followed by a space, so ["A", "B"] becomes "A B ". If the trimmed
                // result is empty, the row is hidden.
                String commonPlaceStr = "";
                if (userInfo.favoriteCities != null && !userInfo.favoriteCities.isEmpty()) {
                    int size = userInfo.favoriteCities.size();
                    for (int index = 0; index < size; index++) {
                        String city = userInfo.favoriteCities.get(index);
                        commonPlaceStr += city + " ";
                    }
                }
                if (!TextUtils.isEmpty(commonPlaceStr.trim())) {
                    TextView lable = (TextView) findViewById(R.id.tv_common_place);
                    lable.setText(commonPlaceStr);
                } else {
                    findViewById(R.id.layout_common_place).setVisibility(View.GONE);
                }

                // Zero stars keeps the no-evaluation tip. Otherwise the tip is hidden and a
                // read-only rating bar shows the stars.
                if (userInfo.stars != 0) {
                    findViewById(R.id.tv_no_evaluation_tip).setVisibility(View.GONE);
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.rb_evaluation);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setIsIndicator(true);
                    ratingBar.setRating((float) userInfo.stars);
                }
            } else {
                // Each empty company field hides its label and value. If both are empty, the whole
                // company section is hidden.
                findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
                TextView companyName = (TextView) findViewById(R.id.tv_company_name);
                name = userInfo.companyName;
                if (!TextUtils.isEmpty(name)) {
                    companyName.setText(name);
                } else {
                    findViewById(R.id.tv_company_name_label).setVisibility(View.GONE);
                    companyName.setVisibility(View.GONE);
                }

                TextView companyAddress = (TextView) findViewById(R.id.tv_company_address);
                String address = userInfo.companyAddr;
                if (!TextUtils.isEmpty(address)) {
                    companyAddress.setText(address);
                } else {
                    findViewById(R.id.tv_company_address_label).setVisibility(View.GONE);
                    companyAddress.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(address) && TextUtils.isEmpty(name)) {
                    findViewById(R.id.layout_company_info).setVisibility(View.GONE);
                }
            }

            // A contact loses the add button; non-self, non-broker viewers get chat and the menu
            // icon. A non-contact gets the add button, with its listener, unless it is the self
            // view, and loses chat and the menu icon.
            if (userInfo.isContact == 1) {
                findViewById(R.id.btn_add).setVisibility(View.GONE);
                if (!isSelf && AppConfig.getUserRole() != AppConfig.UserRole.Broker) {
                    View chatView = findViewById(R.id.chat);
                    chatView.setVisibility(View.VISIBLE);
                    chatView.setOnClickListener(this);
                    titleBar.setOKImageVisiable(true);
                }
            } else {
                if (!isSelf) {
                    View view = findViewById(R.id.btn_add);
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(this);
                }
                findViewById(R.id.chat).setVisibility(View.GONE);
                titleBar.setOKImageVisiable(false);
            }
        }
    }
}
