/*
 * Handles the server's reply to a company-auth submission, whose body is a bare Result. On success
 * it marks AuthActivity as changed, shows a success toast and calls requestAuthInfo to load the
 * auth state again. A parse failure shows its own parse-error toast instead of going through
 * checkResult.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.AuthActivity;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class CompanyAuthSubmitCallback extends ProtoResponseHandler {
    final CompanyAuthFragment fragment;

    CompanyAuthSubmitCallback(CompanyAuthFragment fragment, Context context) {
        super(context, true);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] rawData) {
        // Drops the reply once the fragment is detached or not added, before any toast or cast of
        // the activity.
        if (this.fragment.isDetached() || !this.fragment.isAdded()) {
            return;
        }
        Common.Result rsp = null;
        try {
            rsp = Common.Result.parseFrom(rawData);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            Toast.makeText(this.fragment.context, R.string.parse_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkResult(rsp)) {
            return;
        }
        ((AuthActivity) this.fragment.getActivity()).markChanged();
        Toast.makeText(fragment.context, R.string.submit_success, Toast.LENGTH_SHORT).show();
        fragment.requestAuthInfo();
    }
}
