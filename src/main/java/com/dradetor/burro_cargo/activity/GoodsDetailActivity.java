/*
 * Shows one cargo order, loaded by the id in the "order_id" extra, and lets the owner delete it,
 * push it to more drivers, or open the list of drivers who grabbed it. onCreate creates an
 * OrderManager, registers this activity as its listener and asks it to load the order. Results
 * come back through onEvent, which only acts on eventCode 0 and picks a branch by the API path the
 * tag ends with. The order data lives in the manager's orderDetail, selectedItem and orderItems,
 * which this activity reads and partly writes back, and onDestroy unregisters and clears
 * orderDetail.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.analytics.events.OrderEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DateUtils;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.OwnerResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 货源详情.
 */
public class GoodsDetailActivity extends BaseActivity implements
        View.OnClickListener, EventListener {

    /**
     * Looked up once in onCreate and filled only when an ORDER_DETAIL event arrives; until then
     * they show the layout's defaults.
     */
    private TextView startAddressView, endAddressView, cargoTimeView,
            cargoDescView, cargoCarView, cargoPhoneView, cargoRemarkView,
            driverNumView, leftTimeView;
    private TextView distanceView;
    private ImageView cargoPicView;

    /**
     * Holds the loaded orderDetail, the list entry the user came from (selectedItem) and the list
     * itself (orderItems); every handler below reads order data from here rather than keeping its
     * own copy.
     */
    OrderManager presenter;

    private Button notifyMoreButton;
    /**
     * Hidden in the ORDER_DETAIL branch when the order has no mileage.
     */
    public RelativeLayout orderDistanceLayout;

    /**
     * A null tag or any eventCode other than 0 is ignored, so failed requests change nothing on
     * screen.
     */
    @Override
    public final void onEvent(String tag, int eventCode) {
        if (tag != null && eventCode == 0) {
            if (tag.endsWith(ApiPaths.PUSH_DRIVER)) {// 推送司机
            } else if (tag.endsWith(ApiPaths.DELETE_ORDER)) {// 删除未接单订单
                // The order is taken out of the manager's data before finishing, and RESULT_OK
                // tells the opening screen that the order is gone.
                presenter.removeOrder(presenter.orderDetail.getOrderId());
                setResult(RESULT_OK);
                finish();
            } else if (tag.endsWith(ApiPaths.ROB_ORDER_LIST)) {// 被抢订单
                Intent intent = new Intent(this, RobOrderListActivity.class);
                intent.putExtra("order_id",
                        getIntent().getStringExtra("order_id"));
                // The remaining time comes from the selected list item when there is one,
                // otherwise from the loaded detail; if both are null, "left_time" is sent as null.
                String leftTime = null;
                if (presenter.selectedItem != null) {
                    leftTime = DateUtils.formatDuration(presenter.selectedItem
                            .getNotOrders().getDeadTime());
                } else if (presenter.orderDetail != null) {
                    leftTime = DateUtils.formatDuration(presenter.orderDetail
                            .getDeadTime());
                }
                intent.putExtra("left_time", leftTime);
                startActivity(intent);
            } else if (tag.endsWith(ApiPaths.ORDER_DETAIL)) {
                // Both null checks guard against an event that arrives before a detail has been
                // parsed.
                if (presenter != null && presenter.orderDetail != null) {
                    startAddressView.setText(presenter.orderDetail.getStartAddress() + " "
                            + presenter.orderDetail.getStartPoi().getAddress());
                    BurroLog.info("出发详细地址为"+presenter.orderDetail.getStartPoi().getAddress());
                    endAddressView.setText(presenter.orderDetail.getEndAddress() + " "
                            + presenter.orderDetail.getEndPoi().getAddress());
                    BurroLog.info("到达详细地址为"+presenter.orderDetail.getEndPoi().getAddress());

                    // An empty or null mileage hides the whole distance row instead of leaving an
                    // empty value.
                    if (!TextUtils.isEmpty(presenter.orderDetail.getMileage())) {
                        distanceView.setText(presenter.orderDetail.getMileage());
                    }
                    else{
                        orderDistanceLayout.setVisibility(View.GONE);
                    }
                    // sendTime is read as milliseconds since the epoch and shown as year-month-day
                    // only, in the device's default time zone.
                    long sendTime = presenter.orderDetail.getSendTime();
                    Date date = new Date(sendTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf.format(date);

                    cargoTimeView.setText(time);
                    // The type and the weight or volume are joined by one space into a single
                    // line, and car type and car length are joined the same way below.
                    String cargoDesc = presenter.orderDetail.getType() + " " + presenter.orderDetail.getWeightOrvolume();
                    cargoDescView.setText(cargoDesc);
                    String carDesc = presenter.orderDetail.getCarType() + " " + presenter.orderDetail.getCarLength();
                    cargoCarView.setText(carDesc);
                    cargoPhoneView.setText(presenter.orderDetail.getPhone());
                    cargoRemarkView.setText(presenter.orderDetail.getRemark().getRemark());

                    // A driver count above zero relabels the button to choosing a driver; onClick
                    // checks the same count, so the label and the action taken on click stay in
                    // step.
                    if (presenter.orderDetail.getRobDriverNum() > 0) {// 已有司机抢单
                        notifyMoreButton.setText(R.string.chose_driver);
                        driverNumView
                                .setText(getString(R.string.driver_rober_order,
                                        presenter.orderDetail.getRobDriverNum()));

                        leftTimeView.setText(getResources().getString(
                                R.string.order_left_time)
                                + DateUtils.formatDuration(presenter.orderDetail
                                .getDeadTime()));

                        // Protobuf messages are immutable, so the selected item is rebuilt with
                        // the fresh driver count and put back at its own index; indexOf compares
                        // by value, and -1 (no equal entry) leaves the list unchanged.
                        if (presenter.selectedItem != null) {
                            OwnerResponse.NotConfirmItem item = presenter.selectedItem
                                    .getNotOrders()
                                    .toBuilder()
                                    .setDriverNum(
                                            presenter.orderDetail
                                                    .getRobDriverNum()).build();
                            int selectedIndex = presenter.orderItems
                                    .indexOf(presenter.selectedItem);
                            if (selectedIndex != -1) {
                                presenter.orderItems.set(selectedIndex,
                                        presenter.selectedItem.toBuilder().setNotOrders(item).build());
                            }
                        }
                    } else {
                        notifyMoreButton.setText(R.string.notify_more_driver);
                        driverNumView
                                .setText(getString(R.string.notify_driver_num,
                                        presenter.orderDetail.getPushDriverNum()));

                        leftTimeView.setText(getResources().getString(
                                R.string.order_left_time)
                                + DateUtils.formatDuration(presenter.orderDetail
                                .getDeadTime()));
                    }

                    // The picture is loaded only when a small image URL is present; otherwise the
                    // view keeps its layout image.
                    if (!TextUtils.isEmpty(presenter.orderDetail.getGoodsSmallImg())) {
                        ImageDisplayHelper.displayDefaultImage(
                                presenter.orderDetail.getGoodsSmallImg(),
                                cargoPicView);
                    }
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the request code used when the driver list is opened from the notify_more button;
        // an OK result there is passed on to this screen's caller as result 23, without closing
        // this screen.
        if (resultCode == RESULT_OK && requestCode == 9) {
            setResult(23);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.delete:// 取消订单
                // Only shows the confirmation; what happens on confirm is left to
                // GoodsDetailConfirmListener, which is given this activity.
                CommonDialog dialog = new CommonDialog(activity)
                        .setContent(activity.getString(R.string.tip_hint),
                                activity.getString(R.string.tip_confrim_to_del_order),
                                activity.getString(R.string.cancel),
                                activity.getString(R.string.confirm));
                dialog.listener = new GoodsDetailConfirmListener(this);
                dialog.dialog.show();
                break;

            case R.id.notify_more:
                // Before the detail has loaded, orderDetail is null and the click only shows a
                // parse error toast.
                if (presenter != null && presenter.orderDetail != null) {
                    if (presenter.orderDetail.getRobDriverNum() > 0) {
                        BurroApplication.getInstance2().reporter.onAction(OrderEvents.UnconfirmedOrderEvents.HasDriverEvents.UnconfirmedOrderDetailEvents.gotoChooseDriver);
                        // 查看司机列表
                        String orderId = presenter.orderDetail.getOrderId();
                        Intent intent = new Intent(this, RobOrderListActivity.class);
                        intent.putExtra("order_id", orderId);
                        String leftTime = null;
                        if (presenter.selectedItem != null) {
                            leftTime = DateUtils.formatDuration(presenter.selectedItem.getNotOrders().getDeadTime());
                        } else if (presenter.orderDetail != null) {
                            leftTime = DateUtils.formatDuration(presenter.orderDetail.getDeadTime());
                        }
                        intent.putExtra("left_time", leftTime);
                        // Started for a result with request code 9 so onActivityResult can react
                        // when the driver list closes with RESULT_OK.
                        startActivityForResult(intent, 9);
                    } else {
                        BurroApplication.getInstance2().reporter.onAction(OrderEvents.UnconfirmedOrderEvents.NoDriverEvents.NoDriverOrderDetailEvents.notifyMore);
                        // 推送司机
                        String orderId = presenter.orderDetail.getOrderId();
                        presenter.pushDriver(orderId);
                    }
                } else {
                    ToastUtil.showToast(activity, R.string.parse_error, Toast.LENGTH_SHORT);
                    ToastUtil.toast.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        // The listener is added before loadOrderDetail is called, so this activity is already
        // registered when the load reports back.
        presenter = new OrderManager(activity);
        presenter.addListener((EventListener) this);

        startAddressView = (TextView) findViewById(R.id.start_address);
        endAddressView = (TextView) findViewById(R.id.end_address);
        distanceView = (TextView) findViewById(R.id.distance_tv);
        orderDistanceLayout = (RelativeLayout) findViewById(R.id.order_distance_layout);
        cargoTimeView = (TextView) findViewById(R.id.cargo_time);
        cargoDescView = (TextView) findViewById(R.id.cargo_desc);
        cargoCarView = (TextView) findViewById(R.id.cargo_car);
        cargoPhoneView = (TextView) findViewById(R.id.cargo_phone);
        cargoRemarkView = (TextView) findViewById(R.id.cargo_remark);
        driverNumView = (TextView) findViewById(R.id.info1);
        leftTimeView = (TextView) findViewById(R.id.info2);
        notifyMoreButton = (Button) findViewById(R.id.notify_more);
        cargoPicView = (ImageView) findViewById(R.id.cargo_pic);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.notify_more).setOnClickListener(this);
        notifyMoreButton.setOnClickListener(this);

        // Without an "order_id" extra nothing is loaded, the views keep their defaults and
        // notify_more falls into the toast branch.
        String orderId = getIntent().getStringExtra("order_id");
        if (!TextUtils.isEmpty(orderId)) {
            presenter.loadOrderDetail(orderId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener takes this destroyed activity out of the manager's listeners, and
        // orderDetail is reset to null.
        presenter.removeListener(this);
        presenter.orderDetail = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Gives the manager this activity as its context again each time the screen comes back
            // to the foreground.
            presenter.setContext(this);
        }
    }

}
