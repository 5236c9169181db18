/*
 * Shows one cargo order's details: onCreate wires the views, creates an OrderManager, registers
 * this screen as its listener and asks it to load the order named by the "order_id" extra. Results
 * come back through onEvent, matched on the trailing API path, and only a zero result is acted on.
 * A loaded order fills the views from the manager's orderDetail and writes the new status back
 * into the manager's cached list entry. Close, follow and unfollow results finish the screen or
 * flip the follow flag. Clicks read the same orderDetail to report analytics, dial the driver,
 * open the driver page or the evaluation screen, or ask the manager to advance the order.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.analytics.events.OrderEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.fragment.OrderFragment;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.activity.BaseDialActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.helper.OrderIdUtil;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DateUtils;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;

/**
 * 订单的详情,依赖传入的订单ID，调用后台接口获取
 */
public class OrderDetailActivity extends BaseDialActivity implements View.OnClickListener, EventListener {

    public TextView startAddressView;
    public TextView endAddressView;
    public TextView cargoTypeView;
    public TextView cargoWeightView;
    public TextView cargoRemarkView;
    public TextView carTypeView;
    public TextView cargoLengthView;
    public TextView cargoPhoneView;
    public TextView driverNameView;
    public TextView licenseView;
    public TextView distanceView;
    public TextView orderIdView;
    public ImageView cargoImageView;
    public TextView robTimeView;
    public TextView recvTimeView;
    public TextView signTimeView;
    public TextView confirmTimeView;
    public Button touchDriverButton;
    public Button addCommentButton;
    public RelativeLayout driverLayout;
    public RelativeLayout distanceLayout;
    public ImageView statusView;
    private ImageView nameAuthView;
    private ImageView carAuthView;

    /**
     * Holds orderDetail, selectedItem and orderItems, which this screen both reads and replaces.
     * It is created in onCreate before any listener is bound, so no click or event handler can run
     * before it exists.
     */
    OrderManager orderPresenter;

    /**
     * Opens the detail of the order; the screen loads it by "order_id".
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }


    @Override
    public final void onEvent(String eventName, int result) {
        // A null name or any non-zero result is ignored, so a failed request leaves the screen
        // unchanged.
        if (eventName == null || result != 0) {
            return;
        }

        // Names are matched with endsWith, so only the trailing API path matters, and the first
        // matching branch wins.
        if (eventName.endsWith(ApiPaths.CLOSE_ORDER)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (eventName.endsWith(ApiPaths.FOLLOW_ORDER)) {
            // Protobuf messages are immutable, so the follow flag is changed by rebuilding
            // orderDetail and storing the new copy back in the manager.
            orderPresenter.orderDetail = orderPresenter.orderDetail.toBuilder().setIsFollow(true).build();
        } else if (eventName.endsWith(ApiPaths.UNFOLLOW_ORDER)) {
            orderPresenter.orderDetail = orderPresenter.orderDetail.toBuilder().setIsFollow(false).build();
        } else if (eventName.endsWith(ApiPaths.ORDER_INFO)) {
            // Guards the whole refresh: with no manager or no loaded orderDetail, nothing is
            // drawn.
            if (orderPresenter != null && orderPresenter.orderDetail != null) {
                // Each address line joins the free-text address and the POI address with one
                // space, so "A" and "B" show as "A B".
                startAddressView.setText(orderPresenter.orderDetail.getStartAddress() + " " + orderPresenter.orderDetail.getStartPoi().getAddress());
                endAddressView.setText(orderPresenter.orderDetail.getEndAddress() + " " + orderPresenter.orderDetail.getEndPoi().getAddress());
                cargoTypeView.setText(orderPresenter.orderDetail.getType());
                cargoWeightView.setText(orderPresenter.orderDetail.getWeightOrvolume());
                cargoRemarkView.setText(orderPresenter.orderDetail.getRemark().getRemark());
                carTypeView.setText(orderPresenter.orderDetail.getCarType());
                cargoLengthView.setText(orderPresenter.orderDetail.getCarLength());
                driverNameView.setText(orderPresenter.orderDetail.getDriverName());
                BurroLog.info("司机名字=" + orderPresenter.orderDetail.getDriverName());
                licenseView.setText(orderPresenter.orderDetail.getLicense());
                // An empty mileage hides the whole distance row, and nothing in this class makes
                // it visible again, so a later load that has mileage still leaves the row hidden.
                if (!TextUtils.isEmpty(orderPresenter.orderDetail.getMileage())) {
                    distanceView.setText(orderPresenter.orderDetail.getMileage());
                } else {
                    distanceLayout.setVisibility(View.GONE);
                }
                // A passed check makes the badge visible and gives it the active image. Any other
                // value only swaps in the disabled image and leaves visibility as the layout set
                // it; the vehicle badge below follows the same rule.
                if (orderPresenter.orderDetail.getNameAuth() == Common.Auth.Ok) {
                    nameAuthView.setVisibility(View.VISIBLE);
                    nameAuthView.setImageResource(R.drawable.label_shi);
                } else {
                    nameAuthView.setImageResource(R.drawable.label_shi_unable);
                }
                if (orderPresenter.orderDetail.getVehicleAuth() == Common.Auth.Ok) {
                    carAuthView.setVisibility(View.VISIBLE);
                    carAuthView.setImageResource(R.drawable.label_car);
                } else {
                    carAuthView.setImageResource(R.drawable.label_car_unable);
                }
                orderIdView.setText(orderPresenter.orderDetail.getOrderId());
                cargoPhoneView.setText(orderPresenter.orderDetail.getPhone());
                // The cargo thumbnail is loaded only when a URL is present; otherwise
                // cargoImageView keeps whatever image it already had.
                if (!TextUtils.isEmpty(orderPresenter.orderDetail.getGoodsSmallImg())) {
                    ImageDisplayHelper.displayDefaultImage(orderPresenter.orderDetail.getGoodsSmallImg(), cargoImageView);
                }
                // Status numbers 2 to 5 each pick a label image. Any other number keeps -1, and
                // that value is passed to setImageResource unchanged.
                int statusImageRes = -1;
                switch (orderPresenter.orderDetail.getStatus().getNumber()) {
                    case 2:
                        statusImageRes = R.drawable.label_takegoods;
                        break;
                    case 3:
                        statusImageRes = R.drawable.label_transform;
                        break;
                    case 4:
                        statusImageRes = R.drawable.label_delivery;
                        break;
                    case 5:
                        statusImageRes = R.drawable.label_signin;
                        break;
                    default:
                        break;
                }
                statusView.setImageResource(statusImageRes);
                String orderTrackTime;
                // Each track entry writes its time, formatted to the minute, into the view for its
                // status. Entries are read in list order, so when two share a status the later
                // time stays. Statuses with no view here are skipped.
                for (int i = 0; i < orderPresenter.orderDetail.getOrderTrackCount(); i++) {
                    Common.OrderTrack track = orderPresenter.orderDetail.getOrderTrack(i);
                    orderTrackTime = DateUtils.formatMinute(track.getOrderTrackTime());
                    if (track.getOrderStatus() == Common.OrderStatus.Not_Pickup) {
                        robTimeView.setText(orderTrackTime);
                    } else if (track.getOrderStatus() == Common.OrderStatus.Way_In_Deliver) {
                        recvTimeView.setText(orderTrackTime);
                    } else if (track.getOrderStatus() == Common.OrderStatus.Signed) {
                        confirmTimeView.setText(orderTrackTime);
                    } else if (track.getOrderStatus() == Common.OrderStatus.Arrive) {
                        signTimeView.setText(orderTrackTime);
                    }
                }

                // The action button follows the current status: Way_In_Deliver hides it, three
                // other statuses relabel it, and any other status leaves its label untouched.
                // onClick branches on the same statuses.
                if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Not_Pickup) {
                    addCommentButton.setText(getString(R.string.confirm_getCargo));
                } else if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Way_In_Deliver) {
                    addCommentButton.setVisibility(View.GONE);
                } else if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Signed) {
                    addCommentButton.setText(getString(R.string.add_comment));
                } else if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Arrive) {
                    addCommentButton.setText(getString(R.string.confirm_delivery));
                }

                // 如果是在运输中的订单 修改状态
                if (orderPresenter.selectedItem != null && orderPresenter.selectedItem.getOrderType() == Common.OrderType.wayInDeliver) {
                    // When the order was opened from an in-transit list entry, that entry is
                    // rebuilt with the freshly loaded status and put back at the same position in
                    // orderItems, so the manager's list shows the new status. For example, if the
                    // selected item is at index 2, orderItems[2] becomes the copy whose
                    // WayInOrderItem carries the new status.
                    OwnerResponse.WayInOrderItem wayInOrderItem = orderPresenter.selectedItem.getWayInOrders();
                    wayInOrderItem = wayInOrderItem.toBuilder().setStatus(orderPresenter.orderDetail.getStatus()).build();
                    int index = orderPresenter.orderItems.indexOf(orderPresenter.selectedItem);
                    orderPresenter.orderItems.set(index, orderPresenter.selectedItem.toBuilder().setWayInOrders(wayInOrderItem).build());
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one used to open CarDetailActivity from the driver row. An OK
        // result from that screen closes this one and calls MainActivity.startWithTab(activity, 1,
        // 0).
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            finish();
            MainActivity.startWithTab(activity, 1, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Built once per click and shared by every analytics call below. It stays null when the
        // order has not loaded, and that null is what reportEvent receives.
        String orderIdForDriver = null; //driverId + orderId
        if (orderPresenter.orderDetail != null) {
            orderIdForDriver = OrderIdUtil.combine(orderPresenter.orderDetail.getDriverId(), orderPresenter.orderDetail.getOrderId());
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.touch_driver:
                if (orderPresenter.orderDetail == null) {
                    return;
                }
                // Call analytics are reported only when this screen was started from
                // OrderFragment, and only for status numbers 2 to 5. The call itself is placed
                // either way.
                if (isStartedFrom(OrderFragment.class)) {
                    switch (orderPresenter.orderDetail.getStatus().getNumber()) {
                        case 2:
            /* 您的订单详情页-已揽货-正在取货路上，点击”司机打电话”功能按钮 */
                            reportEvent(OrderEvents.ConfirmedOrderEvents.PickingUpOrderEvents.PickingUpOrderDetailEvents.callDriver, null, orderIdForDriver);
                            break;
                        case 3:
            /* 您的订单详情页-运输中-正在送往目的地，点击”打电话”功能按钮 */
                            reportEvent(OrderEvents.ConfirmedOrderEvents.DeliveringOrderEvents.DeliveringOrderDetailEvents.callDriver, null, orderIdForDriver);
                            break;
                        case 4:
            /*您的订单详情页-已送达-等待签收，点击”司机打电话”功能按钮*/
                            reportEvent(OrderEvents.ConfirmedOrderEvents.ServedOrderEvents.ServedOrderDetailEvents.callDriver, null, orderIdForDriver);
                            break;
                        case 5:
            /*您的订单详情页-历史订单-已完成-可评价/可追加评价，点击”司机打电话”功能按钮 */
                            reportEvent(OrderEvents.HistoryOrderEvents.HistoryOrderDetailEvents.callDriver, null, orderIdForDriver);
                            break;
                        default:
                            break;
                    }
                }
                long userId = UserSession.getUserId(this);
                String homeTel = orderPresenter.orderDetail.getDriverPhone();
                String currentActivityName = getClass().getName();
                // A CallCarCallback2 holding the driver phone and the user id is registered with
                // ActivityStack under this activity's class name before the dialer is opened.
                ActivityStack.getInstance().register(this, currentActivityName, new CallCarCallback2(this, homeTel, currentActivityName, homeTel, userId));
                DialerUtils.dialNumber(this, homeTel);
                break;
            case R.id.layout_driver:
                // Opened for result with request code 3, which onActivityResult checks. The
                // analytics event below is reported even when no order is loaded.
                if (orderPresenter.orderDetail != null) {
                    long driverId = orderPresenter.orderDetail.getDriverId();
                    Intent driverDetailIntent = new Intent(activity, CarDetailActivity.class);
                    driverDetailIntent.putExtra("driver_id", driverId);
                    driverDetailIntent.putExtra("order_id", orderPresenter.orderDetail.getOrderId());
                    startActivityForResult(driverDetailIntent, 3);
                }
                //您的历史订单页-待评价或已评价订单-进入司机详情
                reportEvent(OrderEvents.HistoryOrderEvents.HistoryOrderDetailEvents.gotoDriverDetail, null, orderIdForDriver);
                break;
            case R.id.add_comment:
                if (orderPresenter.orderDetail == null) {
                    return;
                }
                if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Not_Pickup) {
            /*您的订单详情页-待取货-进行中,点击”确认取货”按钮*/
                    reportEvent(OrderEvents.ConfirmedOrderEvents.PickingUpOrderEvents.PickingUpOrderDetailEvents.confirmPickUp, null, orderIdForDriver);
                } else if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Signed) {
            /*您的订单详情页-历史订单-已完成-可评价/可追加评价,点击”评价”按钮*/
                    reportEvent(OrderEvents.HistoryOrderEvents.HistoryOrderDetailEvents.addComment, null, orderIdForDriver);
                } else if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Arrive) {
            /*您的订单详情页-已送达-等待签收,点击”确认签收”按钮*/
                    reportEvent(OrderEvents.ConfirmedOrderEvents.ServedOrderEvents.ServedOrderDetailEvents.signConfirmation, null, orderIdForDriver);
                }
                // A Signed order opens the evaluation screen for this order id. Every other status
                // is handed to followOrder with the current status and order id; for
                // Way_In_Deliver the button has already been hidden by the refresh in onEvent.
                if (orderPresenter.orderDetail != null) {
                    if (orderPresenter.orderDetail.getStatus() == Common.OrderStatus.Signed) {
                        Intent intent = new Intent(OrderDetailActivity.this, OrderEvaluateActivity.class);
                        intent.putExtra("order_id", orderPresenter.orderDetail.getOrderId());
                        startActivity(intent);
                    } else {
                        orderPresenter.followOrder(orderPresenter.orderDetail.getStatus(), orderPresenter.orderDetail.getOrderId());
                    }
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderPresenter = new OrderManager(activity);
        // Registered before loadOrderInfo is called below, so the ORDER_INFO result reaches this
        // screen.
        orderPresenter.addListener(this);

        driverLayout = (RelativeLayout) findViewById(R.id.layout_driver);
        distanceLayout = (RelativeLayout) findViewById(R.id.order_distance_layout);
        statusView = (ImageView) findViewById(R.id.status);
        startAddressView = (TextView) findViewById(R.id.start_address);
        endAddressView = (TextView) findViewById(R.id.end_address);
        cargoTypeView = (TextView) findViewById(R.id.cargo_type);
        cargoWeightView = (TextView) findViewById(R.id.cargo_weight);
        cargoRemarkView = (TextView) findViewById(R.id.cargo_remark);
        carTypeView = (TextView) findViewById(R.id.car_typ);
        cargoLengthView = (TextView) findViewById(R.id.cargo_len);
        cargoPhoneView = (TextView) findViewById(R.id.cargo_phone);
        driverNameView = (TextView) findViewById(R.id.label_car_name);
        licenseView = (TextView) findViewById(R.id.licence);
        distanceView = (TextView) findViewById(R.id.distance_tv);
        nameAuthView = (ImageView) findViewById(R.id.name_auth_iv);
        carAuthView = (ImageView) findViewById(R.id.car_auth_iv);
        orderIdView = (TextView) findViewById(R.id.order_id);
        cargoImageView = (ImageView) findViewById(R.id.cargo_img);
        robTimeView = (TextView) findViewById(R.id.rob_time);
        recvTimeView = (TextView) findViewById(R.id.recv_time);
        signTimeView = (TextView) findViewById(R.id.sign_time);
        confirmTimeView = (TextView) findViewById(R.id.confirm_time);
        touchDriverButton = (Button) findViewById(R.id.touch_driver);
        addCommentButton = (Button) findViewById(R.id.add_comment);

        findViewById(R.id.btn_back).setOnClickListener(this);
        touchDriverButton.setOnClickListener(this);
        addCommentButton.setOnClickListener(this);
        driverLayout.setOnClickListener(this);

        // Without a non-empty "order_id" extra, this screen requests no load, and the views stay
        // as the layout defines them.
        String orderId = getIntent().getStringExtra("order_id");
        if (!TextUtils.isEmpty(orderId)) {
            orderPresenter.loadOrderInfo(orderId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this screen from the manager so it stops receiving manager events once
        // destroyed.
        orderPresenter.removeListener(this);
    }

}
