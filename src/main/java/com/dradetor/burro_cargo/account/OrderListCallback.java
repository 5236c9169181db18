/*
 * Handles one page of the order list requested by OrderManager.loadOrders. A valid OrderListRsp is
 * not merged into orderItems here; its items go to listeners through emitEvent together with
 * requestType.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class OrderListCallback extends ProtoResponseHandler {
    final OrderManager orderManager;
    /**
     * This is the orderType given to loadOrders, echoed back to listeners along with the page.
     */
    private final int requestType;

    OrderListCallback(OrderManager orderManager, Context context, int requestType) {
        super(context, true);
        this.orderManager = orderManager;
        this.requestType = requestType;
    }

    @Override
    public final void onResponse(byte[] responseBody) {
        OwnerResponse.OrderListRsp rsp = null;
        try {
            rsp = OwnerResponse.OrderListRsp.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            checkResult(null);
            return;
        }
        if (checkResult(rsp.getResult())) {
            // The tip shows only when a page comes back empty while items are already held. For
            // example, with 20 items held and 0 returned, the no-more-orders tip appears; with 0
            // held and 0 returned, nothing is shown.
            if (rsp.getItemsCount() == 0) {
                if (!orderManager.orderItems.isEmpty()) {
                    ToastUtil.showToast(orderManager.context, R.string.tip_no_more_orders, Toast.LENGTH_LONG);
                    ToastUtil.toast.show();
                }
            }
            orderManager.emitEvent(eventName.toString(), requestType, rsp.getItemsList());
        }
    }
}
