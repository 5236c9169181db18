/*
 * Handles the reply to a real-name submission, whose body is a bare Result. A parse failure shows
 * a parse-error toast without calling checkResult, and a rejected result is left to checkResult.
 * Success marks AuthActivity as changed, shows a success toast and switches the fragment to its
 * in-progress state through showAuthGoing rather than requesting the auth info again.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.AuthActivity;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class RealNameSubmitCallback extends ProtoResponseHandler {
    final RealNameAuthFragment fragment;

    RealNameSubmitCallback(RealNameAuthFragment fragment, Context context) {
        super(context, true);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] rawData) {
        // A detached or removed fragment has no usable views, so the response is dropped.
        if (this.fragment.isDetached() || !this.fragment.isAdded()) {
            return;
        }
        Common.Result rsp = null;
        try {
            rsp = Common.Result.parseFrom(rawData);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A null result is handled here with a toast, so checkResult never sees it.
        if (rsp == null) {
            Toast.makeText(this.fragment.context, R.string.parse_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkResult(rsp)) {
            return;
        }
        ((AuthActivity) this.fragment.getActivity()).markChanged();
        Toast.makeText(this.fragment.context, R.string.submit_success, Toast.LENGTH_SHORT).show();
        this.fragment.showAuthGoing();
    }
}
