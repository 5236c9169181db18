/*
 * Handles the reply to a short auth-info request for HomeFragment. It parses the reply as
 * AuthInfoMiniRsp and sets the fragment's meText to one of three auth labels, leaving error
 * reporting to the inherited checkResult.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class AuthInfoCallback extends ProtoResponseHandler {
    final HomeFragment fragment;

    AuthInfoCallback(HomeFragment fragment, Context context) {
        super(context, false);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] rawData) {
        BurroLog.debug("HomeFragment", "authInfoMini onSuccess");
        // A parse failure leaves rsp null. Passing a null Result to checkResult lets the base
        // handler report it before returning.
        OwnerResponse.AuthInfoMiniRsp rsp = null;
        try {
            rsp = OwnerResponse.AuthInfoMiniRsp.parseFrom(rawData);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            checkResult((Common.Result) null);
            return;
        }
        if (!checkResult(rsp.getResult())) {
            return;
        }
        // Company auth wins over ID-card auth: when both are Ok, the company label is shown. When
        // neither is Ok, the not-authenticated label is shown.
        if (rsp.getCompanyAuth() == Common.Auth.Ok) {
            this.fragment.meText.setText(R.string.me_auth_ok_company);
        } else if (rsp.getIdCardAuth() == Common.Auth.Ok) {
            this.fragment.meText.setText(R.string.me_auth_ok_person);
        } else {
            this.fragment.meText.setText(R.string.me_auth_no);
        }
    }
}
