package com.dradetor.framework.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.view.LoadingDialog;
import com.external.http.async.client.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of one JSON API request, called on the main thread: onStart, then onSuccess with the
 * reply's text and the reply parsed into T (an API error arrives here too, with a non-zero code:
 * isResultOK tells it apart and shows its message), or onFailure when no reply could be had or
 * read, then onFinish. With showLoading the loading dialog is shown while the request runs.
 */
public class ResponseCallback<T extends BaseResponse> extends AsyncHttpResponseHandler {

    /**
     * One shared instance; Gson instances are thread-safe, so all callbacks can parse with it.
     */
    private static final Gson GSON = new Gson();

    protected Context mContext;
    private final boolean showLoading;
    private LoadingDialog loadingDialog;

    /** The bean that the API method's reply is, when the method knows it; see beanClass(). */
    Class<? extends BaseResponse> apiBeanClass;

    public ResponseCallback(Context context) {
        this(context, false);
    }

    public ResponseCallback(Context context, boolean showLoading) {
        this.mContext = context;
        this.showLoading = showLoading;
    }

    public void onStart() {
        if (showLoading) {
            showLoadingDialog();
        }
    }

    public void onFinish() {
        hideLoadingDialog();
    }

    /**
     * The request failed or its reply could not be read; error says why and is shown as a toast.
     */
    public void onFailure(String error) {
        if (mContext != null && !TextUtils.isEmpty(error)) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param json the reply as the server sent it
     * @param result the reply parsed into the callback's bean
     */
    protected void onSuccess(String json, T result) {
    }

    /**
     * True when the reply says the call succeeded (code 0). Otherwise the reply's message (or a
     * generic server error) is shown as a toast and false is returned.
     */
    protected boolean isResultOK(BaseResponse result) {
        if (result == null) {
            showToast(getString(R.string.parse_error));
            return false;
        }
        if (result.code == 0) {
            return true;
        }
        showToast(TextUtils.isEmpty(result.message) ? getString(R.string.service_unknow_fail) : result.message);
        return false;
    }

    void showLoadingDialog() {
        // Without a context no dialog is made, so onStart and onFinish show nothing.
        if (mContext == null) {
            return;
        }
        // Kept and reused, so LoadingCallback's extra call and onStart's call show the same
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext, mContext.getString(R.string.hold_on));
        }
        // show can throw, for instance when the window it belongs to is gone; the error is only
        // logged so the request's callbacks go on.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void hideLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Status 0 is taken as no reply reaching the client (network failure), any other as a
        // server failure; the status itself is not passed on.
        onFailure(getString(statusCode == 0 ? R.string.network_fail : R.string.service_unknow_fail));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(byte[] responseBody) {
        String json = null;
        T result;
        try {
            // A null body becomes empty text; Gson returns null for that, which ends in the parse
            // error below.
            json = responseBody == null ? "" : new String(responseBody, "UTF-8");
            // Unchecked: beanClass() is T's class or a subclass of it whenever T can be read from
            // the subclass's declaration.
            result = (T) GSON.fromJson(json, beanClass());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (JsonParseException e) {
            result = null;
        }
        // An unreadable reply goes to onFailure, so onSuccess(String, T) always gets a non-null
        // result.
        if (result == null) {
            onFailure(getString(R.string.parse_error));
        } else {
            onSuccess(json, result);
        }
    }

    /**
     * The class the reply is parsed into: of the API method's bean and the bean this callback is
     * typed with (new ResponseCallback&lt;SomeBean&gt;), the more specific; BaseResponse when neither
     * is known.
     */
    private Class<?> beanClass() {
        Class<?> typed = typeArgument();
        Class<?> api = apiBeanClass;
        if (typed == null) {
            return api != null ? api : BaseResponse.class;
        }
        // The API bean wins only when it is T or a subclass of it, so the result still fits T; for
        // example typed BaseResponse with api ImageUploadRsp parses into ImageUploadRsp.
        if (api != null && typed.isAssignableFrom(api)) {
            return api;
        }
        return typed;
    }

    private Class<?> typeArgument() {
        // Walks up from the concrete class to find where T was fixed, as in new
        // LoadingCallback<Bean>(...) {}; a plain new ResponseCallback<Bean>(...) has no subclass
        // to read and yields null.
        for (Class<?> c = getClass(); c != null && c != ResponseCallback.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // Only a single concrete BaseResponse class counts; a type variable such as
                // LoadingCallback's own T is passed over.
                if (args.length == 1 && args[0] instanceof Class && BaseResponse.class.isAssignableFrom((Class<?>) args[0])) {
                    return (Class<?>) args[0];
                }
            }
        }
        return null;
    }

    private String getString(int resId) {
        // Null without a context; the toast methods then skip the empty text.
        return mContext == null ? null : mContext.getString(resId);
    }

    private void showToast(String text) {
        if (mContext != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
