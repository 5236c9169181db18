package com.dradetor.burro_cargo.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.CargoApi;
import com.dradetor.burro_cargo.api.CargoUrls;
import com.dradetor.burro_cargo.bean.CallLimitInfoRsp;
import com.dradetor.burro_cargo.bean.CallNumRsp;
import com.dradetor.burro_cargo.findcar.FindCarActivity;
import com.dradetor.burro_cargo.fragment.CarListFragment;
import com.dradetor.burro_cargo.fragment.CarMapFragment;
import com.dradetor.burro_cargo.fragment.RobBrokerListFragment;
import com.dradetor.burro_cargo.presenter.CarDetailPresenter;
import com.dradetor.burro_cargo.presenter.ContactPresenter;
import com.dradetor.burro_cargo.presenter.FocusPresenter;
import com.dradetor.burro_cargo.statistics.StatEvent;
import com.dradetor.burro_cargo.view.MyRatingBar;
import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.http.CommonApi;
import com.dradetor.framework.bean.CommonRsp;
import com.dradetor.framework.bean.Driver;
import com.dradetor.framework.bean.DriverDetailRsp;
import com.dradetor.framework.http.CommonDriverDetailRspCallback;
import com.dradetor.framework.callback.LocationCallback;
import com.dradetor.framework.http.OtherCommonJsonHttpResponseHandler;
import com.dradetor.framework.listener.RequestResultListener;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.event.NewMessageEvent;
import com.dradetor.framework.location.LocationHelper;
import com.dradetor.framework.manager.FragmentStackManager;
import com.dradetor.framework.utils.CallRecorder;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.framework.view.CommonDialog;
import com.dradetor.framework.view.CustomToast;
import com.dradetor.framework.view.OnDialogButtonClickListener;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.huanxin.activity.UserInfoDetailActivity;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 车辆详情
 */
public class BusinessPeopleDetailActivity extends BaseDialActivity implements
        View.OnClickListener, RequestResultListener {

    /**
     * Request code for UserInfoDetailActivity; onActivityResult does not check it and reloads the
     * detail for any returning activity.
     */
    private static final int REQUEST_USER_DETAIL = 2007;
    private static final int REQUEST_CODE_EXTRA = 2008;

    private TitleBarView titleBar;
    /**
     * Read from the "driver_id" extra, defaulting to 0; used for the detail requests, the
     * call-number request and the analytics payload.
     */
    long driverId;
    /**
     * Defaults to -1 when the "rob_order_id" extra is absent; sent with call-number requests and
     * put in the analytics payload.
     */
    private long robOrderId;
    /**
     * The value "rob_drivers" switches the distance row from distance-to-me to distance-to-order
     * and is passed on to CarPositionActivity.
     */
    private String startFrom;
    private ProgressedImageView avatarView;
    private TextView nameView;
    private TextView licenceNumView;
    private TextView licenceLabelView;
    private ImageView carLicenseIcon;
    private ImageView realNameIcon;
    private ImageView honestIcon;
    private TextView carInfoView;
    private TextView locContentView;
    private TextView distanceView;
    private TextView updateTimeView;
    private ImageView locArrowView;
    private RelativeLayout locationLayout;
    private ProgressedImageView carPicView;

    private Button chatButton;
    Button addContactButton;
    private CellLayout cityLayout;
    private MyRatingBar ratingBar;
    /**
     * Compared against string resource ids in the dispatch methods to choose which order-detail
     * analytics event is sent.
     */
    private int sourceType;
    CarDetailPresenter carDetailPresenter;
    ContactPresenter contactPresenter;
    private FocusPresenter focusPresenter;
    /**
     * Sent together with driverId in every loadCarDetail call.
     */
    String orderId;
    /**
     * The intent's agent record in the agent path, or an empty Driver in the normal path, so the
     * click handlers can call isAuAgent() without a null check failing.
     */
    private Driver driver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        // Registration lets onEventMainThread receive NewMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initTitleBar();
        driverId = getIntent().getLongExtra("driver_id", 0);
        robOrderId = getIntent().getLongExtra("rob_order_id", -1);
        orderId = getIntent().getStringExtra("orderId");
        Logger.debug("orderId=" + orderId);
        startFrom = getIntent().getStringExtra("start_from");
        carDetailPresenter = new CarDetailPresenter(this);
        // All three presenters report to the same onRequestResult, which tells the requests apart
        // only by URL suffix.
        carDetailPresenter.addRequestListener(this);
        contactPresenter = new ContactPresenter(context);
        contactPresenter.addRequestListener(this);
        focusPresenter = new FocusPresenter(context);
        focusPresenter.addRequestListener(this);
        avatarView = (ProgressedImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        licenceNumView = (TextView) findViewById(R.id.licence_num);
        licenceLabelView = (TextView) findViewById(R.id.licence);
        carLicenseIcon = (ImageView) findViewById(R.id.ic_car);
        realNameIcon = (ImageView) findViewById(R.id.ic_shi);
        honestIcon = (ImageView) findViewById(R.id.ic_honest_car);
        carInfoView = (TextView) findViewById(R.id.car_info);
        locContentView = (TextView) findViewById(R.id.loc_content);
        distanceView = (TextView) findViewById(R.id.distance_content);
        updateTimeView = (TextView) findViewById(R.id.update_time_content);
        locArrowView = (ImageView) findViewById(R.id.loc_arrow);
        locArrowView.setOnClickListener(this);
        locationLayout = (RelativeLayout) findViewById(R.id.layout2);
        locationLayout.setOnClickListener(this);
        carPicView = (ProgressedImageView) findViewById(R.id.car_pic);
        chatButton = (Button) findViewById(R.id.chat);
        addContactButton = (Button) findViewById(R.id.btn_add_contact);
        // When opened from FindCarActivity the chat button is hidden and gets no click listener,
        // so it cannot start a chat.
        if(isStartedFrom(FindCarActivity.class)) {
            chatButton.setVisibility(View.GONE);
        }else {
            chatButton.setOnClickListener(this);
        }
        // These four views share onClick with the buttons below, which dispatches on the view id.
        setClickListeners(new int[]{R.id.layout1,R.id.touch_driver,R.id.car_pic,R.id.avatar});
        addContactButton.setOnClickListener(this);
        cityLayout = (CellLayout) findViewById(R.id.cell_layout);
        ratingBar = (MyRatingBar) findViewById(R.id.ratingBar);
        // The rating bar only displays the rounded star average set in refreshCarDetail.
        ratingBar.setClickable(false);

        // The agent record comes in the "au_agent_detail" extra, so no car detail request is made
        // on this path.
        if (getIntent().getBooleanExtra("au_agent", false)) {
            //搜索AU经纪人过来的，不再请求
            handleAuAgentDetail(getIntent().getSerializableExtra("au_agent_detail"));
        } else {
            carDetailPresenter.loadCarDetail(driverId, orderId);
            driver = new Driver();
        }
    }

    /**
     * A null record closes the page at once. Any other value is cast to Driver, so an extra of a
     * different type throws here. detailLoaded is set only after bindDriver returns, which means
     * the driver detail request that bindDriver starts finds the flag already set if its answer
     * arrives later.
     */
    private void handleAuAgentDetail(Serializable driverDetail){
        if (driverDetail == null) {
            finish();
        }else{
            driver = (Driver) driverDetail;
            bindDriver(driver);
            detailLoaded = true;
        }

    }
    /**
     * While false, a successful loadDriverDetail result is bound through bindDriver; once true,
     * later results are ignored.
     */
    private boolean detailLoaded = false;
    @SuppressLint("InflateParams")
    private void bindDriver(Driver driver) {
        // Badges are only switched on here and never hidden, so binding over a record that had
        // them set leaves them visible.
        if (driver.realNameAuth)
            realNameIcon.setVisibility(View.VISIBLE);
        ImageLoader2.displayAvatar(driver.imgSmall, avatarView,
                R.drawable.icon_carlist_manager);
        // INVISIBLE rather than GONE keeps the picture's space in the layout.
        carPicView.setVisibility(View.INVISIBLE);
        if (driver.companyAuth) {
            honestIcon.setVisibility(View.VISIBLE);
            honestIcon.setImageResource(R.drawable.ic_real_company);
        }
        if (driver.officialAuth) {
            findViewById(R.id.iv_official).setVisibility(View.VISIBLE);
        }
        nameView.setText(driver.driverName);
        locationLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_evaluate).setVisibility(View.GONE);
        findViewById(R.id.iv_au_agent).setVisibility(View.VISIBLE);
        addContactButton.setVisibility(View.GONE);
        licenceLabelView.setText(R.string.company_name);
        //类型-》地址
        ((TextView)findViewById(R.id.car_len)).setText(R.string.company_address);
        //常跑路线-》旗下车辆
        ((TextView)findViewById(R.id.tv_common_city)).setText(R.string.my_shu_car);

        licenceNumView.setText(driver.companyName);
        carInfoView.setText(driver.companyAddress);
        // Cleared first so that a second bind does not add another count cell.
        cityLayout.removeAllViews();
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_city_driver, null);
        tv.setText(getString(R.string.car_num_format,driver.vehicleCount));
        // Removing the background makes the count read as plain grey text instead of a city chip.
        tv.setBackgroundResource(0);
        tv.setTextSize(14);
        tv.setTextColor(context.getResources().getColor(R.color.grey_66));
        cityLayout.addView(tv);
        cityLayout.postInvalidate();
        loadDriverDetail(driverId);
    }

    /**
     * The first argument is only the text shown in the dialog and the second is the number
     * dialled; the CALL_NUM branch passes the server message and data.toPhone. The fourth
     * setContent argument labels the positive button, which is the one that dials.
     */
    private void showDialDialog(final String driverPhone, final String dialPhone) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(null, driverPhone, context.getString(R.string.cancel),
                context.getString(R.string.dial));
        dialog.setOnButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int button) {
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    callDriver(dialPhone);
                }
            }
        });
        dialog.showDialog();
    }


    private void loadOrderStatus(long driverId) {
        int[] status = new int[]{OrderStatus.Not_Confirm.getValue(), OrderStatus.Signed.getValue()};
        CargoApi.getOrderCount(context, status, new OtherCommonJsonHttpResponseHandler(context, true) {

            @Override
            public void onSuccess(int statusCode, CommonRsp rsp) {
            }
        });
    }

    /**
     * The title bar's OK button starts with the attent_driver text; refreshCarDetail replaces it
     * with the followed or follow text once the detail arrives.
     */
    private void initTitleBar() {
        titleBar = (TitleBarView) findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.business_people_detail));
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setOKViewText(getString(R.string.attent_driver));
        titleBar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
    }

    /**
     * Steps run in this order: the analytics event is sent, a location fix is requested and the
     * dialer opens at once, without waiting for the fix. Both the GPS failure and success
     * callbacks register the same upload, so the call is still recorded when no fix is obtained.
     */
    final void callDriver(final String driverPhone) {
        // Read once here so both location callbacks record the call under the same user id.
        final long userID = AppContext.getInstance().userManager.getUserId(this);

        final String driverPageName = getClass().getName();
        // The payload holds driverId, robOrderId and the dialled number, and is what
        // dispatchCarSelection receives as its driverPhone argument.
        final String data = EventParamsBuilder.buildParams("driverId", driverId, "robOrderId", robOrderId, "driverPhone", driverPhone);
        dispatchCarSelection(data);
        // The class name serves both as the tag of the location request and as the stack key that
        // uploadDialRecord compares in onTop.
        LocationHelper.getInstance().requestLocation(this,driverPageName,new LocationCallback() {
            @Override
            public void onGpsFailed() {
                uploadDialRecord(driverPageName, data, driverPhone, userID);
            }

            @Override
            public void onGpsSuccess(double latitude, double longitude) {
                uploadDialRecord(driverPageName, data, driverPhone, userID);
            }
        });

        // 打开拨号界面
        KeyboardUtils.dial(this, driverPhone, 24);
    }

    /**
     * Records the call once this page is back on top of the stack, which counts as the call
     * having ended.
     */
    private void uploadDialRecord(final String page, final String data, final String phone, final long userId) {
        // The listener is built with the phone number; onTop only records when the key equals this
        // page name, so a different page coming to the top does not record the call.
        FragmentStackManager.getInstance().register(this, page, new FragmentStackManager.StackListener(phone) {
            @Override
            public void onTop(String key) {
                if (key.equals(page)) {
                    CallRecorder.record(context, phone, userId, "callCar");
                }
            }
        });
    }

    /**
     * Nothing happens until the car detail response is cached. When the driver is not followed,
     * the presenter follows at once. Otherwise a confirm dialog appears; its third setContent
     * argument, the confirm-cancel text, labels the negative button, so BUTTON_NEGATIVE is the
     * choice that actually unfollows.
     */
    final void toggleFollow() {
        if (carDetailPresenter.carDetailRsp != null) {
            // This local shadows the field and takes the id from the loaded response instead of
            // the intent extra.
            final long driverId = carDetailPresenter.carDetailRsp.data.carDetail.driverId;
            if (!carDetailPresenter.carDetailRsp.data.carDetail.isFollow) {
                carDetailPresenter.follow(driverId);
            } else {
                CommonDialog dialog = new CommonDialog(context);
                dialog.setContent(null, getString(R.string.cancel_focus_content),
                        getString(R.string.btn_confirm_cancel_focus),
                        getString(R.string.back));
                dialog.setOnButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int button) {
                        if (button == DialogInterface.BUTTON_NEGATIVE) {
                            focusPresenter.cancelFollow(driverId);
                        }
                    }
                });
                dialog.showDialog();
            }
        }
    }
    private void showCallLimitExceeded(){
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(null, context.getString(R.string.tip_call_time_over_limit), null,
                context.getString(R.string.haode));
        dialog.showDialog();
    }
    /**
     * The tips text is the CALL_LIMIT_INFO message. Dial asks for a call number, and its answer
     * comes back to onRequestResult under CALL_NUM.
     */
    private void showCallConfirmDialog(final String tips){
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(null, tips, context.getString(R.string.cancel),
                context.getString(R.string.dial));
        dialog.setOnButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int button) {
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    contactPresenter.requestCallNum(driverId, robOrderId);
                }
            }
        });
        dialog.showDialog();
    }
    /**
     * No button listener is set, so both buttons only close the dialog.
     */
    private void showCallAgainTomorrow(String tomorrowTips){
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(null, tomorrowTips, context.getString(R.string.cancel),
                context.getString(R.string.again_tomorrow));
        dialog.showDialog();
    }

    /**
     * Fills the page from the presenter's cached response. When any link of that chain is null,
     * only the location row is made unclickable and the views are left as they were.
     */
    public void refreshCarDetail() {
        // 绑定信息
        if (carDetailPresenter != null
                && carDetailPresenter.carDetailRsp != null
                && carDetailPresenter.carDetailRsp.data != null
                && carDetailPresenter.carDetailRsp.data.carDetail != null) {
            locationLayout.setClickable(true);
            if (!TextUtils.isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.name)) {
                nameView.setText(carDetailPresenter.carDetailRsp.data.carDetail.name);
            } else {
                nameView.setText(R.string.driver_name);
            }
            // Without a licence both the label and the value are hidden, not just emptied.
            if (!TextUtils.isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.license)) {
                licenceLabelView.setText(R.string.car_num);
                licenceNumView.setText(carDetailPresenter.carDetailRsp.data.carDetail.license);
            } else {
                licenceLabelView.setVisibility(View.GONE);
                licenceNumView.setVisibility(View.GONE);
            }

            // As in bindDriver, badges are only ever switched on, never hidden.
            if (carDetailPresenter.carDetailRsp.data.carDetail.realNameAuth) {
                realNameIcon.setVisibility(View.VISIBLE);
            }
            if (carDetailPresenter.carDetailRsp.data.carDetail.isHonest) {
                honestIcon.setVisibility(View.VISIBLE);
            }

            boolean isFollow = carDetailPresenter.carDetailRsp.data.carDetail.isFollow;
            Logger.debug("isGetFocus="
                    + isFollow);
            if (isFollow) {
                titleBar.setOKViewText(getString(R.string.followed));
            } else {
                titleBar.setOKViewText(getString(R.string.follow_title));
            }

            if (carDetailPresenter.carDetailRsp.data.carDetail.licenseAuth) {
                carLicenseIcon.setVisibility(View.VISIBLE);
            }

            // The three values are joined with two spaces each, for example length, type and
            // weight become "length  type  weight"; a null field shows up as the text "null".
            String strCarInfo = carDetailPresenter.carDetailRsp.data.carDetail.length
                    + "  "
                    + carDetailPresenter.carDetailRsp.data.carDetail.type
                    + "  "
                    + carDetailPresenter.carDetailRsp.data.carDetail.weight;
            carInfoView.setText(strCarInfo);

            // Example: distanceToOrder 5 gives car_to_goods_distance with "5", 0 gives
            // less_than_1_km, and -1 hides the arrow, makes the row unclickable and shows
            // distance_unknow. The else branch below does the same with distance and
            // car_to_me_distance.
            if ("rob_drivers".equals(startFrom)) {
                if (carDetailPresenter.carDetailRsp.data.carDetail.distanceToOrder >= 0) {
                    locationLayout.setClickable(true);
                    locArrowView.setVisibility(View.VISIBLE);
                    if (carDetailPresenter.carDetailRsp.data.carDetail.distanceToOrder > 0) {
                        distanceView
                                .setText(getString(
                                        R.string.car_to_goods_distance,
                                        carDetailPresenter.carDetailRsp.data.carDetail.distanceToOrder
                                                + ""));
                    } else if (carDetailPresenter.carDetailRsp.data.carDetail.distanceToOrder == 0) {
                        distanceView.setText(R.string.less_than_1_km);
                    } else {
                        distanceView.setText(R.string.distance_unknow);
                    }
                } else {
                    locationLayout.setClickable(false);
                    locArrowView.setVisibility(View.GONE);
                    distanceView.setText(R.string.distance_unknow);
                }
            } else {
                if (carDetailPresenter.carDetailRsp.data.carDetail.distance >= 0) {
                    locationLayout.setClickable(true);
                    locArrowView.setVisibility(View.VISIBLE);
                    if (carDetailPresenter.carDetailRsp.data.carDetail.distance > 0) {
                        distanceView.setText(getString(
                                R.string.car_to_me_distance,
                                carDetailPresenter.carDetailRsp.data.carDetail.distance
                                        + ""));
                    } else if (carDetailPresenter.carDetailRsp.data.carDetail.distance == 0) {
                        distanceView.setText(R.string.less_than_1_km);
                    } else {
                        distanceView.setText(R.string.distance_unknow);
                    }
                } else {
                    locationLayout.setClickable(false);
                    locArrowView.setVisibility(View.GONE);
                    distanceView.setText(R.string.distance_unknow);
                }
            }
            // A locUpdateTime of 0 blanks the text; any other value is mapped by DateUtils to a
            // time-ago string resource, which is placed into update_time_format.
            if (carDetailPresenter.carDetailRsp.data.carDetail.locUpdateTime != 0
                    && carDetailPresenter.carDetailRsp.data.carDetail.locUpdateTime != 0) {
                long time = carDetailPresenter.carDetailRsp.data.carDetail.locUpdateTime;
                if (time != 0) {
                    int formatId = DateUtils.getTimeAgoResId(time);
                    updateTimeView.setText(String.format(
                            getString(R.string.update_time_format),
                            getString(formatId)));
                } else {
                    updateTimeView.setText(null);
                }
            } else {
                updateTimeView.setText(null);
            }

            ImageLoader2.displayAvatar(
                    carDetailPresenter.carDetailRsp.data.carDetail.imgSmall, avatarView,
                    R.drawable.ic_avatar_me);

            ImageLoader2.displayImage(
                    carDetailPresenter.carDetailRsp.data.carDetail.carImgSmall, carPicView,
                    R.drawable.default_carpic, 5, true, null);

            // An address equal to the literal text "null" is not shown, and the view keeps
            // whatever it held before.
            if (!"null"
                    .equals(carDetailPresenter.carDetailRsp.data.carDetail.carAddress)) {
                locContentView
                        .setText(carDetailPresenter.carDetailRsp.data.carDetail.carAddress);
            }

            // The chat account is derived from driverId and phone; unread messages turn the chat
            // button to its new-message background. An IllegalStateException from the chat client
            // is swallowed so that the rest of the binding still runs.
            try {
                if (!TextUtils.isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.phone)) {
                    EMConversation conversation = EMClient.getInstance()
                            .chatManager().getConversation(ChatUtils.getChatAccount(carDetailPresenter.carDetailRsp.data.carDetail.driverId, carDetailPresenter.carDetailRsp.data.carDetail.phone),
                                            EMConversation.EMConversationType.Chat, true);
                    if (conversation != null && conversation.getUnreadMsgCount() > 0) {
                        chatButton.setBackgroundResource(R.drawable.chat_new_message_bg_selector);
                    }
                }
            } catch (IllegalStateException e) {
                // no handle
            }
            // The cast truncates, so a star average of 4.7 shows as 4 stars; the same value is set
            // again at the end of the method.
            ratingBar.setRating((int) (carDetailPresenter.carDetailRsp.data.carDetail.starAvg));

            // Cleared so that repeated refreshes do not stack up city chips; a null or empty city
            // list shows a single common_area_not_set chip.
            cityLayout.removeAllViews();
            if (carDetailPresenter.carDetailRsp.data.carDetail.cities != null && carDetailPresenter.carDetailRsp.data.carDetail.cities.size() > 0) {
                for (int i = 0; i < carDetailPresenter.carDetailRsp.data.carDetail.cities.size(); i++) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_city_driver, null);
                    tv.setText(carDetailPresenter.carDetailRsp.data.carDetail.cities.get(i));
                    cityLayout.addView(tv);
                    cityLayout.postInvalidate();
                }
            } else {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_city_driver, null);
                tv.setText(R.string.common_area_not_set);
                cityLayout.addView(tv);
                cityLayout.postInvalidate();
            }
            // The button shows only while the driver is not yet a contact; onRequestResult sets
            // isContact after a successful add so that a later refresh keeps it hidden.
            if (carDetailPresenter.carDetailRsp.data.carDetail.isContact) {
                addContactButton.setVisibility(View.GONE);
            } else {
                addContactButton.setVisibility(View.VISIBLE);
            }
            // 星数取整
            ratingBar.setRating((int) (carDetailPresenter.carDetailRsp.data.carDetail.starAvg));
        } else {
            locationLayout.setClickable(false);
        }
    }

    /**
     * Only a response with currentStatus 0 is bound, and only while detailLoaded is still false;
     * failures get no handling here.
     */
    public void loadDriverDetail(long driver_id) {
        CommonApi.getDriverDetail(context, driver_id, new CommonDriverDetailRspCallback(context, false) {
            @Override
            public void onSuccess(int statusCode, DriverDetailRsp rsp) {
                if (rsp != null && rsp.currentStatus == 0) {
                    if (!detailLoaded) {
                        bindDriver(rsp.data);
                    }

                }
            }
        });
    }

    /**
     * Chooses the CALL analytics event from the screen that opened this page. From
     * OrderDetailActivity, sourceType decides between the broker-choose and push events; from
     * CarMapFragment, the "isAuth" extra decides between the auth and detail events. Any other
     * launcher sends no event.
     */
    public void dispatchCarSelection(String driverPhone) {

        if (isStartedFrom(OrderDetailActivity.class)) {
            if (R.string.choose_driver_cargo == sourceType) {
                this.trackEvent(StatEvent.Order.Rob.Broker.Choose.Detail.Business.CALL, null, driverPhone);
            } else if (R.string.push_cargo == sourceType) {
                this.trackEvent(StatEvent.Order.Push.Detail.Business.CALL, null, driverPhone);
            }
        } else if (isStartedFrom(RobBrokerListFragment.class)) {
            this.trackEvent(StatEvent.Order.Rob.Broker.Detail.Business.CALL, null,
                    driverPhone);
        } else if (isStartedFrom(CarListFragment.class)) {
            this.trackEvent(
                    StatEvent.Car.CarList.Business.CALL,
                    null, driverPhone);
        } else if(isStartedFrom(CarMapFragment.class)) {
            if(getIntent().getBooleanExtra("isAuth", false)) {
                this.trackEvent(
                        StatEvent.Car.CarMap.Auth.Business.CALL,
                        null, driverPhone);
            } else {
                this.trackEvent(
                        StatEvent.Car.CarMap.Detail.Business.CALL,
                        null, driverPhone);
            }
        }
    }

    /**
     * Only codes 0, 2023 and 2024 get past the guard. Each branch is picked by URL suffix, and the
     * CALL_NUM branch alone tells the three codes apart; the other branches run the same way for
     * all three.
     */
    @Override
    public void onRequestResult(String url, int code, Object... params) {
        if (url == null
                || !(code == 0 || code == 2023 || code == 2024)) {
            return;
        }

        if (url.endsWith(CargoUrls.CAR_DETAIL)) {
            refreshCarDetail();
        } else if (url.endsWith(CargoUrls.ASSIGN_ORDER)) {
            MainActivity.startWithTab(context, 3, 1);
            finish();
        } else if (url.endsWith("contact/addContact")) {
            carDetailPresenter.carDetailRsp.data.carDetail.isContact = true;
            addContactButton.setVisibility(View.GONE);
            Toast.makeText(this, R.string.add_contacts_success,
                    Toast.LENGTH_SHORT).show();
            Logger.debug("isContact="
                    + carDetailPresenter.carDetailRsp.data.carDetail.isContact);
        } else if (url.endsWith(CargoUrls.CANCEL_FOLLOW)) {
            // Clearing the cached flag keeps toggleFollow and later refreshes consistent with the
            // new title text.
            carDetailPresenter.carDetailRsp.data.carDetail.isFollow = false;
            titleBar.setOKViewText(getString(R.string.follow_title));
            Logger.debug("Focus="
                    + carDetailPresenter.carDetailRsp.data.carDetail.isFollow);
        } else if(url.endsWith(CargoUrls.CALL_LIMIT_INFO)) {
            // Example: isOpen true shows the confirm dialog with the server message; isOpen false
            // with a toPhone dials that number at once; isOpen false with an empty toPhone does
            // nothing.
            CallLimitInfoRsp rsp = (CallLimitInfoRsp) params[0];
            if(rsp != null && rsp.data != null) {
                if(rsp.data.isOpen || TextUtils.isEmpty(rsp.data.toPhone)) {
                    if(rsp.data.isOpen) {
                        showCallConfirmDialog(rsp.message);
                    }
                }else {
                    callDriver(rsp.data.toPhone);
                }
            }
        }else if(url.endsWith(CargoUrls.CALL_NUM)) {
            // Code 0 shows the message, if any, as a toast and dials toPhone; 2024 shows the dial
            // dialog with the message as its text; 2023 shows the call-again-tomorrow dialog.
            CallNumRsp rsp = (CallNumRsp) params[0];
            if(rsp != null && rsp.data != null) {
                if(code == 0) {
                    if(!TextUtils.isEmpty(rsp.message))
                        CustomToast.makeText(context, rsp.message, Toast.LENGTH_LONG).showToast();
                    callDriver(rsp.data.toPhone);
                }else if(code == 2024){
                    showDialDialog(rsp.message,rsp.data.toPhone);
                }else if(code == 2023) {
                    //呼叫TA请求
                    showCallAgainTomorrow(rsp.message);
                }
            }
        }
    }

    /**
     * Mirrors dispatchCarSelection with the same launcher and sourceType rules, but sends the
     * CANCEL events.
     */
    public void dispatchCarSelectionCancel(String driverPhone) {
        if (isStartedFrom(OrderDetailActivity.class)) {
            if (R.string.choose_driver_cargo == sourceType) {
                this.trackEvent(StatEvent.Order.Rob.Broker.Choose.Detail.Business.CANCEL, null, driverPhone);
            } else if (R.string.push_cargo == sourceType) {
                this.trackEvent(StatEvent.Order.Push.Detail.Business.CANCEL, null, driverPhone);
            }
        } else if (isStartedFrom(RobBrokerListFragment.class)) {
            this.trackEvent(StatEvent.Order.Rob.Broker.Detail.Business.CANCEL,
                    null, driverPhone);
        } else if (isStartedFrom(CarListFragment.class)) {
            this.trackEvent(
                    StatEvent.Car.CarList.Business.CANCEL,
                    null, driverPhone);
        } else if(isStartedFrom(CarMapFragment.class)) {
            if(getIntent().getBooleanExtra("isAuth", false)) {
                this.trackEvent(
                        StatEvent.Car.CarMap.Auth.Business.CANCEL,
                        null, driverPhone);
            } else {
                this.trackEvent(
                        StatEvent.Car.CarMap.Detail.Business.CANCEL,
                        null, driverPhone);
            }
    }
    }

    /**
     * Ignores the request and result codes: the agent path refetches the driver detail, and the
     * normal path reloads the car detail, which refreshes the page through onRequestResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (driver != null && driver.isAuAgent()) {
            loadDriverDetail(driverId);
        } else {
            carDetailPresenter.loadCarDetail(driverId, orderId);
        }
    }

    @Override
    public void onClick(final View v) {
        EventParamsBuilder.buildParams(driverId, robOrderId);
        switch (v.getId()) {
            // The agent path opens the user detail for the intent's driver id; the normal path
            // waits until the car detail is loaded and uses the driver id from the response.
            case R.id.layout1: // 跳转到用户详情界面
                if (driver != null && driver.isAuAgent()) {
                    if(driver != null){
                        UserInfoDetailActivity.launchByUid(this, driver.driverId, REQUEST_USER_DETAIL);
                    }

                }else {
                    if (carDetailPresenter != null && carDetailPresenter.carDetailRsp != null && carDetailPresenter.carDetailRsp.data != null && carDetailPresenter.carDetailRsp.data.carDetail != null) {
                        UserInfoDetailActivity.launchByUid(this, carDetailPresenter.carDetailRsp.data.carDetail.driverId, REQUEST_USER_DETAIL);
                    }
                }

                break;
            // A preview opens only when both the small and the full image URLs are present.
            case R.id.avatar: // 跳转到用户头像预览
                if (driver != null && driver.isAuAgent()) {
                    if (!TextUtils.isEmpty(driver.imgSmall) && !TextUtils.isEmpty(driver.img)) {
                        ImageViewActivity.launch(context, driver.imgSmall, driver.img);
                    }
                } else {
                    if (carDetailPresenter.carDetailRsp != null
                            && !TextUtils.isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.imgSmall)
                            && !TextUtils.isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.img)) {
                        ImageViewActivity.launch(context, carDetailPresenter.carDetailRsp.data.carDetail.imgSmall, carDetailPresenter.carDetailRsp.data.carDetail.img);
                    }
                }
                break;
            // A chat needs a phone number and a successful login check; after launching it, the
            // button goes back to its normal background, which clears the new-message look.
            case R.id.chat: // 跳转到环信聊天界面
                if (driver != null && driver.isAuAgent()) {
                    if (!TextUtils.isEmpty(driver.driverPhone) && AppContext.getInstance().userManager.checkLogin(context)) {
                        XLoginActivity.startChatWithAccount(context, driver.driverName,
                                driver.driverId, driver.driverPhone);
                        // 取消新消息背景色
                        chatButton.setBackgroundResource(R.drawable.chat_bg_selector);
                    }
                } else {
                    if (carDetailPresenter != null
                            && carDetailPresenter.carDetailRsp != null
                            && carDetailPresenter.carDetailRsp.data != null
                            && carDetailPresenter.carDetailRsp.data.carDetail != null
                            && !TextUtils
                    .isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.phone)) {
                        if (AppContext.getInstance().userManager.checkLogin(context)) {
                            XLoginActivity.startChatWithAccount(context,
                                    carDetailPresenter.carDetailRsp.data.carDetail.name,
                                    carDetailPresenter.carDetailRsp.data.carDetail.driverId,
                                    carDetailPresenter.carDetailRsp.data.carDetail.phone);
                            // 取消新消息背景色
                            chatButton
                            .setBackgroundResource(R.drawable.chat_bg_selector);
                        }
                    }
                }
                break;
            // The number comes from the "business_people_phone" extra, not from the loaded detail;
            // when the extra is empty the tap does nothing.
            case R.id.touch_driver: // 联系司机
                String phoneNum = getIntent().getStringExtra(
                        "business_people_phone");
                if (!TextUtils.isEmpty(phoneNum)) {
                    callDriver(phoneNum);
                }
                break;
            // The position screen gets the whole cached response, and the "rob_drivers" origin is
            // passed on so that it can show the distance to the order.
            case R.id.layout2: // 跳转到车辆位置界面

                if (carDetailPresenter.carDetailRsp != null) {
                        Intent intent = CarPositionActivity.createIntent(context,
                                carDetailPresenter.carDetailRsp);
                    if ("rob_drivers".equals(startFrom)) {
                        intent.putExtra("start_from", "rob_drivers");
                    }
                    startActivity(intent);
                }

                break;
            case R.id.car_pic: // 跳转到车辆图片预览
                if (carDetailPresenter.carDetailRsp != null
                        && !TextUtils
                        .isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.carImg)
                        && !TextUtils
                        .isEmpty(carDetailPresenter.carDetailRsp.data.carDetail.carImgSmall)) {
                    ImageViewActivity.launch(context, carDetailPresenter.carDetailRsp.data.carDetail.carImgSmall,carDetailPresenter.carDetailRsp.data.carDetail.carImg);
                }
                break;
            // This request goes through CommonApi with its own handler rather than through
            // contactPresenter; on currentStatus 0 it hides the button and shows the success
            // toast.
            case R.id.btn_add_contact: // 加通讯录
                if (driver != null && driver.isAuAgent()) {
                    CommonApi.addContact(context, null, driver.driverId, new OtherCommonJsonHttpResponseHandler(context,true) {
                        @Override
                        public void onSuccess(int statusCode, CommonRsp rsp) {
                            if (rsp != null && rsp.currentStatus == 0) {
                                addContactButton.setVisibility(View.GONE);
                                Toast.makeText(BusinessPeopleDetailActivity.this,
                                        R.string.add_contacts_success,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    if (carDetailPresenter != null
                            && carDetailPresenter.carDetailRsp != null
                            && carDetailPresenter.carDetailRsp.data != null
                            && carDetailPresenter.carDetailRsp.data.carDetail != null) {
                        CommonApi
                                .addContact(context, null, carDetailPresenter.carDetailRsp.data.carDetail.driverId,
                                        new OtherCommonJsonHttpResponseHandler(context, true) {
                                            @Override
                                            public void onSuccess(int statusCode, CommonRsp rsp) {
                                                if (rsp != null && rsp.currentStatus == 0) {
                                                    addContactButton
                                                            .setVisibility(View.GONE);
                                                    Toast.makeText(BusinessPeopleDetailActivity.this,
                                                            R.string.add_contacts_success,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            }
                                        });
                    }
                }
                break;
        }
    }

    /**
     * Unregistering here balances the EventBus registration and the presenter listeners added in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        focusPresenter.removeRequestListener(this);
        carDetailPresenter.removeRequestListener(this);
    }

    /**
     * 更新信息,接收到信息后刷新聊天按钮样式
     *
     * @param event
     */
    public void onEventMainThread(NewMessageEvent event) {
        if (carDetailPresenter != null
                && carDetailPresenter.carDetailRsp != null && carDetailPresenter.carDetailRsp.data != null
                && carDetailPresenter.carDetailRsp.data.carDetail != null
                && !TextUtils.isEmpty(event.phone)
                && event.phone.equals(carDetailPresenter.carDetailRsp.data.carDetail.phone)) {
            chatButton.setBackgroundResource(R.drawable.chat_new_message_bg_selector);
        }

    }
}
