/*
 * Handles the server reply to the complete-info request posted by AccountPresenter. It parses the
 * bytes as a UserCompleteInfoRsp and lets checkResult judge the result. On success it copies the
 * returned image URLs onto the locally stored user for the current session, then fires an event on
 * the presenter.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.data.User;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class CompleteInfoCallback extends ProtoResponseHandler {
    final AccountPresenter owner;


    CompleteInfoCallback(AccountPresenter owner, Context context) {
        super(context, true);
        this.owner = owner;
    }

    @Override
    public final void onResponse(byte[] response) {
        OwnerResponse.UserCompleteInfoRsp rsp = null;
        try {
            rsp = OwnerResponse.UserCompleteInfoRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A parse failure leaves rsp null; null is passed to checkResult and no event fires.
        if (rsp == null) {
            checkResult((Common.Result) null);

        } else if (rsp != null && checkResult(rsp.getResult())) {
            // The user is looked up by the id saved in the session. If none is found the URLs are
            // dropped, but the event still fires.
            User user = UserRepository.findUser(UserSession.getUserId(owner.context));
            if (user != null) {
                // Empty URLs are skipped so an existing value is not overwritten with an empty
                // string.
                if (!TextUtils.isEmpty(rsp.getCompanyImgUrl())) {
                    user.setAvatar(rsp.getCompanyImgUrl());
                }
                if (!TextUtils.isEmpty(rsp.getIdcardImgUrl())) {
                    user.setEmail(rsp.getIdcardImgUrl());
                }
            }
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
