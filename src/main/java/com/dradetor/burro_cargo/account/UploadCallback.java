/*
 * Handles the reply to updateProfile. The reply is a full UserProfileRsp, which replaces the
 * manager's profile on success. A toast is then chosen from the paths given at construction, and
 * the event fires after it.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class UploadCallback extends ProtoResponseHandler {
    /**
     * Set from the image path passed to updateProfile; a non-empty value selects the avatar
     * success toast.
     */
    private final String avatarPath;
    private final String idCardPath;
    private final String companyPath;
    final OwnerProfileManager owner;

    UploadCallback(OwnerProfileManager owner, Context context, String avatarPath) {
        super(context, true);
        this.owner = owner;
        this.avatarPath = avatarPath;
        idCardPath = null;
        companyPath = null;
    }

    @Override
    public final void onResponse(byte[] response) {
        OwnerResponse.UserProfileRsp rsp = null;
        try {
            rsp = OwnerResponse.UserProfileRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A reply that can't be parsed goes to checkResult as null and the profile is left
        // unchanged.
        if (rsp == null) {
            checkResult((Common.Result) null);
        } else if (checkResult(rsp.getResult())) {
            // Replaces the profile just as ProfileCallback does, so listeners see the updated
            // fields.
            owner.profile = rsp;

            // The paths are checked in order, so when an avatar path is present only the avatar
            // toast shows.
            if (!TextUtils.isEmpty(avatarPath)) {
                ToastUtil.showToast(owner.context, R.string.avatar_pic_upload_success, Toast.LENGTH_SHORT);
                ToastUtil.toast.show();
            } else if (!TextUtils.isEmpty(idCardPath)) {
                ToastUtil.showToast(owner.context, R.string.idcard_pic_upload_success, Toast.LENGTH_LONG);
                ToastUtil.toast.show();
            } else if (!TextUtils.isEmpty(companyPath)) {
                ToastUtil.showToast(owner.context, R.string.company_pic_upload_success, Toast.LENGTH_LONG);
                ToastUtil.toast.show();
            }
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
