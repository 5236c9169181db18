/*
 * Parses the owner-follow reply and, when checkResult accepts it, appends its items to
 * ownerFollowList on the profile manager, then fires an event for listeners.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class OwnerFollowCallback extends ProtoResponseHandler {
    final OwnerProfileManager owner;

    OwnerFollowCallback(OwnerProfileManager owner, Context context) {
        super(context, true);
        this.owner = owner;
    }

    @Override
    public final void onResponse(byte[] response) {
        OwnerResponse.OwnerFollowRsp rsp = null;
        try {
            rsp = OwnerResponse.OwnerFollowRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A reply that can't be parsed reaches checkResult as null and leaves the list as it was.
        if (rsp == null) {
            checkResult((Common.Result) null);
        } else if (checkResult(rsp.getResult())) {
            // Appending lets repeated fetchOwnerFollows calls with a positive followId build up a
            // longer list; a call with 0 clears it first.
            owner.ownerFollowList.addAll(rsp.getItemsList());
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
