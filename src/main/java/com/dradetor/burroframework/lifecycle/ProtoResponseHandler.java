package com.dradetor.burroframework.lifecycle;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.CallbackRegistry;
import com.dradetor.burroframework.utils.CryptUtils;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.burroframework.view.LoadingDialog;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.external.http.async.client.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Base handler for protobuf responses. It covers an optional loading dialog, a failure toast,
 * decryption with the stored session secret, and result-code checks.
 */
public abstract class ProtoResponseHandler extends AsyncHttpResponseHandler {

    Context context;
    LoadingDialog loadingDialog;

    public ProtoResponseHandler(Context context) {
        this.context = context;
    }

    /**
     * With loading true, a LoadingDialog with the hold-on text is created, so context must not be
     * null.
     */
    public ProtoResponseHandler(Context context, boolean loading) {
        this.context = context;

        if (loading) {
            String content = context.getResources().getString(R.string.hold_on);
            loadingDialog = new LoadingDialog(context, content);
        }
    }

    @Override
    public void onStart() {
        try {
            // Errors from showing or hiding the dialog are printed, not thrown, for example when
            // its window is gone.
            if (loadingDialog != null && context != null) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        try {
            if (loadingDialog != null && context != null) {
                loadingDialog.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, Header[] headers, byte[] errorResponse, Throwable e) {
        if (context != null) {
            ToastUtil.showToast(context, R.string.network_fail, Toast.LENGTH_LONG);
            ToastUtil.toast.show();
        }
    }

    /**
     * Subclasses override this. It is called only with non-empty data and a non-null context.
     */
    protected void onResponse(byte[] data) {}

    @Override
    public final void onSuccess(byte[] data) {
        Context appContext = BurroApplication2.getAppContext();
        String secret = PrefsHelper.getInstance(appContext).getString("session_secret", null);

        // Decrypts only when a session secret is stored and the body is longer than 3 bytes.
        // Shorter bodies pass through unchanged.
        if (data != null && data.length > 3 && !TextUtils.isEmpty(secret)) {
            // 解密返回数据
            BurroLog.debug("Tool", "decrypt response data use secret[authValue]");
            data = CryptUtils.decrypt(appContext, data, secret);
        }

        // Null or empty data, including a null decrypt result, shows a parse-error toast and skips
        // onResponse.
        if (data == null || data.length <= 0) {
            if (context != null) {
                ToastUtil.showToast(context, R.string.parse_error, Toast.LENGTH_SHORT);
                ToastUtil.toast.show();
            }

            BurroLog.error("ProtoBufHttpResponseHandler", "decrypt error");
        } else {
            if (context != null) {
                onResponse(data);
            }
        }

    }

    /**
     * Returns true only for code 0. For other codes, a callback registered for that code handles
     * it first. Otherwise the server's error text or a generic message is toasted.
     */
    protected final boolean checkResult(Common.Result result) {

        if (result == null) {
            Toast.makeText(context, R.string.parse_error, Toast.LENGTH_LONG).show();
            return false;
        }

        if (result.getCodeInt() != 0) {

            // 先交给按错误码注册的回调处理
            int codeInt = result.getCodeInt();
            CallbackRegistry registry = CallbackRegistry.getInstance();
            boolean handled = false;
            // A code equal to registry.index is never routed to a callback.
            if (codeInt != registry.index && registry.callbacks != null && !registry.callbacks.isEmpty()) {
                CallbackRegistry.ContextCallback callback = registry.callbacks.get(codeInt);
                if (callback != null) {
                    callback.onContextReady(context);
                    handled = true;
                }
            }

            if (!handled) {
                if (result.hasErrorInfo() && !TextUtils.isEmpty(result.getErrorInfo())) {
                    ToastUtil.showToast(context, result.getErrorInfo(), Toast.LENGTH_LONG);
                    ToastUtil.toast.show();
                } else {
                    ToastUtil.showToast(context, R.string.service_unknow_fail, Toast.LENGTH_LONG);
                    ToastUtil.toast.show();
                }
            }
            return false;
        }

        return true;
    }

}
