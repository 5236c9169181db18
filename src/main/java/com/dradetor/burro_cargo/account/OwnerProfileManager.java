/*
 * Sends the cargo owner's profile, password, follow-list, feedback and version requests and keeps
 * the latest results in public fields. Each method posts one request with a callback holding this
 * manager. That callback fills profile, ownerFollowList, driverFollowList or versionInfo and then
 * fires an event, so readers should wait for the event before reading a field. The two follow
 * lists are paged: a followId of 0 starts over and a positive id continues.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;
import com.dradetor.protobuf.OwnerResponse;
import com.external.http.async.client.MultipartParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 货主个人信息管理的相关业务组件,里面包括了用户个人信息的获取，更新和上传
 * 同时包括了用户意见的提交和密码的修改
 */
public final class OwnerProfileManager extends EventDispatcher {
    /**
     * Replaced by both ProfileCallback and UploadCallback on success; null until one of them
     * succeeds.
     */
    public OwnerResponse.UserProfileRsp profile;
    /**
     * Appended to by OwnerFollowCallback and cleared only by fetchOwnerFollows(0).
     */
    public List<OwnerResponse.FollowItem> ownerFollowList = new ArrayList<OwnerResponse.FollowItem>();
    public List<OwnerResponse.FollowItem> driverFollowList = new ArrayList<OwnerResponse.FollowItem>();
    /**
     * Set by VersionCallback after checkVersion succeeds.
     */
    public Common.VersionRsp versionInfo;//版本信息
    EventBus eventBus = EventBus.getDefault();

    public OwnerProfileManager() {
    }

    public OwnerProfileManager(Context context) {
        super(context);
    }

    /**
     * Posts a null body to the logout path and hands the reply to LogoutCallback.
     */
    public final void fetchFollowSummary() {
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.LOGOUT), (byte[])null,
                new LogoutCallback(OwnerProfileManager.this, context));
    }

    /**
     * showToast is passed through ProfileCallback to its base handler; the other callbacks here
     * pass true.
     */
    public final void fetchProfile(boolean showToast) {
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.USER_PROFILE), (byte[])null,
                new ProfileCallback(OwnerProfileManager.this, context, showToast));
    }
    /**
     * Only non-empty values are sent, so an empty name, qq or company leaves that field out of the
     * request.
     */
    public final void updateProfile(String name, String qq, String company,
            final String imagePicPath) {
        MultipartParams params = new MultipartParams();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        if (!TextUtils.isEmpty(qq)) {
            params.put("qq", qq);
        }

        if (!TextUtils.isEmpty(company)) {
            params.put("companyName", company);
        }

        if (!TextUtils.isEmpty(imagePicPath)) {
            try {
                // If the image file can't be opened, the error is logged and the other fields are
                // still posted. UploadCallback still receives imagePicPath, so its avatar toast
                // depends on the path being non-empty, not on the file having been attached.
                params.put("img", new File(imagePicPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String imgIdCardPic = null;//身份证
        if (!TextUtils.isEmpty(imgIdCardPic)) {
            try {
                params.put("idCardImg", new File(imgIdCardPic));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String imgCompanyCardPic = null;//公司证件
        if (!TextUtils.isEmpty(imgCompanyCardPic)) {
            try {
                params.put("companyImg", new File(imgCompanyCardPic));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The post uses the application context, while the callback gets the manager's own
        // context.
        HttpHelper.postParams(context.getApplicationContext(), ApiPaths.getUrl(ApiPaths.UPDATE_PROFILE), params, new UploadCallback(this, context, imagePicPath));
    }

    /**
     * 修改用户密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public final void changePassword(String oldPwd, String newPwd) {
        OwnerRequest.UpdatePwdReq.Builder req = OwnerRequest.UpdatePwdReq.newBuilder();
        // Both passwords are encoded with PasswordEncoder before they go into the request.
        req.setPwd(PasswordEncoder.encode(oldPwd));
        req.setNewPwd(PasswordEncoder.encode(newPwd));

        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.UPDATE_PWD), req.build().toByteArray(),
                new PasswordCallback(OwnerProfileManager.this, context));
    }

    /**
     * Worked paging rule: followId 0 clears ownerFollowList and sends no id. followId 57 sends 57
     * and keeps the list, so the reply is appended. A negative id neither sets the field nor
     * clears the list.
     */
    public final void fetchOwnerFollows(long followId) {
        OwnerRequest.FollowReq.Builder req = OwnerRequest.FollowReq.newBuilder();
        if (followId > 0) {
            req.setFollowId(followId);
        }

        if (0 == followId) {
            ownerFollowList.clear();
        }

        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.OWNER_FOLLOW), req.build().toByteArray(),
                new OwnerFollowCallback(OwnerProfileManager.this, context));
    }

    /**
     * Same paging rule as fetchOwnerFollows, applied to driverFollowList and the driver-follow
     * path.
     */
    public final void fetchDriverFollows(long followId) {
        OwnerRequest.FollowReq.Builder req = OwnerRequest.FollowReq.newBuilder();
        if (followId > 0) {
            req.setFollowId(followId);
        }

        if (0 == followId) {
            driverFollowList.clear();
        }
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.DRIVER_FOLLOW), req.build().toByteArray(),
                new DriverFollowCallback(OwnerProfileManager.this, context));
    }

    /**
     * 提交用户的意见反馈
     *
     * @param detail 意见描述
     */
    public final void submitFeedback(String detail) {
        // Only null is rejected; an empty string is still posted as feedback.
        if (detail != null) {
            Common.FeedbackReq.Builder req = Common.FeedbackReq.newBuilder();
            req.setDetail(detail);

            HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.FEEDBACK),
                    req.build().toByteArray(),
                    new FeedbackCallback(OwnerProfileManager.this, context));
        }
    }

    /**
     * Posts a null body; the reply sets versionInfo through VersionCallback.
     */
    public final void checkVersion() {
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.VERSION),
                (byte[])null, new VersionCallback(OwnerProfileManager.this, context));
    }
}
