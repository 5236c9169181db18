/*
 * Handles the reply to OrderManager.removeFavorite. The body is parsed as a Common.Result, and the
 * manager fires this handler's event with 0 only when checkResult accepts it.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class RemoveFavoriteCallback extends ProtoResponseHandler {
    final OrderManager orderManager;

    RemoveFavoriteCallback(OrderManager orderManager, Context context) {
        super(context, true);
        this.orderManager = orderManager;
    }

    @Override
    public final void onResponse(byte[] responseBody) {
        // A parse failure leaves this null, and it is still passed to checkResult rather than
        // skipped.
        Common.Result result = null;
        try {
            result = Common.Result.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (checkResult(result)) {
            orderManager.fireEvent(eventName.toString(), 0);
        }
    }
}
