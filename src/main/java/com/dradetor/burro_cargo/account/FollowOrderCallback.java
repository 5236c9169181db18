/*
 * Handles the reply to a follow-order request made through OrderManager. The phone given at
 * construction is the key passed to removeOrder. When the server marks the reply as history, that
 * order is removed from the manager before its event fires.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class FollowOrderCallback extends ProtoResponseHandler {
    final OrderManager owner;
    private final String phone;

    FollowOrderCallback(OrderManager owner, Context context, String phone) {
        super(context, true);
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onResponse(byte[] response) {
        OwnerResponse.FollowOrderRsp rsp = null;
        try {
            rsp = OwnerResponse.FollowOrderRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Parse failure goes to checkResult as null; nothing is removed and no event fires.
        if (rsp == null) {
            checkResult((Common.Result) null);
        } else if (checkResult(rsp.getResult())) {
            // For a non-history reply nothing is removed, but the event still fires.
            if (rsp.getIsHistory()) {
                owner.removeOrder(phone);
            }
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
