/*
 * Binds owner orders to list rows whose layout changes with the order stage: waiting to be
 * grabbed, in transit, or finished. bindView reads the order type number and then the matching
 * sub-message (NotOrders, WayInOrders or DoneOrders). From it, bindView fills shared text fields,
 * toggles which buttons and panels are visible, and tags clickable views with the order. The
 * single click listener given to the constructor can then tell which order was tapped.
 * getStatusIcon maps a delivery status number to its label drawable, and createHolder caches every
 * view of a row.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.utils.DateUtils;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;

import java.util.List;

public final class OrderAdapter extends ImageLoadingAdapter {
    /**
     * One listener serves every clickable part of every row; handlers tell rows apart by the
     * OrderItem set as the view tag.
     */
    private View.OnClickListener clickListener;

    public OrderAdapter(Context context, List items, View.OnClickListener l) {
        super(context, items);
        this.clickListener = l;
    }

    @Override
    public View createView(int position) {
        // Inflated without a parent, so the root layout parameters declared in the XML are not
        // applied to the row.
        View view = inflater.inflate(R.layout.order_item, null);
        return view;
    }

    @Override
    public View bindView(int position, View view, ViewHolder viewHolder) {
        Object item = getItem(position);
        // A null item yields null instead of the row view.
        if (item == null) {
            return null;
        }
        // The cast assumes every list item is an OrderItem; any other type throws
        // ClassCastException.
        OwnerResponse.OrderItem bean = (OwnerResponse.OrderItem) item;
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        // Each case only acts when its sub-message is present; type 1 without NotOrders, or any
        // type other than 1, 2 or 3, leaves all views as they were last set.
        switch (bean.getOrderType().getNumber()) {
        // 待抢单
            case 1:
                if (bean.hasNotOrders()) {
                    // 更新UI
                    // 状态
                    holder.statusIcon.setVisibility(View.GONE);
                    // For a waiting order the three info fields become a label, the grab count and
                    // the remaining time. info3 is the order_left_time string followed by the
                    // deadline duration as formatted by DateUtils.formatDuration.
                    holder.info1.setVisibility(View.VISIBLE);
                    holder.info1.setText(R.string.rush_ordernum);
                    holder.info2.setVisibility(View.VISIBLE);
                    // robOrders is kept in a local because it also decides which action appears
                    // further down.
                    int robOrders = bean.getNotOrders().getRobOrders();
                    holder.info2.setText(String.valueOf(robOrders));
                    holder.info3.setVisibility(View.VISIBLE);
                    String time = DateUtils.formatDuration(bean.getNotOrders().getDeadTime());
                    holder.info3.setText(this.context.getResources().getString(R.string.order_left_time) + time);
                    // 开始结束地点
                    holder.startAddress.setText(bean.getNotOrders().getStartAddress() + bean.getNotOrders().getStartPoi().getAddress());
                    // Like the start line, this joins the address and the POI address with no
                    // separator. goodsType after it joins type, weight and car type with single
                    // spaces; e.g. type 3, weight "5t" and car type "Van" give "3 5t Van".
                    holder.endAddress.setText(bean.getNotOrders().getEndAddress() + bean.getNotOrders().getEndPoi().getAddress());
                    // 货物类型
                    holder.goodsType.setText(String.valueOf(bean.getNotOrders().getType()) + " " + bean.getNotOrders().getWeight() + " "
                            + bean.getNotOrders().getCarType());
                    // 备注
                    holder.remarkContent.setText(bean.getNotOrders().getRemark().getRemark());
                    // 按钮隐藏
                    holder.buttons.setVisibility(View.GONE);
                    // The route text is hidden in every branch; the route button panel and
                    // distance are handled separately through viewRouteLayout.
                    holder.viewRoute.setVisibility(View.GONE);
                    holder.notConfirmOrderLayout.setVisibility(View.VISIBLE);
                    // A positive grab count offers the check-orders action. Zero switches to
                    // notify-driver, whose count text is formatted with getDriverNum but kept
                    // INVISIBLE, so it still reserves its space.
                    if (robOrders > 0) {
                        holder.checkOrder.setVisibility(View.VISIBLE);
                        holder.notifyDriver.setVisibility(View.GONE);
                    } else {
                        holder.notifyNums.setText(context.getString(R.string.notify_driver_num, bean.getNotOrders().getDriverNum()));
                        holder.notifyNums.setVisibility(View.INVISIBLE);
                        holder.checkOrder.setVisibility(View.GONE);
                        holder.notifyDriver.setVisibility(View.VISIBLE);
                    }
                    // The tag lets the click handler get this order back from the tapped panel.
                    holder.notConfirmOrderLayout.setTag(bean);
                    holder.notConfirmOrderLayout.setOnClickListener(clickListener);
                    // 评价
                    holder.evaluateLayout.setVisibility(View.GONE);
                    // Both verification icons are hidden with INVISIBLE, keeping their space in
                    // the row.
                    holder.realNameIcon.setVisibility(View.INVISIBLE);
                    holder.carIcon.setVisibility(View.INVISIBLE);
                    // 路程
                    holder.viewRouteLayout.setVisibility(View.VISIBLE);
                    // The unconditional VISIBLE above is always overridden here: the route panel
                    // shows only when mileage is non-empty, with the mileage string as the
                    // distance text.
                    if (!TextUtils.isEmpty(bean.getNotOrders().getMileage())) {
                        holder.viewRouteLayout.setVisibility(View.VISIBLE);
                        holder.distanceText.setText(bean.getNotOrders().getMileage());
                    } else {
                        holder.viewRouteLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:// 执行中
                if (bean.hasWayInOrders()) {
                    // 状态
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // getStatusIcon takes the enum number; e.g. status 2 gives label_takegoods,
                    // and a status outside 2 to 5 yields -1.
                    holder.statusIcon.setImageResource(getStatusIcon(bean.getWayInOrders().getStatus().getNumber()));
                    // 车牌
                    holder.info1.setVisibility(View.VISIBLE);
                    // For in-progress and finished orders, info1 and info2 show the driver name
                    // and plate, and info3 is hidden.
                    holder.info1.setText(bean.getWayInOrders().getDriverName());
                    holder.info2.setVisibility(View.VISIBLE);
                    holder.info2.setText(bean.getWayInOrders().getLicense());
                    holder.info3.setVisibility(View.GONE);
                    // Both icons stay visible either way; only the drawable switches between the
                    // verified and the unable label.
                    if (bean.getWayInOrders().getRealNameAuth()) {
                        holder.realNameIcon.setVisibility(View.VISIBLE);
                        holder.realNameIcon.setImageResource(R.drawable.label_shi);
                    } else {
                        holder.realNameIcon.setVisibility(View.VISIBLE);
                        holder.realNameIcon.setImageResource(R.drawable.label_shi_unable);
                    }

                    if (bean.getWayInOrders().getLicenseAuth()) {
                        holder.carIcon.setVisibility(View.VISIBLE);
                        holder.carIcon.setImageResource(R.drawable.label_car);
                    } else {
                        holder.carIcon.setVisibility(View.VISIBLE);
                        holder.carIcon.setImageResource(R.drawable.label_car_unable);
                    }
                    // 开始结束地点
                    holder.startAddress.setText(bean.getWayInOrders().getStartAddress() + bean.getWayInOrders().getStartPoi().getAddress());
                    holder.endAddress.setText(bean.getWayInOrders().getEndAddress() + bean.getWayInOrders().getEndPoi().getAddress());
                    // 货物类型
                    holder.goodsType.setText(String.valueOf(bean.getWayInOrders().getType()) + " " + bean.getWayInOrders().getWeight() + " "
                            + bean.getWayInOrders().getCarType());
                    // 备注
                    holder.remarkContent.setText(bean.getWayInOrders().getRemark().getRemark());
                    // 按钮显示
                    holder.buttons.setVisibility(View.VISIBLE);
                    // The status picks the action label and whether finishTransport shows:
                    // Not_Pickup and Arrive show it, and Way_In_Deliver hides it. Any other status
                    // hides it and does not set the button text, so the button keeps whatever text
                    // it already had.
                    if (bean.getWayInOrders().getStatus() == Common.OrderStatus.Not_Pickup) {
                        holder.orderStatusButton.setText(R.string.take_goods_confirm);
                        holder.finishTransport.setVisibility(View.VISIBLE);
                    } else if (bean.getWayInOrders().getStatus() == Common.OrderStatus.Way_In_Deliver) {
                        holder.orderStatusButton.setText(R.string.delivery_goods_confirm);
                        holder.finishTransport.setVisibility(View.GONE);
                    } else if (bean.getWayInOrders().getStatus() == Common.OrderStatus.Arrive) {// 抵达
                        holder.orderStatusButton.setText(R.string.confirm_delivery);
                        holder.finishTransport.setVisibility(View.VISIBLE);
                    } else {
                        holder.finishTransport.setVisibility(View.GONE);
                    }
                    // finishTransport and callDriver both carry the order as their tag, so the
                    // shared listener can recover the order from whichever of them was clicked.
                    holder.finishTransport.setTag(bean);
                    holder.finishTransport.setOnClickListener(clickListener);
                    // 拨打电话按钮
                    holder.callDriver.setOnClickListener(clickListener);
                    holder.callDriver.setTag(bean);
                    // 评价
                    holder.viewRoute.setVisibility(View.GONE);
                    // evaluateLayout is INVISIBLE here but GONE for waiting orders, so in-progress
                    // rows keep its space.
                    holder.evaluateLayout.setVisibility(View.INVISIBLE);
                    holder.callDriver.setVisibility(View.VISIBLE);
                    // notifyNums and the not-confirmed panel are only used by waiting orders and
                    // are hidden here.
                    holder.notifyNums.setVisibility(View.GONE);
                    holder.viewRouteLayout.setVisibility(View.GONE);
                    holder.notConfirmOrderLayout.setVisibility(View.GONE);
                    // As in the other stages, the route panel is shown only when the mileage
                    // string is non-empty.
                    if (!TextUtils.isEmpty(bean.getWayInOrders().getMileage())) {
                        holder.viewRouteLayout.setVisibility(View.VISIBLE);
                        holder.distanceText.setText(bean.getWayInOrders().getMileage());
                    } else {
                        holder.viewRouteLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:// 已执行
                if (bean.hasDoneOrders()) {
                    // 状态
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // Finished orders use the same status mapping; e.g. status 5 shows
                    // label_signin.
                    holder.statusIcon.setImageResource(getStatusIcon(bean.getDoneOrders().getStatus().getNumber()));
                    // 车牌
                    holder.info1.setVisibility(View.VISIBLE);
                    holder.info1.setText(bean.getDoneOrders().getDriverName());
                    holder.info2.setVisibility(View.VISIBLE);
                    holder.info2.setText(bean.getDoneOrders().getLicense());
                    holder.info3.setVisibility(View.GONE);
                    if (bean.getDoneOrders().getRealNameAuth()) {
                        holder.realNameIcon.setVisibility(View.VISIBLE);
                        holder.realNameIcon.setImageResource(R.drawable.label_shi);
                    } else {
                        holder.realNameIcon.setVisibility(View.VISIBLE);
                        holder.realNameIcon.setImageResource(R.drawable.label_shi_unable);
                    }

                    if (bean.getDoneOrders().getLicenseAuth()) {
                        holder.carIcon.setVisibility(View.VISIBLE);
                        holder.carIcon.setImageResource(R.drawable.label_car);
                    } else {
                        holder.carIcon.setVisibility(View.VISIBLE);
                        holder.carIcon.setImageResource(R.drawable.label_car_unable);
                    }
                    // 开始结束地点
                    holder.startAddress.setText(bean.getDoneOrders().getStartAddress() + bean.getDoneOrders().getStartPoi().getAddress());
                    holder.endAddress.setText(bean.getDoneOrders().getEndAddress() + bean.getDoneOrders().getEndPoi().getAddress());
                    // 货物类型
                    holder.goodsType.setText(String.valueOf(bean.getDoneOrders().getType()) + " " + bean.getDoneOrders().getWeight() + " "
                            + bean.getDoneOrders().getCarType());
                    // 备注
                    holder.remarkContent.setText(bean.getDoneOrders().getRemark().getRemark());
                    // 按钮隐藏
                    holder.viewRoute.setVisibility(View.GONE);
                    // Only finished orders show the evaluate action, tagged with the order. The
                    // transport and call actions are hidden while the button bar itself stays
                    // visible.
                    holder.evaluateLayout.setVisibility(View.VISIBLE);
                    holder.evaluate.setOnClickListener(clickListener);
                    holder.evaluate.setTag(bean);
                    holder.finishTransport.setVisibility(View.GONE);
                    holder.callDriver.setVisibility(View.GONE);
                    holder.buttons.setVisibility(View.VISIBLE);
                    holder.notifyNums.setVisibility(View.GONE);
                    holder.viewRouteLayout.setVisibility(View.GONE);
                    holder.notConfirmOrderLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.getDoneOrders().getMileage())) {
                        holder.viewRouteLayout.setVisibility(View.VISIBLE);
                        holder.distanceText.setText(bean.getDoneOrders().getMileage());
                    } else {
                        holder.viewRouteLayout.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                break;
        }
        // Returns the view it was given; only the null-item path returns null.
        return view;
    }

    /**
     * Maps order status numbers 2 to 5 to their label drawables. Every other number, including 0
     * and 1, returns -1, which callers pass straight to setImageResource.
     */
    private static int getStatusIcon(int status) {
        int iconId = -1;
        // 订单状态
        switch (status) {
            case 2:// 取货中
                iconId = R.drawable.label_takegoods;
                break;
            case 3:// 送货中
                iconId = R.drawable.label_transform;
                break;
            case 4:// 抵达
                iconId = R.drawable.label_delivery;
                break;
            case 5:// 签收
                iconId = R.drawable.label_signin;
                break;
            default:
                break;
        }
        return iconId;
    }

    @Override
    protected ViewHolder createHolder(View view, int position) {
        // Each id must exist in order_item; otherwise findViewById returns null for that field,
        // and bindView throws a NullPointerException when it uses it.
        OrderViewHolder holder = new OrderViewHolder();
        holder.info1 = (TextView) view.findViewById(R.id.info1);
        holder.info2 = (TextView) view.findViewById(R.id.info2);
        holder.info3 = (TextView) view.findViewById(R.id.info3);
        holder.startAddress = (TextView) view.findViewById(R.id.start_address);
        holder.endAddress = (TextView) view.findViewById(R.id.end_address);
        holder.goodsType = (TextView) view.findViewById(R.id.goods_type);
        holder.remarkContent = (TextView) view.findViewById(R.id.remark_content);
        holder.carIcon = (ImageView) view.findViewById(R.id.ic_car);
        holder.realNameIcon = (ImageView) view.findViewById(R.id.ic_shi);
        holder.statusIcon = (ImageView) view.findViewById(R.id.status);
        holder.buttons = (LinearLayout) view.findViewById(R.id.btns);
        holder.viewRoute = (TextView) view.findViewById(R.id.view_route);
        holder.notifyNums = (TextView) view.findViewById(R.id.notify_nums);
        holder.orderStatusButton = (TextView) view.findViewById(R.id.btn_order_status);
        holder.callDriver = (LinearLayout) view.findViewById(R.id.call_driver);
        holder.evaluate = (TextView) view.findViewById(R.id.evaluate);
        holder.evaluateLayout = (LinearLayout) view.findViewById(R.id.evaluate_linear);
        holder.finishTransport = (LinearLayout) view.findViewById(R.id.finish_transport);
        holder.notConfirmOrderLayout = (LinearLayout) view.findViewById(R.id.not_confirm_order_linear);
        holder.viewRouteLayout = (RelativeLayout) view.findViewById(R.id.view_route_layout);
        holder.checkOrder = (TextView) view.findViewById(R.id.check_order);
        holder.notifyDriver = (TextView) view.findViewById(R.id.notify_driver);
        holder.distanceText = (TextView) view.findViewById(R.id.distance_tv);
        return holder;
    }

    /**
     * Holds the views of one order row; the three info fields change meaning with the order stage,
     * as set in bindView.
     */
    public final class OrderViewHolder extends ViewHolder {
        public TextView info1;
        public TextView info2;
        public TextView info3;
        public TextView startAddress;// 起点
        public TextView endAddress;// 终点
        public TextView goodsType;// 货物类型
        public TextView remarkContent;// 备注
        public ImageView carIcon;// 车辆认证
        public ImageView realNameIcon;// 实名认证
        public ImageView statusIcon;// 状态
        public LinearLayout buttons;// 按钮
        public TextView viewRoute;// 查看路线
        public TextView notifyNums;// 已通知车主个数
        public TextView orderStatusButton;// 运输状态
        public LinearLayout callDriver;// 拨打电话
        public TextView evaluate;// 评价
        public LinearLayout evaluateLayout;// 评价
        public LinearLayout finishTransport;// 送达
        public LinearLayout notConfirmOrderLayout;// 待确认
        public RelativeLayout viewRouteLayout;// 查看路线按钮布局
        public TextView checkOrder;// 查看抢单
        public TextView notifyDriver;// 通知车主
        public TextView distanceText;// 路程
    }
}
