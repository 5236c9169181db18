/*
 * Handles the change-password reply. On success it stores the owner id and auth pair the server
 * returns in the session, the user repository, the HTTP auth headers and preferences. It then
 * confirms with a toast and fires an event.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class PasswordCallback extends ProtoResponseHandler {
    final OwnerProfileManager owner;

    PasswordCallback(OwnerProfileManager owner, Context context) {
        super(context, true);
        this.owner = owner;
    }

    @Override
    public final void onResponse(byte[] response) {
        OwnerResponse.UpdatePwdRsp rsp = null;
        try {
            rsp = OwnerResponse.UpdatePwdRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            // Parse failure shows the parse-error toast directly instead of going through
            // checkResult, and nothing is stored.
            Toast.makeText(owner.context, R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else if (checkResult(rsp.getResult())) {

            // The same ownerId, authKey and authValue go to every store; updating some without the
            // others would leave the saved session and the live headers out of step.
            UserSession.saveUserId(owner.context, rsp.getOwnerId());
            UserRepository.saveUser(rsp.getOwnerId(), rsp.getAuthKey(), rsp.getAuthValue());

            HttpHelper.setAuthHeaders(rsp.getAuthKey(), rsp.getAuthValue(), rsp.getOwnerId());
            // The auth value is also kept under the "session_secret" preference key, the same key
            // RegisterCallback writes.
            PrefsHelper.getInstance(owner.context)
                    .setString("session_secret", rsp.getAuthValue());
            ToastUtil.showToast(owner.context, R.string.modify_pwd_success, Toast.LENGTH_SHORT);
            ToastUtil.toast.show();
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
