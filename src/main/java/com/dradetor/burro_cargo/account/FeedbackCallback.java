/*
 * Receives the reply to a feedback submission, which is a bare Common.Result. On success it shows
 * a confirmation toast and fires an event on the profile manager.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class FeedbackCallback extends ProtoResponseHandler {
    final OwnerProfileManager owner;

    FeedbackCallback(OwnerProfileManager owner, Context context) {
        super(context, true);
        this.owner = owner;
    }

    @Override
    public final void onResponse(byte[] response) {
        Common.Result result = null;
        try {
            result = Common.Result.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // There is no separate null branch here. A parse failure leaves result null and it goes
        // straight into checkResult, so whether anything follows rests on what checkResult returns
        // for null.
        if (checkResult(result)) {
            // showToast is given the message and duration, then the shared ToastUtil.toast is
            // shown on the next line; the other callbacks use the same two-step pattern.
            ToastUtil.showToast(owner.context, R.string.feedback_success_tip, Toast.LENGTH_SHORT);
            ToastUtil.toast.show();
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
