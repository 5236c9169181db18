/*
 * Handles the profile-fetch reply. It parses a UserProfileRsp and, when checkResult accepts it,
 * stores it as the manager's profile and fires an event. The showToast flag from fetchProfile is
 * passed to the base handler.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class ProfileCallback extends ProtoResponseHandler {
    final OwnerProfileManager owner;

    ProfileCallback(OwnerProfileManager owner, Context context, boolean showToast) {
        super(context, showToast);
        this.owner = owner;
    }

    @Override
    public final void onResponse(byte[] response) {
        OwnerResponse.UserProfileRsp rsp = null;
        try {
            rsp = OwnerResponse.UserProfileRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            // A parse failure shows a parse-error toast here and then also reaches checkResult
            // with null below.
            Toast.makeText(owner.context, R.string.parse_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        if (rsp == null) {
            checkResult((Common.Result) null);
        } else if (checkResult(rsp.getResult())) {
            // The whole reply is kept, replacing any earlier profile.
            owner.profile = rsp;
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
