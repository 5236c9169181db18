/*
 * Keeps the owner's order state, shares it with its response handlers, and sends each order
 * request. Every request method builds a protobuf request, serializes it and posts it through
 * HttpHelper.postProtobuf with a handler from this package. That handler parses the reply and, on
 * success, updates fields here (orderDetail, driverNum, orderItems, robOrderItems) and notifies
 * listeners through the EventDispatcher methods. Because of this, the public fields are written
 * asynchronously by those handlers, and loadOrders reads the last entry of orderItems as its
 * paging cursor.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;
import com.dradetor.protobuf.OwnerResponse;

import java.util.ArrayList;
import java.util.List;

public final class OrderManager extends EventDispatcher {

    /**
     * Holds the driver count from the last successful push-driver reply; PushDriverCallback also
     * copies it into the matching order item.
     */
    public int driverNum;
    /**
     * Both constructors create this list, so it starts non-null. It is read as the paging cursor
     * by loadOrders, searched by removeOrder and PushDriverCallback, and shrunk by
     * ChooseCarCallback.
     */
    public List<OwnerResponse.OrderItem> orderItems;
    /**
     * RobOrdersCallback replaces the contents on each successful load but keeps this same list
     * object.
     */
    public List<OwnerResponse.RobOrderItem> robOrderItems;
    /**
     * This is null from loadOrderDetail's send until a successful detail reply; OrderInfoCallback
     * also writes it.
     */
    public OwnerResponse.OrderDetailRsp orderDetail;
    /**
     * loadOrders sets this to the item used as its paging cursor, and ChooseCarCallback removes it
     * from orderItems after a successful choice.
     */
    public OwnerResponse.OrderItem selectedItem;


    public OrderManager() {
        this.orderItems = new ArrayList<>();
        this.robOrderItems = new ArrayList<>();
    }

    public OrderManager(Context context) {
        super(context);
        this.orderItems = new ArrayList<>();
        this.robOrderItems = new ArrayList<>();
    }

    /**
     * Reads the order id from the sub-message that matches the item's order type number: 1 uses
     * notOrders, 2 wayInOrders and 3 doneOrders. Any other number, or a null item, yields null,
     * which callers treat as having no id.
     */
    public static String extractOrderId(OwnerResponse.OrderItem item) {
        String orderId = null;
        if (item == null || item == null) {
            return null;
        }
        switch (item.getOrderType().getNumber()) {
            case 1:          //待抢订单
                orderId = item.getNotOrders().getOrderId();
                break;
            case 2:          //在途订单
                orderId = item.getWayInOrders().getOrderId();
                break;
            case 3:          //已完成订单
                orderId = item.getDoneOrders().getOrderId();
                break;
            default:
                break;
        }
        return orderId;
    }

    /**
     * 查询运单列表
     * @param orderType 1、待抢订单，2、在途订单，3、已完成订单
     */
    public final void loadOrders(final int orderType) {
        OwnerRequest.OrdersReq.Builder builder = OwnerRequest.OrdersReq.newBuilder();
        // Only 1, 2 or 3 should be passed here. For a number with no enum constant, the generated
        // valueOf returns null, and the builder setter rejects null with a NullPointerException.
        builder.setOrderType(Common.OrderType.valueOf(orderType));
        // 以当前列表最后一项的运单号作为查询起点
        int position = orderItems.size() - 1;
        String orderId = null;
        // Example: with 20 items, position is 19, so that item's id is sent as the cursor and kept
        // in selectedItem. With an empty list, position is -1, nothing is set and the request
        // leaves the order id unset.
        if (position >= 0 && position < orderItems.size()) {
            selectedItem = orderItems.get(position);
            orderId = extractOrderId(selectedItem);
        }
        // An item whose type is not 1 to 3 also yields null, so the request goes out without a
        // cursor, just as for an empty list.
        if (orderId != null) {
            builder.setOrderId(orderId);
        }
        byte[] data = builder.build().toByteArray();

        String orderListUrl = ApiPaths.getUrl(ApiPaths.ORDER_LIST);

        // The orderType is passed into the callback so that it comes back with the page in
        // emitEvent.
        OrderListCallback callback = new OrderListCallback(this, context, orderType);
        HttpHelper.postProtobuf(context, orderListUrl, data, callback);
    }

    /**
     * 加入常用司机
     */
    public final void addFavorite(long driverId) {
        OwnerRequest.UserFavoriteReq.Builder builder = OwnerRequest.UserFavoriteReq.newBuilder();
        builder.setDriverId(driverId);
        byte[] data = builder.build().toByteArray();

        // The same UserFavoriteReq is used by removeFavorite, so only the FAVORITE_ADD path
        // separates adding from removing.
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.FAVORITE_ADD), data, new AddFavoriteCallback(this, context));
    }

    /**
     * 选车，抢单
     */
    public final void checkDriver(long driverId, long robOrderId) {
        OwnerRequest.CheckDriverReq.Builder builder = OwnerRequest.CheckDriverReq.newBuilder();
        builder.setDriverId(driverId);
        builder.setRobOrderId(robOrderId);
        byte[] data = builder.build().toByteArray();

        // driverId also goes to the callback as the car id for its analytics event; robOrderId is
        // sent only in the request.
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.CHECK_DRIVER), data, new ChooseCarCallback(this, context, driverId));
    }

    /**
     * 跟进运单状态
     * @param status 操作类型
     * @param orderId 运单号
     */
    public final void followOrder(Common.OrderStatus status, String orderId) {
        OwnerRequest.FollowOrderReq.Builder builder = OwnerRequest.FollowOrderReq.newBuilder();
        builder.setOrderId(orderId);
        builder.setStatus(status);
        byte[] data = builder.build().toByteArray();

        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.FOLLOW_ORDER), data, new FollowOrderCallback(this, context, orderId));
    }

    /**
     * 货主推送司机接口
     * @param orderId 运单编号
     */
    public final void pushDriver(String orderId) {
        OwnerRequest.PushDriverReq.Builder builder = OwnerRequest.PushDriverReq.newBuilder();
        builder.setOrderId(orderId);
        byte[] data = builder.build().toByteArray();

        // The orderId lets PushDriverCallback find the list item whose driver count it updates.
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.PUSH_DRIVER), data, new PushDriverCallback(this, context, orderId));
    }

    /**
     * 货主评价接口
     *
     * @param orderId 订单编号
     * @param star    星级
     * @param detail  评论
     */
    public final void submitEvaluation(String orderId, int star, String detail) {
        // An empty or null order id sends nothing, so no callback runs and no event follows.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OwnerRequest.EvaluationReq.Builder builder = OwnerRequest.EvaluationReq.newBuilder();
        builder.setOrderId(orderId);
        builder.setStar(star);
        // An empty comment leaves the detail field unset.
        if (!TextUtils.isEmpty(detail)) {
            builder.setDetail(detail);
        }
        byte[] data = builder.build().toByteArray();
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.EVALUATION), data, new EvaluationCallback(this, context));
    }

    /**
     * 移除常用司机
     */
    public final void removeFavorite(long driverId) {
        OwnerRequest.UserFavoriteReq.Builder builder = OwnerRequest.UserFavoriteReq.newBuilder();
        builder.setDriverId(driverId);
        byte[] data = builder.build().toByteArray();

        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.FAVORITE_REMOVE), data, new RemoveFavoriteCallback(this, context));
    }

    /**
     * 查询运单详情
     */
    public final void loadOrderDetail(String orderId) {
        if (orderId != null) {
            OwnerRequest.OrderDetailReq.Builder builder = OwnerRequest.OrderDetailReq.newBuilder();
            builder.setOrderId(orderId);
            byte[] data = builder.build().toByteArray();

            // This is cleared before the post so readers see null rather than the previous order's
            // detail while the request is pending, and it stays null if the reply fails.
            orderDetail = null;
            HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.ORDER_DETAIL), data, new OrderDetailCallback(this, context));
        }
    }

    /**
     * 查询运单信息
     */
    public final void loadOrderInfo(String orderId) {
        if (orderId != null) {
            OwnerRequest.OrderDetailReq.Builder builder = OwnerRequest.OrderDetailReq.newBuilder();
            builder.setOrderId(orderId);
            byte[] data = builder.build().toByteArray();

            // This uses the same request type as loadOrderDetail but posts to ORDER_INFO and does
            // not clear orderDetail first.
            HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.ORDER_INFO), data, new OrderInfoCallback(this, context));
        }
    }

    /**
     * 查询抢单列表
     * @param orderId 运单ID
     */
    public final void loadRobOrders(String orderId) {
        // A null id sends nothing and leaves robOrderItems as they were.
        if (orderId != null) {
            OwnerRequest.RobOrdersReq.Builder builder = OwnerRequest.RobOrdersReq.newBuilder();
            builder.setOrderId(orderId);
            byte[] data = builder.build().toByteArray();

            HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.ROB_ORDERS), data, new RobOrdersCallback(this, context));
        }
    }

    /**
     * 删除物品
     */
    public final void deleteGoods(String orderId) {
        OwnerRequest.DeleteGoodsReq.Builder builder = OwnerRequest.DeleteGoodsReq.newBuilder();
        // A null orderId makes the generated setter throw a NullPointerException before anything
        // is posted.
        builder.setOrderId(orderId);
        byte[] data = builder.build().toByteArray();

        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.DELETE_GOODS), data, new DeleteGoodsCallback(this, context));
    }

    /**
     * 移除运单列表中指定运单
     */
    public final void removeOrder(String orderId) {
        if (orderId != null) {
            for (int i = 0; i < orderItems.size(); i++) {
                OwnerResponse.OrderItem item = orderItems.get(i);
                if (item != null) {
                    // Items are matched by their extracted id, so an item whose type yields no id
                    // is never removed.
                    if (orderId.equals(extractOrderId(item))) {
                        orderItems.remove(item);
                    }
                }
            }
        }
    }
}
