/*
 * Handles the reply to an SMS code request, which is a bare Common.Result. When checkResult
 * accepts it, a long toast tells the user the code was sent, an analytics "sms" event records the
 * phone the presenter passed in, and an event fires on the presenter.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class SmsCallback extends ProtoResponseHandler {
    final AccountPresenter owner;
    private final String phone;

    SmsCallback(AccountPresenter owner, Context context, String phone) {
        super(context, true);
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onResponse(byte[] response) {
        Common.Result result = null;
        try {
            result = Common.Result.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        // There is no separate null branch. A reply that can't be parsed leaves result null and
        // goes straight into checkResult, so whether the toast, analytics and event follow rests
        // on what checkResult returns for null.
        if (checkResult(result)) {
            Toast.makeText(owner.context, R.string.sms_success, Toast.LENGTH_LONG).show();

            // The map sent with the event holds only the phone.
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("phone", phone);
            MobclickAgent.onEvent(owner.context, "sms", map);

            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
