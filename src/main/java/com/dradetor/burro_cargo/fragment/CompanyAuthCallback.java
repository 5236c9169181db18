/*
 * Handles the request for a company's auth details in CompanyAuthFragment. onStart and onFinish
 * set and clear the fragment's loading flag around the request. A network failure, a parse failure
 * or a rejected result switches the fragment to its loading-error view. Only a result that passes
 * checkResult reveals mainLayout, hides the error layout and hands the response to showAuthResult.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.http.Header;

final class CompanyAuthCallback extends ProtoResponseHandler {
    final CompanyAuthFragment fragment;

    CompanyAuthCallback(CompanyAuthFragment fragment, Context context) {
        super(context, true);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // The flag is cleared before the base cleanup runs.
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
        // The error view is shown before the base class handles the failure.
        fragment.showLoadingError();
        super.onFailure(statusCode, headers, rawData, error);
    }

    @Override
    public void onResponse(byte[] rawData) {
        // A detached or removed fragment has no usable views, so the response is dropped.
        if (this.fragment.isDetached() || !this.fragment.isAdded()) {
            return;
        }
        OwnerResponse.AuthCompanyRsp rsp = null;
        try {
            rsp = OwnerResponse.AuthCompanyRsp.parseFrom(rawData);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            // On a parse failure the error view comes first, then checkResult with null lets the
            // base handler report it.
            fragment.showLoadingError();
            checkResult((Common.Result) null);
            return;
        }
        if (!checkResult(rsp.getResult())) {
            fragment.showLoadingError();
            return;
        }
        fragment.mainLayout.setVisibility(View.VISIBLE);
        fragment.loadingErrorLayout.setVisibility(View.GONE);
        this.fragment.showAuthResult(rsp);
    }
}
