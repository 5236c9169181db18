/*
 * Finishes registration once the server replies. A parsed, accepted UserRegRsp gives the new user
 * id and auth pair, which are saved to the session, the user repository, the HTTP auth headers and
 * preferences. The phone given at construction is saved as the session phone. It then reports push
 * info, logs an analytics event and fires an event on the presenter.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.CargoRequests;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.lifecycle.CommonResponseHandler;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class RegisterCallback extends ProtoResponseHandler {

    final AccountPresenter owner;
    private final String phone;

    RegisterCallback(AccountPresenter owner, Context context, String phone) {
        super(context, true);
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onResponse(byte[] response) {
        OwnerResponse.UserRegRsp rsp = null;
        try {
            rsp = OwnerResponse.UserRegRsp.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            // A parse failure shows the parse-error toast and skips checkResult, so nothing is
            // saved and no event fires.
            Toast.makeText(owner.context, R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else if (checkResult(rsp.getResult())) {

            // The id is saved to both the session and the repository; the repository also keeps
            // the auth key and value for that id.
            UserSession.saveUserId(owner.context, rsp.getUserId());
            UserRepository.saveUser(rsp.getUserId(), rsp.getAuthKey(), rsp.getAuthValue());
            UserSession.saveUserPhone(owner.context, phone);

            // Headers are set here, before registerPushInfo below issues its request.
            HttpHelper.setAuthHeaders(rsp.getAuthKey(), rsp.getAuthValue(), rsp.getUserId());
            PrefsHelper.getInstance(owner.context)
                    .setString("session_secret", rsp.getAuthValue());

            // 上报推送信息
            CargoRequests.registerPushInfo(owner.context,
                    new CommonResponseHandler(owner.context, "postPushInfo"));

            // The "resign" analytics event carries the new user id as a decimal string and the
            // phone; for example, id 1024 becomes "1024".
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("userID", Long.toString(rsp.getUserId()));
            map.put("phone", phone);
            MobclickAgent.onEvent(owner.context,"resign",map);

            // The event fires last, after every store and report above has run.
            owner.fireEvent(eventName.toString(), 0);
        }
    }
}
