/*
 * Shows one driver's vehicle profile, lets the cargo owner follow or unfollow the driver, view the
 * car photo, call the driver, or choose or push cargo to the driver. onCreate reads the driver and
 * order ids from the intent and asks CarQueryService to load the detail. It also registers this
 * activity as listener on both CarQueryService and OrderManager, so every request result arrives
 * in onEvent. onEvent tells results apart by URL suffix and fills the views or updates the follow
 * state. Click handlers read the same shared carDetail object. They report an analytics event
 * chosen by which screen started this one before acting.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.CarQueryService;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.analytics.events.OrderEvents;
import com.dradetor.burro_cargo.analytics.events.PrecisionSearchEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.fragment.CarListFragment;
import com.dradetor.burro_cargo.fragment.CarMapFragment;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.activity.BaseDialActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.helper.OrderIdUtil;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DateUtils;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CarDetailActivity extends BaseDialActivity implements
        View.OnClickListener, EventListener {

    /**
     * Holds the loaded carDetail that both onClick and onEvent read; the click branches check it
     * for null because it is empty until the CAR_DETAIL request succeeds.
     */
    CarQueryService carDetailPresenter;

    /**
     * Intent extras read once in onCreate: driverId defaults to 0, robOrderId to -1, and orderId
     * and startFrom to null when absent.
     */
    private long driverId;
    private long robOrderId;
    private String orderId;
    private String startFrom;

    private TextView followView; // 关注
    private ProgressedImageView avatarView; // 用户头像
    private TextView driverNameView; // 姓名
    private TextView licenseNumberView; // 车牌号
    private TextView licenseLabelView; // 车牌 label
    private ImageView realNameAuthIcon; // 实名标记
    private TextView commentView; // 评价次数
    private ImageView carLicenseIcon; // 车辆认证标记
    private TextView carLengthView; // 车长
    private TextView carTypeView; // 车型
    private TextView weightView; // 载重
    private TextView locationView; // 车辆位置
    private TextView distanceView; // 距离
    private TextView updateTimeView; // 更新时间
    private ProgressedImageView carPicView; // 车辆图片

    private Button touchCargoButton;
    private OrderManager cargoPresenter;
    /**
     * String resource id chosen by the caller through "button_id"; it sets the touch_cargo label
     * and selects the analytics event for calls started from OrderDetailActivity.
     */
    private int buttonId;

    @Override
    public void onClick(View view) {
        // Built once per click from the two intent ids and passed to every reportEvent call below,
        // including clicks that report nothing.
        String eventOrderId = OrderIdUtil.format(driverId, robOrderId);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.attent_driver:
                if (carDetailPresenter.carDetail != null) {
                    // Takes the id from the loaded detail rather than the intent field it shadows,
                    // so follow requests use the server's driver id.
                    final long driverId = carDetailPresenter.carDetail
                            .getDriverId();
                    // The current follow flag decides the action: not followed sends a follow
                    // request at once, while followed asks for confirmation first; the label and
                    // flag change only when onEvent sees the matching request succeed.
                    if (!carDetailPresenter.carDetail.getIsFollow()) {
                        // 关注车辆
                        carDetailPresenter.addFavorite(driverId);
                    } else {
                        // 取消关注车辆
                        CommonDialog dialog = new CommonDialog(activity);
                        dialog.setContent(
                                null,
                                getString(R.string.cancel_focus_content),
                                getString(R.string.btn_confirm_cancel_focus),
                                getString(R.string.back));
                        // The cancel listener gets this activity and the driver id, so confirming
                        // can issue the unfollow request whose success onEvent handles.
                        dialog.listener = new CarDetailCancelListener(this,
                                driverId);
                        dialog.dialog.show();
                    }
                }
                break;
            case R.id.car_pic:
                // Both the small and the full image URL must be non-empty, because the viewer is
                // launched with the pair.
                if (carDetailPresenter.carDetail != null
                        && !TextUtils.isEmpty(carDetailPresenter.carDetail
                                .getCarImg())
                        && !TextUtils.isEmpty(carDetailPresenter.carDetail
                                .getCarImgSmall())) {
                    ImageViewActivity.launch(activity,
                            carDetailPresenter.carDetail.getCarImgSmall(),
                            carDetailPresenter.carDetail.getCarImg());
                }
                break;
            case R.id.touch_driver: // 拨打车辆电话
                // The event reported depends on the starting screen and, for OrderDetailActivity,
                // on buttonId; when no branch matches, for example buttonId holds another string,
                // no event is sent, but the call still goes ahead.
                if (isStartedFrom(OrderDetailActivity.class)) {
                    if (R.string.choose_driver_cargo == buttonId) {
                        reportEvent(
                                OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.UnconfirmedOrderDetailEvents.RobOrderListEvents.RobCarDetailEvents.callDriver,
                                null, eventOrderId);
                    } else if (R.string.push_cargo == buttonId) {
                        reportEvent(
                                OrderEvents.HistoryOrderEvents.HistoryOrderDetailEvents.HistoryDriverDetailEvents.callDriver,
                                null, eventOrderId);
                    }
                } else if (isStartedFrom(RobOrderListActivity.class)) {
                    reportEvent(
                            OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.GrabOrderDriverListEvents.GrabCarDetailEvents.callDriver,
                            null, eventOrderId);
                } else if (isStartedFrom(CarListFragment.class)) {
                    reportEvent(
                            PrecisionSearchEvents.SearchInListEvents.ListCarDetailEvents.callDriver,
                            null, eventOrderId);
                } else if (isStartedFrom(CarMapFragment.class)) {
                    // Missing "isAuth" counts as false, so the all-cars event is used.
                    boolean isAuth = getIntent().getBooleanExtra("isAuth",
                            false);
                    if (isAuth) {
                        reportEvent(
                                PrecisionSearchEvents.SearchInMapEvents.CertifiedCarEvents.CertifiedCarDetailEvents.callDriver,
                                null, eventOrderId);
                    } else {
                        reportEvent(
                                PrecisionSearchEvents.SearchInMapEvents.AllCarEvents.AllCarDetailEvents.callDriver,
                                null, eventOrderId);
                    }
                }
                // The analytics event above is already sent even when the login check fails and no
                // call is placed.
                if (UserSession.checkLoggedIn(activity)) {
                    // 拨打电话号码
                    if (carDetailPresenter.carDetail != null) {
                        final long cargoUid = UserSession.getUserId(this);
                        final String mobile = carDetailPresenter.carDetail
                                .getPhone();
                        String tag = getClass().getName();
                        // The call callback is registered with ActivityStack under this class's
                        // name together with the phone number and the cargo user id, before the
                        // dialer is opened.
                        ActivityStack.getInstance().register(this, tag,
                                new CallCarCallback(this, mobile, tag, mobile, cargoUid));
                        DialerUtils.dialNumber(this, mobile);
                    }
                }
                break;
            case R.id.touch_cargo:
                if (UserSession.checkLoggedIn(activity)) {
                    // The branch is picked by comparing the button's visible text with the
                    // push_cargo string. With the default buttonId the text is push_cargo, so only
                    // a caller passing another "button_id" reaches the choose-driver request.
                    if (touchCargoButton.getText().equals(
                            getString(R.string.push_cargo))) {
                        if (isStartedFrom(OrderDetailActivity.class)) {
                            reportEvent(
                                    OrderEvents.HistoryOrderEvents.HistoryOrderDetailEvents.HistoryDriverDetailEvents.clickPushOrder,
                                    null, eventOrderId);
                        } else if (isStartedFrom(CarListFragment.class)) {
                            reportEvent(
                                    PrecisionSearchEvents.SearchInListEvents.ListCarDetailEvents.clickPushOrder,
                                    null, eventOrderId);
                        }
                        // Pushing cargo sends no request here; the caller receives RESULT_OK and
                        // acts on it.
                        setResult(RESULT_OK);
                        finish();
                        return;
                    } else {
                        if (isStartedFrom(OrderDetailActivity.class)) {
                            reportEvent(
                                    OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.UnconfirmedOrderDetailEvents.RobOrderListEvents.RobCarDetailEvents.chooseOneDriver,
                                    null, eventOrderId);
                        } else if (isStartedFrom(RobOrderListActivity.class)) {
                            reportEvent(
                                    OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.GrabOrderDriverListEvents.GrabCarDetailEvents.chooseDriver,
                                    null, eventOrderId);
                        } else if (isStartedFrom(CarListFragment.class)) {
                            reportEvent(
                                    PrecisionSearchEvents.SearchInListEvents.ListCarDetailEvents.clickPushOrder,
                                    null, eventOrderId);
                        } else if (isStartedFrom(CarMapFragment.class)) {
                            boolean isAuth = getIntent().getBooleanExtra(
                                    "isAuth", false);
                            if (isAuth) {
                                reportEvent(
                                        PrecisionSearchEvents.SearchInMapEvents.CertifiedCarEvents.CertifiedCarDetailEvents.clickPushOrder,
                                        null, eventOrderId);
                            } else {
                                reportEvent(
                                        PrecisionSearchEvents.SearchInMapEvents.AllCarEvents.AllCarDetailEvents.clickPushOrder,
                                        null, eventOrderId);
                            }
                        }
                        // Sends the choose-driver request for this driver and rob order; on
                        // success onEvent gets CHOOSE_DRIVER and leaves the screen.
                        cargoPresenter.checkDriver(
                                Long.valueOf(driverId).longValue(), robOrderId);
                    }
                }
                break;
        }
    }

    @Override
    public final void onEvent(String requestUrl, int errorCode) {
        // All requests from both presenters arrive here; a non-zero errorCode is ignored, so
        // failures leave the screen unchanged.
        if (requestUrl == null) {
            return;
        }
        if (0 == errorCode) {
            // Fills every view from the freshly loaded detail; fields the server leaves empty fall
            // back to default strings or blank text.
            if (requestUrl.endsWith(ApiPaths.CAR_DETAIL)) {
                if (carDetailPresenter != null
                        && carDetailPresenter.carDetail != null) {
                    // 司机姓名
                    if (!TextUtils.isEmpty(carDetailPresenter.carDetail
                            .getName())) {
                        driverNameView.setText(carDetailPresenter.carDetail
                                .getName());
                    } else {
                        driverNameView.setText(R.string.driver_name);
                    }
                    // 车牌号
                    if (!TextUtils.isEmpty(carDetailPresenter.carDetail
                            .getLicense())) {
                        // Without a license number both license views keep their layout text.
                        licenseLabelView.setText(R.string.car_num);
                        licenseNumberView.setText(carDetailPresenter.carDetail
                                .getLicense());
                    }
                    // 评价次数
                    int evalutionTimes = (int) carDetailPresenter.carDetail
                            .getEvalutionTimes();
                    if (evalutionTimes > 0) {
                        commentView.setText(getString(R.string.contactTimes,
                                evalutionTimes));
                    } else {
                        commentView.setText(null);
                    }
                    // 实名
                    if (carDetailPresenter.carDetail.getRealNameAuth()) {
                        realNameAuthIcon
                                .setImageResource(R.drawable.label_shi);
                    } else {
                        realNameAuthIcon
                                .setImageResource(R.drawable.label_shi_unable);
                    }
                    // 是否关注过
                    boolean isGetFocus = carDetailPresenter.carDetail
                            .getIsFollow();
                    BurroLog.info("isGetFocus=" + isGetFocus);
                    if (isGetFocus) {
                        followView.setText(R.string.followed);
                    } else {
                        followView.setText(R.string.follow_title);
                    }
                    // 车辆认证
                    if (carDetailPresenter.carDetail.getLicenseAuth()) {
                        carLicenseIcon.setImageResource(R.drawable.label_car);
                    } else {
                        carLicenseIcon
                                .setImageResource(R.drawable.label_car_unable);
                    }
                    // 车型
                    carTypeView.setText(carDetailPresenter.carDetail.getType());
                    // 车长
                    carLengthView.setText(carDetailPresenter.carDetail
                            .getLength());
                    // 载重
                    weightView.setText(carDetailPresenter.carDetail.getWeight());
                    // 距离
                    if ("rob_drivers".equals(startFrom)) {
                        if (carDetailPresenter.carDetail
                                .hasDistanceToOrder()) {
                            if (carDetailPresenter.carDetail
                                    .getDistanceToOrder() > 0) {
                                distanceView
                                        .setText(getString(
                                                R.string.car_to_goods_distance,
                                                ""
                                                        + carDetailPresenter.carDetail
                                                                .getDistanceToOrder()));
                            } else if (carDetailPresenter.carDetail
                                    .getDistanceToOrder() == 0) {
                                distanceView.setText(R.string.less_than_1_km);
                            }
                        } else {
                            distanceView.setText(null);
                        }
                    } else {
                        // For other starting screens, a missing or negative distance shows
                        // distance_unknow, and 0 shows less_than_1_km.
                        if (carDetailPresenter.carDetail.hasDistance()) {
                            if (carDetailPresenter.carDetail.getDistance() > 0) {
                                distanceView
                                        .setText(getString(
                                                R.string.car_to_me_distance,
                                                ""
                                                        + carDetailPresenter.carDetail
                                                                .getDistance()));
                            } else if (carDetailPresenter.carDetail
                                    .getDistance() == 0) {
                                distanceView.setText(R.string.less_than_1_km);
                            } else {
                                distanceView.setText(R.string.distance_unknow);
                            }
                        } else {
                            distanceView.setText(R.string.distance_unknow);
                        }
                    }
                    // 更新时间
                    if (carDetailPresenter.carDetail.hasLatLngTime()) {
                        long latLngTime = carDetailPresenter.carDetail
                                .getLatLngTime();
                        // A zero timestamp is treated like a missing one and clears the text;
                        // otherwise DateUtils maps the time to a relative-time string resource.
                        if (latLngTime != 0) {
                            updateTimeView
                                    .setText("（更新时间:"
                                            + getString(DateUtils
                                                    .getRelativeTimeStringId(latLngTime))
                                            + "）");
                        } else {
                            updateTimeView.setText(null);
                        }
                    } else {
                        updateTimeView.setText(null);
                    }
                    // 用户头像
                    ImageDisplayHelper.displayImage2(activity,
                            carDetailPresenter.carDetail.getImgSmall(),
                            avatarView);
                    // 车辆图片
                    String imgUrl = carDetailPresenter.carDetail
                            .getCarImgSmall();
                    // The small car image is loaded with the default car options; the wrapped
                    // listener drives the view's progress display.
                    ImageLoader.getInstance().displayImage(imgUrl, carPicView,
                            DisplayOptions.defaultCarOptions,
                            ImageDisplayHelper.ProgressLoadingListener.wrap(carPicView));
                    // 位置
                    locationView.setText(carDetailPresenter.carDetail
                            .getCarAddress());
                }
            } else if (requestUrl.endsWith(ApiPaths.CHOOSE_DRIVER)) {
                // A successful driver choice opens MainActivity on a fixed tab and closes this
                // screen.
                MainActivity.startWithTab(activity, 2, 1);
                finish();
            } else if (requestUrl.endsWith(ApiPaths.FOLLOW_DRIVER)) {
                // 关注车辆
                carDetailPresenter.carDetail = carDetailPresenter.carDetail
                        .toBuilder().setIsFollow(true).build();
                followView.setText(R.string.followed);
                BurroLog.info("Focus=" + carDetailPresenter.carDetail.getIsFollow());
            } else if (requestUrl.endsWith(ApiPaths.UNFOLLOW_DRIVER)) {
                // 取消关注
                carDetailPresenter.carDetail = carDetailPresenter.carDetail.toBuilder().setIsFollow(false).build();
                followView.setText(R.string.follow_title);
                BurroLog.info("Focus=" + carDetailPresenter.carDetail.getIsFollow());
            }
        }
    }

    /**
     * Opens the detail of a driver of an order. The flag is the only boolean extra this screen
     * reads, "isAuth".
     */
    public static void start(Context context, long driverId, String orderId, boolean isAuth) {
        // This helper sets no "rob_order_id", "start_from" or "button_id", so the screen opens
        // with robOrderId -1, distance to the user, and the push_cargo button.
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("isAuth", isAuth);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        driverId = getIntent().getLongExtra("driver_id", 0);
        robOrderId = getIntent().getLongExtra("rob_order_id", -1);
        orderId = getIntent().getStringExtra("order_id");
        BurroLog.info("orderId=" + orderId);
        startFrom = getIntent().getStringExtra("start_from");

        // The load result is delivered to onEvent through the listener added on the next line; the
        // view lookups below fill the fields that onEvent writes.
        carDetailPresenter = new CarQueryService(this);
        carDetailPresenter.addListener(this);
        carDetailPresenter.loadCarDetail(driverId, orderId);
        cargoPresenter = new OrderManager(activity);
        cargoPresenter.addListener(this);

        followView = (TextView) findViewById(R.id.attent_driver);
        avatarView = (ProgressedImageView) findViewById(R.id.avatar);
        driverNameView = (TextView) findViewById(R.id.name);
        licenseNumberView = (TextView) findViewById(R.id.licence_num);
        licenseLabelView = (TextView) findViewById(R.id.licence);
        commentView = (TextView) findViewById(R.id.comment);
        carLicenseIcon = (ImageView) findViewById(R.id.ic_car);
        realNameAuthIcon = (ImageView) findViewById(R.id.ic_shi);
        carTypeView = (TextView) findViewById(R.id.car_type_content);
        carLengthView = (TextView) findViewById(R.id.car_len_content);
        weightView = (TextView) findViewById(R.id.weight_content);
        locationView = (TextView) findViewById(R.id.loc_content);
        distanceView = (TextView) findViewById(R.id.distance_content);
        updateTimeView = (TextView) findViewById(R.id.update_time_content);
        carPicView = (ProgressedImageView) findViewById(R.id.car_pic);
        touchCargoButton = (Button) findViewById(R.id.touch_cargo);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.touch_driver).setOnClickListener(this);
        touchCargoButton.setOnClickListener(this);
        findViewById(R.id.car_pic).setOnClickListener(this);
        followView.setOnClickListener(this);
        // The chat button of the shared layout belongs to BusinessPeopleDetailActivity.
        findViewById(R.id.chat).setVisibility(View.GONE);
        // Falls back to push_cargo, which makes the touch_cargo button return RESULT_OK instead of
        // choosing the driver.
        buttonId = getIntent().getIntExtra("button_id",
                R.string.push_cargo);
        touchCargoButton.setText(getString(buttonId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the OrderManager it registered with in onCreate.
        cargoPresenter.removeListener(this);
    }

}
