/*
 * Shows the details of one freight order fetched by id and lets its owner act on it. onCreateView
 * binds the views, reads orderId from the arguments and calls loadOrderDetail. That load's success
 * callback stores the response in orderInfo and passes it to showOrderDetail, which fills the text
 * fields, marks the progress steps and picks which buttons are visible. Pull-to-refresh, OK
 * results for two request codes, and the EventBus string "on_confirm_broker" all lead back to
 * loadOrderDetail. Click handlers read the stored orderInfo, so order actions do nothing until a
 * load has succeeded, and a confirmed cancel ends the host activity.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.AddCargo2Activity;
import com.dradetor.burro_cargo.activity.RobedBrokerListActivity;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.OrderShareRsp;
import com.dradetor.burro_cargo.helper.OrderDetailHelper;
import com.dradetor.burro_cargo.view.OrderCancelDialog;
import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.activity.UploadSignImgActivity;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.StepViewHelper;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.share.ShareHelper;
import com.external.maxwin.view.XScrollView;

import de.greenrobot.event.EventBus;

public class OrderRequestPriceDetailFragment extends BaseDialFragment implements XScrollView
        .IXScrollViewListener {
    /**
     * Passed to RobedBrokerListActivity.start from onClick; an OK result with this code reloads
     * the order in onActivityResult.
     */
    private static final int REQUEST_ROB_BROKER_LIST = 3007;
    /**
     * An OK result arriving with this request code also reloads the order detail.
     */
    private static final int REQUEST_REFRESH_ORDER = 3008;
    private static final int REQUEST_CODE_EXTRA = 3009;
    private View mainLayout;
    private TitleBarView titleBar;
    /**
     * Recomputed by showOrderDetail on each load; when true it overrides the status branches by
     * hiding the whole button bar and switching the title.
     */
    private boolean readOnly;
    private XScrollView scrollView;
    private OrderDetailHelper presenter;
    private OrderCancelDialog actionDialog;
    /**
     * Last successful order response, or null until the first load succeeds; onClick checks each
     * level of it for null for this reason.
     */
    private OrderInfoRsp orderInfo;
    /**
     * Holds the cancel, add-cargo and new-order buttons; hiding it removes all three at once.
     */
    private View buttonBar;
    private View rootView;
    private Button cancelOrderButton;
    private Button addCargoButton;
    private Button makeNewOrderButton;
    /**
     * Read from the fragment arguments in onCreateView and reused by reload, pull-to-refresh,
     * activity results and EventBus reloads.
     */
    private String orderId;


    /**
     * Stores the id and the flag under "orderId" and "is_show_titleBar", the keys onCreateView
     * reads back; passing false hides the title bar.
     */
    public static OrderRequestPriceDetailFragment newInstance(String orderId, boolean isShowTitleBar) {
        OrderRequestPriceDetailFragment fragment = new OrderRequestPriceDetailFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putBoolean("is_show_titleBar", isShowTitleBar);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Passes shareReqUrl and content in two argument positions each, plus an empty string and the
     * loaded order, so orderInfo must already hold order data when this runs.
     */
    private void share(Activity activity, OrderShareRsp shareRsp) {
        ShareHelper.share(activity, shareRsp.data.shareReqUrl, shareRsp.data.content,
                shareRsp.data.title, shareRsp.data.content, shareRsp.data.shareReqUrl, "", orderInfo.data.order);
    }

    /**
     * Sets only the id; the title bar stays visible because onCreateView reads the missing flag
     * with a default of true.
     */
    public static OrderRequestPriceDetailFragment newInstance(String orderId) {
        OrderRequestPriceDetailFragment fragment = new OrderRequestPriceDetailFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Requests share data for the given id; the shown callback opens the share UI only when the
     * response passes isResultOK and carries data.
     */
    private void loadShareInfo(String shareReqId) {
        OrderApi.requestOrderShare(hostContext, shareReqId, new ResponseCallback(hostContext, true) {
            @Override
            protected void onSuccess(String content, BaseResponse response) {
                handleShareInfo(content, (OrderShareRsp) response);
            }

            // Runs the base onSuccess before inspecting the response, so the superclass's handling
            // happens whether or not the result is OK.
            protected void handleShareInfo(String content, OrderShareRsp rsp) {
                super.onSuccess(content, rsp);


                Logger.debug("*********** share json = " + content);
                if (isResultOK(rsp)) {
                    if (rsp != null && rsp.data != null) {
                        share(getActivity(), rsp);
                    }
                }
            }
        });

    }

    /**
     * Does nothing when orderId is null or empty, so a fragment built without an id never issues a
     * request.
     */
    public void reload() {
        if (!TextUtils.isEmpty(this.orderId)) {
            loadOrderDetail(orderId);
        }
    }

    @Override
    public void onRefresh(int id) {
        reload();
    }


    /**
     * Chooses the dialog variant: an order still Not_Pickup that is paid now or by month gets the
     * constructor with the extra true flag, any other order gets the default one. Both listeners
     * behave alike: dismiss closes the dialog, confirm forwards the order id, chosen reason and
     * remark to cancelOrder. A null order shows nothing.
     */
    void showCancelDialog(final Order order) {
        if (order != null) {
            if (order.status == OrderStatus.Not_Pickup.getValue() && (order.payTypeValue == Order.ORDER_PAY_TYPE_NOW ||
                    order.payTypeValue == Order.ORDER_PAY_TYPE_BY_MONTH)) {
                actionDialog = new OrderCancelDialog(hostContext, true);
                actionDialog.setCancelListener(new OrderCancelDialog.CancelListener() {
                    @Override
                    public void onDismiss() {
                        actionDialog.dismissDialog();
                    }

                    @Override
                    public void onConfirm(int payTypeReason, String remark) {
                        String orderId = order.orderId;
                        cancelOrder(orderId, payTypeReason, remark);
                    }
                });
            } else {
                actionDialog = new OrderCancelDialog(hostContext);
                actionDialog.setCancelListener(new OrderCancelDialog.CancelListener() {
                    @Override
                    public void onDismiss() {
                        actionDialog.dismissDialog();
                    }

                    @Override
                    public void onConfirm(int payTypeReason, String remark) {
                        String orderId = order.orderId;
                        cancelOrder(orderId, payTypeReason, remark);
                    }
                });
            }
            // The dialog is kept in actionDialog so the listener's onDismiss can close the same
            // instance.
            actionDialog.showDialog();
        }
    }


    /**
     * Status and the step times come from the orderInfo parameter, while most text fields come
     * from the field this.orderInfo; the load callback assigns the field before calling, so both
     * are the same object there. Requires the views bound in onCreateView, and does nothing when
     * data or order is null.
     */
    public void showOrderDetail(OrderInfoRsp orderInfo) {

        if (orderInfo.data != null && orderInfo.data.order != null) {
            // readOnly is only recalculated when ownerInfo is present; otherwise it keeps its
            // previous value, which starts as false.
            if (orderInfo.data.ownerInfo != null) {
                // 非发单人且订单不可编辑时为只读
                readOnly = AppContext.getInstance().userInfo.getUserId(hostContext) != orderInfo
                        .data.ownerInfo.ownerId;
                if (readOnly) {
                    readOnly = !orderInfo.data.order.editable;
                }
            }
            // 18dp converted to pixels for the left margin of completed step icons in the
            // Not_Confirm branch, e.g. 36px at a density of 2.0.
            int baseLeft = DensityUtils.dip2px(hostContext, 18.0F);

            // A zero timestamp means that step has not happened, so its time label keeps the
            // layout's text.
            if (orderInfo.data.order.createTime != 0) {
                ((TextView) mainLayout.findViewById(R.id.tv_order_status_1_time)).setText(DateUtils.formatDateTimeFull(orderInfo.data.order.createTime));
            }
            if (orderInfo.data.order.checkTime != 0) {
                ((TextView) mainLayout.findViewById(R.id.tv_order_status_2_time)).setText(DateUtils.formatDateTimeFull(orderInfo.data.order.checkTime));
            }
            if (orderInfo.data.order.brokerBidTime != 0) {
                ((TextView) mainLayout.findViewById(R.id.tv_order_status_3_time)).setText(DateUtils.formatDateTimeFull(orderInfo.data.order.brokerBidTime));
            }
            if (orderInfo.data.order.ownerConfirmOfferTime != 0) {
                ((TextView) mainLayout.findViewById(R.id.tv_order_status_4_time)).setText(DateUtils.formatDateTimeFull(orderInfo.data.order.ownerConfirmOfferTime));
            }
            if (orderInfo.data.order.driverOfferTime != 0) {
                ((TextView) mainLayout.findViewById(R.id.tv_order_status_5_time)).setText(DateUtils.formatDateTimeFull(orderInfo.data.order.driverOfferTime));

            }

            // Each address or phone row is made visible only when its value is non-empty;
            // otherwise it keeps its layout visibility.
            if (!TextUtils.isEmpty(orderInfo.data.order.detailStartAddress)) {
                mainLayout.findViewById(R.id.tv_order_status_7_load_place_info).setVisibility(View.VISIBLE);
                ((TextView) mainLayout.findViewById(R.id.tv_load_cargo)).setText(orderInfo.data.order.detailStartAddress);
            }
            if (!TextUtils.isEmpty(orderInfo.data.order.startContactPhone)) {
                mainLayout.findViewById(R.id.tv_order_status_7_phone_info).setVisibility(View.VISIBLE);
                TextView txvLoadPlacePhone = (TextView) mainLayout.findViewById(R.id.tv_load_cargo_phone);
                txvLoadPlacePhone.setText(orderInfo.data.order.startContactPhone);
                // The phone labels route to onClick, whose matching case dials the text currently
                // shown.
                txvLoadPlacePhone.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(orderInfo.data.order.detailEndAddress)) {
                mainLayout.findViewById(R.id.tv_order_status_8_unload_place_info).setVisibility(View.VISIBLE);
                ((TextView) mainLayout.findViewById(R.id.tv_unload_cargo)).setText(orderInfo.data.order.detailEndAddress);
            }
            if (!TextUtils.isEmpty(orderInfo.data.order.endContactPhone)) {
                mainLayout.findViewById(R.id.tv_order_status_8_phone_info).setVisibility(View.VISIBLE);
                TextView txvUnLoadPlacePhone = (TextView) mainLayout.findViewById(R.id.tv_unload_cargo_phone);
                txvUnLoadPlacePhone.setText(orderInfo.data.order.endContactPhone);
                txvUnLoadPlacePhone.setOnClickListener(this);
            }


            // For a cancelled order with orderCancel data, status is replaced by
            // orderCancel.orderStatus, so the branches below pick steps from that value while the
            // raw order status still gates the cancel button.
            int status = orderInfo.data.order.status;
            if (orderInfo.data.order.status == OrderStatus.Canceled.getValue() && orderInfo.data.orderCancel != null) {
                status = orderInfo.data.orderCancel.orderStatus;
            }

            // Takes effect only for an order that is not cancelled and not read-only. Verifying
            // shows the cancel button with its right margin zeroed and highlights step 2 at index
            // 0; VerifyFailed hides the whole button bar.
            if (status == OrderStatus.Verifying.getValue() || status == OrderStatus.VerifyFailed.getValue()) {
                if (orderInfo.data.order.status != OrderStatus.Canceled.getValue()) {
                    if (!readOnly) {
                        if (status == OrderStatus.Verifying.getValue()) {
                            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) cancelOrderButton.getLayoutParams();
                            params.rightMargin=0;
                            cancelOrderButton.setLayoutParams(params);
                            cancelOrderButton.setVisibility(View.VISIBLE);
                            View[] steps = new View[]{
                                    rootView.findViewById(R.id.order_status_2)
                            };
                            StepViewHelper.highlightSteps(mainLayout, steps, 0);
                        } else {
                            buttonBar.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (status == OrderStatus.Not_Confirm.getValue()) {
                // Each step already reached colours the line leading to it, swaps its icon to the
                // OK drawable, shifts it by baseLeft and reveals its tip text.
                if (orderInfo.data.order.checkTime != 0) {
                    mainLayout.findViewById(R.id.order_status_1_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
                    View statusView = mainLayout.findViewById(R.id.order_status_2);
                    statusView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
                    layoutParams.leftMargin = baseLeft;
                    statusView.setLayoutParams(layoutParams);
                    mainLayout.findViewById(R.id.tv_check_sccess_tip).setVisibility(View.VISIBLE);
                }
                if (orderInfo.data.order.brokerBidTime != 0) {
                    mainLayout.findViewById(R.id.order_status_2_line).setBackgroundColor(ContextCompat.getColor(hostContext, R.color.red_f75b47));
                    View statusView = mainLayout.findViewById(R.id.order_status_3);
                    statusView.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
                    layoutParams.leftMargin = baseLeft;
                    statusView.setLayoutParams(layoutParams);
                    mainLayout.findViewById(R.id.tv_broker_offer_price_tip).setVisibility(View.VISIBLE);
                }

                // The index passed is that of the last view in the array: with a broker bid, steps
                // 2 to 4 at index 2; with only checkTime set and brokerBidTime zero, steps 2 and 3
                // at index 1; with neither, nothing is highlighted.
                if (orderInfo.data.order.brokerBidTime != 0) {
                    View[] steps = new View[]{
                            rootView.findViewById(R.id.order_status_2),
                            rootView.findViewById(R.id.order_status_3),
                            rootView.findViewById(R.id.order_status_4)
                    };
                    StepViewHelper.highlightSteps(mainLayout, steps, 2);
                } else if (orderInfo.data.order.checkTime != 0) {
                    View[] steps = new View[]{
                            rootView.findViewById(R.id.order_status_2),
                            rootView.findViewById(R.id.order_status_3)
                    };
                    StepViewHelper.highlightSteps(mainLayout, steps, 1);
                }

                // The cancel button needs both a non-cancelled order and an owner view, while
                // add-cargo and new-order only need readOnly to be false.
                if (orderInfo.data.order.status != OrderStatus.Canceled.getValue()) {
                    if (!readOnly) {
                        cancelOrderButton.setVisibility(View.VISIBLE);
                    }
                }

                if (!readOnly) {
                    addCargoButton.setVisibility(View.VISIBLE);
                    makeNewOrderButton.setVisibility(View.VISIBLE);
                }

            }
            // Applied after the status branches so read-only always ends with the bar hidden and
            // the plain order-detail title, whatever a branch made visible.
            if (readOnly) {
                titleBar.setTitle(R.string.order_detail);
                buttonBar.setVisibility(View.GONE);
            }

            TextView orderNumView = (TextView) mainLayout.findViewById(R.id.tv_order_num);
            if (!TextUtils.isEmpty(this.orderInfo.data.order.orderId)) {
                orderNumView.setText(getString(R.string.order_num_format, this.orderInfo.data.order
                        .orderId));
            }
            // Joins goodsName, weight and volume with commas, skipping empty parts: goodsName
            // "Steel", empty weight and volume "12" give "Steel,12"; all empty gives "".
            String cargoInfo = "";
            TextView cargoInfoView = (TextView) mainLayout.findViewById(R.id.tv_cargo_info);
            if (!TextUtils.isEmpty(this.orderInfo.data.order.goodsName)) {
                cargoInfo = this.orderInfo.data.order.goodsName;
            }
            if (!TextUtils.isEmpty(this.orderInfo.data.order.weight)) {
                if (TextUtils.isEmpty(cargoInfo)) {
                    cargoInfo = this.orderInfo.data.order.weight;
                } else {
                    cargoInfo += "," + this.orderInfo.data.order.weight;
                }
            }
            if (!TextUtils.isEmpty(this.orderInfo.data.order.volume)) {
                if (TextUtils.isEmpty(cargoInfo)) {
                    cargoInfo = this.orderInfo.data.order.volume;
                } else {
                    cargoInfo += "," + this.orderInfo.data.order.volume;
                }
            }
            cargoInfoView.setText(cargoInfo);

            TextView expectCarTypeView = (TextView) mainLayout.findViewById(R.id.tv_required_car_type);
            expectCarTypeView.setText(this.orderInfo.data.order.expectCarType);

            TextView useCarTypeView = (TextView) mainLayout.findViewById(R.id.tv_use_car_type);
            useCarTypeView.setText(this.orderInfo.data.order.useCarType);

            TextView expectCarLengthView = (TextView) mainLayout.findViewById(R.id
                    .tv_required_car_length);
            expectCarLengthView.setText(this.orderInfo.data.order.expectCarLength);


            // Existing labels are removed first so a reload does not append a second set of tags.
            CellLayout orderCellView = (CellLayout) mainLayout.findViewById(R.id.cell_layout);
            LayoutInflater inflater = LayoutInflater.from(hostContext);
            orderCellView.removeAllViews();
            if (this.orderInfo.data.order.remarkTagArr != null && !this.orderInfo.data.order.remarkTagArr.isEmpty()) {
                // The first tag entry is split on single spaces into one label per piece, and
                // every later entry becomes one label unsplit, so ["a b", "c"] yields labels a, b
                // and c.
                String[] labelArr = this.orderInfo.data.order.remarkTagArr.get(0).split(" ");
                TextView v;
                int count = labelArr.length;
                for (int i = 0; i < count; i++) {
                    v = (TextView) inflater.inflate(R.layout.item_order_label, null);
                    v.setText(labelArr[i]);
                    orderCellView.addView(v);
                }
                int l = this.orderInfo.data.order.remarkTagArr.size();
                for (int j = 1; j < l; j++) {
                    v = (TextView) inflater.inflate(R.layout.item_order_label, null);
                    v.setText(this.orderInfo.data.order.remarkTagArr.get(j));
                    orderCellView.addView(v);
                }
                TextView remarkView = (TextView) mainLayout.findViewById(R.id.remark);
                remarkView.setText(this.orderInfo.data.order.remark);
            } else {
                // With no tags the label area is hidden and an empty remark falls back to the
                // R.string.empty text.
                orderCellView.setVisibility(View.GONE);
                TextView remarkView = (TextView) mainLayout.findViewById(R.id.remark);
                if (TextUtils.isEmpty(this.orderInfo.data.order.remark)) {
                    remarkView.setText(R.string.empty);
                } else {
                    remarkView.setText(this.orderInfo.data.order.remark);
                }
            }

            TextView loadTimeView = (TextView) mainLayout.findViewById(R.id.tv_load_cargo_date);
            // With only sendTime the formatted start is shown. With an end time, the formatted end
            // is split on a space; if it reads "D T2" and the start begins with "D", the label is
            // start + "-" + T2, otherwise the next-day string is inserted before T2. If the split
            // gives a single piece, or sendTime is zero, the label is left unchanged.
            if (this.orderInfo.data.order.sendTime != 0) {
                String time1 = DateUtils.formatDateTime(this.orderInfo.data.order.sendTime);
                if (this.orderInfo.data.order.sendEndTime != 0) {
                    String time2 = DateUtils.formatDateTime(this.orderInfo.data.order.sendEndTime);
                    String[] pickupTimes = time2.split(" ");
                    if (pickupTimes.length > 1) {
                        if (time1.startsWith(pickupTimes[0])) {
                            loadTimeView.setText(time1 + "-" + pickupTimes[1]);
                        } else {
                            loadTimeView.setText(time1 + "-" + getString(R.string.the_day_after_that_day) + pickupTimes[1]);
                        }
                    }
                } else {
                    loadTimeView.setText(time1);
                }
            }

            TextView txvLoadLocation = (TextView) mainLayout.findViewById(R.id.tv_load_cargo_address);
            txvLoadLocation.setText(orderInfo.data.order.detailStartAddress);

            TextView txvLoadLocation1 = (TextView) mainLayout.findViewById(R.id.tv_unload_cargo_address);
            txvLoadLocation1.setText(orderInfo.data.order.detailEndAddress);


            ((TextView) mainLayout.findViewById(R.id.order_pay_type)).setText(orderInfo.data.order.payType);
            ((TextView) mainLayout.findViewById(R.id.order_pay_invoice)).setText(orderInfo.data.order.openInvoice);
            ((TextView) mainLayout.findViewById(R.id.order_pay_back_ticket)).setText(orderInfo.data.order.openReceipt);

            // An empty deal remark hides both the value and its label instead of showing blank
            // text.
            if (!TextUtils.isEmpty(orderInfo.data.order.dealRemark)) {
                ((TextView) mainLayout.findViewById(R.id.tv_deal_remark)).setText(this.orderInfo.data.order.dealRemark);
            } else {
                mainLayout.findViewById(R.id.tv_deal_remark).setVisibility(View.GONE);
                mainLayout.findViewById(R.id.label_deal_remark).setVisibility(View.GONE);
            }


        }
    }

    /**
     * A null id issues no request. The success callback replaces orderInfo only for an OK result,
     * so a failed load keeps the previous data on screen; onRetry repeats the request with the
     * same id, and onFinish stops the scroll view's refresh indicator.
     */
    public void loadOrderDetail(final String orderId) {
        if (orderId != null) {
            ApiClient2.getOrderInfo(this.hostContext, orderId,
                    new LoadingCallback(this.hostContext, false, this.mainLayout) {
                        @Override
                        protected void onSuccess(String resultJson, BaseResponse rsp) {
                            handleOrderInfo(resultJson, (OrderInfoRsp) rsp);
                        }

                        protected void handleOrderInfo(String resultJson, OrderInfoRsp rsp) {
                            // The base onSuccess runs before the result check, as in the other
                            // callbacks here.
                            super.onSuccess(resultJson, rsp);
                            if (isResultOK(rsp)) {
                                orderInfo = rsp;
                                showOrderDetail(orderInfo);
                            }
                        }

                        @Override
                        protected void onRetry() {
                            loadOrderDetail(orderId);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            scrollView.stopRefresh();
                        }
                    });
        }

    }

    /**
     * On an OK response it sets RESULT_OK, posts "not.confirm.order.refresh" on the default
     * EventBus for other subscribers and finishes the host activity; getActivity() must still
     * return the activity when the response arrives.
     */
    public void cancelOrder(String orderId, int reasonValue, String remark) {
        OrderApi.cancelOrder(hostContext, orderId, reasonValue, remark, new
                ResponseCallback<BaseResponse>(hostContext, true) {
                    @Override
                    protected void onSuccess(String result, BaseResponse response) {
                        super.onSuccess(result, response);
                        if (isResultOK(response)) {
                            getActivity().setResult(Activity.RESULT_OK);
                            EventBus.getDefault().post("not.confirm.order.refresh");
                            getActivity().finish();
                        }
                    }
                });
    }


    /**
     * Only RESULT_OK is acted on. Request code 3 finishes the host activity, REQUEST_REFRESH_ORDER
     * and REQUEST_ROB_BROKER_LIST reload the current order, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x3:
                    getActivity().finish();
                    break;
                default:
                    if (REQUEST_REFRESH_ORDER == requestCode) {
                        loadOrderDetail(orderId);
                    }else if (requestCode==REQUEST_ROB_BROKER_LIST){
                        loadOrderDetail(orderId);
                    }
                    break;
            }
        }
    }

    /**
     * One handler serves the title bar's share button, the action buttons and the phone labels;
     * cases that need the order check the whole orderInfo chain because a click can come before
     * the first load finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unload_place_phone:
                TextView txvPlacePhone = (TextView) v;
                if (!TextUtils.isEmpty(txvPlacePhone.getText())) {
                    KeyboardUtils.dial(hostContext, txvPlacePhone.getText().toString());
                }
                break;
            // The image viewer opens only when both the small and the full image URLs are present.
            case R.id.goods_img:
                if (orderInfo != null && orderInfo.data != null && orderInfo.data.order != null) {
                    //查看大图
                    if (!TextUtils.isEmpty(orderInfo.data.order.imgSmall) && !TextUtils.isEmpty
                            (orderInfo.data.order.img)) {
                        ImageViewActivity.launch(hostContext, orderInfo.data.order.imgSmall,
                                orderInfo.data.order.img);
                    }
                }
                break;
            case R.id.tv_commmon_titlebar_ok:
                if (orderInfo != null && orderInfo.data != null && orderInfo.data.order != null) {
                }
                break;
            // Both buttons open AddCargo2Activity with the currently loaded order.
            case R.id.add_order_cargo_more:
            case R.id.btn_make_new_order:
                if (orderInfo != null && orderInfo.data != null && orderInfo.data.order != null) {
                    AddCargo2Activity.start(hostContext, orderInfo.data.order);
                }
                break;
            case R.id.tv_load_cargo_phone:
                TextView txvLoadPlacePhone = (TextView) v;
                if (!TextUtils.isEmpty(txvLoadPlacePhone.getText())) {
                    KeyboardUtils.dial(hostContext, txvLoadPlacePhone.getText().toString());
                }
                break;
            case R.id.tv_unload_cargo_phone:
                TextView txvUnLoadPlacePhone = (TextView) v;
                if (!TextUtils.isEmpty(txvUnLoadPlacePhone.getText())) {
                    KeyboardUtils.dial(hostContext, txvUnLoadPlacePhone.getText().toString());
                }
                break;
            // The receipt viewer opens only in the Arrive, Signed and Way_In_Deliver states; in
            // those states a missing signReceipt shows a toast instead.
            case R.id.btn_check_sign_img:
                if (orderInfo != null && orderInfo.data != null && orderInfo.data.order != null) {
                    if (orderInfo.data.order.status == OrderStatus.Arrive.getValue() ||
                            orderInfo.data.order.status == OrderStatus.Signed.getValue() ||
                            orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getValue()) {
                        if (orderInfo.data.signReceipt != null){
                            UploadSignImgActivity.startWithReceipt(getActivity(), orderId, orderInfo.data.signReceipt,
                                    true);
                        }else {
                            Toast.makeText(hostContext, R.string.no_sign_img, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                }
                break;
            case R.id.btn_cancel_sendorder:
                if (orderInfo != null && orderInfo.data != null && orderInfo.data.order != null) {
                    showCancelDialog(orderInfo.data.order);
                }
                break;
            // Opens the broker list only when robCount is above zero, using a request code so an
            // OK return reloads this order.
            case  R.id.btn_rob_order_list:
                if (orderInfo != null && orderInfo.data != null && orderInfo.data.order != null) {
                    if (orderInfo.data.order.robCount>0){
                        RobedBrokerListActivity.start(this, orderInfo,false , REQUEST_ROB_BROKER_LIST);
                    }
                }
                break;
        }
    }

    /**
     * Registration here is paired with the unregister in onDestroy; keeping both lets
     * onEventMainThread receive reload events for the fragment's whole lifetime and releases the
     * bus's reference afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.presenter = new OrderDetailHelper(hostContext);

    }

    /**
     * Inflates the layout, wires the title bar (back finishes the activity, the OK view is
     * labelled share and routed to onClick), enables pull-to-refresh and binds the action buttons
     * before starting the load. Any exception is printed and rootView is returned as far as it was
     * set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            this.rootView = inflater.inflate(R.layout.fragment_order_request_price_detail, container,false);
            this.titleBar = (TitleBarView) rootView.findViewById(R.id.layout_title_bar);
            this.titleBar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            this.titleBar.setBackVisiable(true);
            this.titleBar.setTitle(R.string.order_request_price_detail);
            this.titleBar.setOKViewText(R.string.share);
            this.titleBar.setOnOKClickListener(this);


            this.mainLayout = rootView.findViewById(R.id.layout_main);
            this.scrollView = (XScrollView) rootView.findViewById(R.id.scrollView);
            // Pull-to-refresh calls back into onRefresh(int), which reloads the order.
            this.scrollView.setPullRefreshEnable(true);
            this.scrollView.updateRefreshTime();
            this.scrollView.setXScrollViewListener(this, 445);

            this.buttonBar = rootView.findViewById(R.id.button_bar);
            this.cancelOrderButton = (Button) rootView.findViewById(R.id.btn_cancel_sendorder);
            this.cancelOrderButton.setOnClickListener(this);
            this.makeNewOrderButton = (Button) rootView.findViewById(R.id.btn_make_new_order);
            this.makeNewOrderButton.setOnClickListener(this);
            this.addCargoButton = (Button) rootView.findViewById(R.id.add_order_cargo_more);
            this.addCargoButton.setOnClickListener(this);


            // Arguments are read only after the views are bound, because loadOrderDetail and its
            // callbacks use mainLayout and scrollView.
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing flag defaults to true, so only an explicit false hides the title bar.
                boolean isShowTitle = bundle.getBoolean("is_show_titleBar", true);
                if (!isShowTitle) {
                    this.titleBar.setVisibility(View.GONE);
                }
                this.orderId = bundle.getString("orderId");
            }
            if (!TextUtils.isEmpty(this.orderId)) {
                loadOrderDetail(this.orderId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers String events to this method on the main thread; only the
     * "on_confirm_broker" message reloads the order, and any other string is ignored.
     */
    public void onEventMainThread(String message) {
        if (message.equals("on_confirm_broker")) {
            loadOrderDetail(orderId);
        }
    }
}
