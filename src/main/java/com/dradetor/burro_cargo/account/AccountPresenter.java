/*
 * Validates account form input and turns it into server requests for registration, profile
 * completion and SMS codes. Registration and SMS requests are built as protobuf messages and
 * posted with HttpHelper.postProtobuf. Profile completion goes out as multipart form fields. Each
 * request carries its own callback holding this presenter, so the reply can update session state
 * and fire an event on it. No request is sent when the checked input is rejected.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.FormValidator;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.protobuf.OwnerRequest;
import com.external.http.async.client.MultipartParams;

/**
 * 账户相关的业务组件类，包括注册、完善信息和获取短信验证码。
 *
 */
public final class AccountPresenter extends EventDispatcher {

    public AccountPresenter(Context context) {
        super(context);
    }

    /**
     * 校验参数合法后提交用户的注册信息
     *
     * @param phone 用户名，即手机号码
     * @param pwd 用户的登录密码
     * @param smsCode 短信验证码
     * @param inviteCode 邀请码
     */
    public final void register(final String phone, final String pwd, final String smsCode,
            final String inviteCode) {
        // The three checks run left to right and stop at the first that fails. An invalid phone
        // means the password and SMS code are never checked and nothing is posted.
        if (FormValidator.checkPhone(context, phone) && FormValidator.checkPassword(context, pwd)
                && FormValidator.checkSmsCode(context, smsCode)) {
            // The callback keeps the phone so it can save it to the session once registration
            // succeeds.
            RegisterCallback callback = new RegisterCallback(this, context, phone);
            OwnerRequest.UserRegReq.Builder req = OwnerRequest.UserRegReq.newBuilder();
            req.setPhone(phone);
            // Only the encoded password goes into the request; the plain value passed in is not
            // sent.
            req.setPwd(PasswordEncoder.encode(pwd));
            req.setSmscode(smsCode);
            // An empty or null invite code leaves the field unset rather than sending an empty
            // string.
            if (!TextUtils.isEmpty(inviteCode)) {
                req.setInviteCode(inviteCode);
            }
            // Registration builds its URL with getAccountUrl, while the other requests here use
            // getUrl.
            HttpHelper.postProtobuf(context, ApiPaths.getAccountUrl(ApiPaths.REGISTER),
                    req.build().toByteArray(), callback);
        }
    }

    /**
     * 用于用户完善注册信息的提交
     *
     * @param name 用户姓名
     * @param company 公司名称
     * @param qq 用户的qq
     */
    public final void submitCompleteInfo(final String name, final String company, final String qq) {
        // The tip shows only when all three fields are empty. One filled field, for example only a
        // QQ number, is enough to send the request, and the other two are still put in with
        // whatever empty value they had.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(company) && TextUtils.isEmpty(qq)) {
            Toast.makeText(context, R.string.complete_info_tip, Toast.LENGTH_SHORT).show();
        } else {
            MultipartParams params = new MultipartParams();
            params.put("name", name);
            params.put("companyName", company);
            params.put("qq", qq);

            final String imgIdCardPath = null;//图片的上传
            if (!TextUtils.isEmpty(imgIdCardPath)) {
                params.put("idCardImg", imgIdCardPath);
            }

            final  String imgCompanyCardPath = null;//图片的上传
            if (!TextUtils.isEmpty(imgCompanyCardPath)) {
                params.put("companyImg", imgCompanyCardPath);
            }
            HttpHelper.postParams(context, ApiPaths.getUrl(ApiPaths.COMPLETE_INFO), params, new CompleteInfoCallback(this, context));
        }
    }

    /**
     * 用于用户注册或者获取忘记密码的短信验证码
     *
     * @param phone 用户的电话号码
     * @param businessType 获取短信验证码的类型
     */
    public final void sendSmsCode(final String phone, final int businessType) {
        // The phone is the only input checked; businessType goes to the server unchecked as the
        // SMS type.
        if (FormValidator.checkPhone(context, phone)) {
            Context ctx = context;
            // The callback keeps the phone for the analytics event it logs on success.
            SmsCallback callback = new SmsCallback(this, context, phone);
            OwnerRequest.UserSmsReq.Builder req = OwnerRequest.UserSmsReq.newBuilder();
            req.setPhone(phone);
            req.setSmsType(businessType);
            HttpHelper.postProtobuf(ctx, ApiPaths.getUrl(ApiPaths.SEND_SMS),
                    req.build().toByteArray(), callback);
        }
    }

    private final int phoneLength = 11;
    private final int smsCodeLength = 6;
}
