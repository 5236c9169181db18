/*
 * Parses the version-check reply as a Common.VersionRsp. Once checkResult accepts its result, it
 * stores the reply in the manager's versionInfo and fires an event so listeners can read it.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class VersionCallback extends ProtoResponseHandler {
    final OwnerProfileManager owner;

    VersionCallback(OwnerProfileManager owner, Context context) {
        super(context, true);
        this.owner = owner;
    }

    @Override
    public final void onResponse(byte[] response) {
        Common.VersionRsp rsp = null;
        try {
            rsp = Common.VersionRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Bad bytes go to checkResult as null, and versionInfo keeps its previous value.
        if (rsp == null) {
            checkResult((Common.Result) null);
        } else if (checkResult(rsp.getResult())) {
            owner.versionInfo = rsp;
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
