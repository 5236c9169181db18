/*
 * Loads the real-name auth state for RealNameAuthFragment. onStart and onFinish raise and lower
 * the fragment's loading flag. A network failure, a parse failure or a rejected result shows the
 * loading-error view. A result that passes checkResult makes layout_main visible, hides the error
 * layout and passes the response to showAuthState.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.http.Header;

final class RealNameAuthCallback extends ProtoResponseHandler {
    final RealNameAuthFragment fragment;

    RealNameAuthCallback(RealNameAuthFragment fragment, Context context) {
        super(context, true);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // loading is cleared before the base cleanup runs.
        this.fragment.loading = false;
        super.onFinish();
    }

    @Override
    public void onStart() {
        this.fragment.loading = true;
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] rawData, Throwable error) {
        // The error view is shown first, then the base class handles the failure.
        this.fragment.showLoadingError();
        super.onFailure(statusCode, headers, rawData, error);
    }

    @Override
    public void onResponse(byte[] rawData) {
        // A detached or removed fragment has no usable views, so the response is dropped.
        if (this.fragment.isDetached() || !this.fragment.isAdded()) {
            return;
        }
        OwnerResponse.AuthNameRsp rsp = null;
        try {
            rsp = OwnerResponse.AuthNameRsp.parseFrom(rawData);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            // Here checkResult reports the null result before the error view appears, the reverse
            // of the order in CompanyAuthCallback.
            checkResult((Common.Result) null);
            this.fragment.showLoadingError();
            return;
        }
        if (!checkResult(rsp.getResult())) {
            this.fragment.showLoadingError();
            return;
        }

        // The main layout is looked up through rootView on each success rather than held in a
        // field.
        this.fragment.rootView.findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
        this.fragment.loadingErrorLayout.setVisibility(View.GONE);
        this.fragment.showAuthState(rsp);
    }
}
