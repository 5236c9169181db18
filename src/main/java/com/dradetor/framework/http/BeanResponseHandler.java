package com.dradetor.framework.http;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.view.LoadingDialog;
import com.external.http.async.client.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import java.io.UnsupportedEncodingException;

/**
 * Callback of a JSON API request whose reply is parsed into one bean class, called on the main thread. The
 * async client calls onSuccess(byte[]) only for a 2xx reply, without its exact status, so
 * onSuccess(int, T) is given 200. A failed request or an unreadable reply is shown as a toast.
 */
abstract class BeanResponseHandler<T> extends AsyncHttpResponseHandler {

    protected Context context;
    private final boolean showLoading;
    private final Class<T> beanClass;
    private LoadingDialog loadingDialog;

    BeanResponseHandler(Context context, boolean showLoading, Class<T> beanClass) {
        this.context = context;
        this.showLoading = showLoading;
        this.beanClass = beanClass;
    }

    /**
     * Called only with a parsed, non-null reply, and statusCode is then always 200, since
     * onSuccess(byte[]) cannot learn the real 2xx status.
     */
    public abstract void onSuccess(int statusCode, T rsp);

    @Override
    public void onStart() {
        if (showLoading && context != null) {
            loadingDialog = new LoadingDialog(context, context.getString(R.string.hold_on));
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        // Only a dialog made in onStart is dismissed; without showLoading or a context, onStart
        // made none and this does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (context != null) {
            // A status of 0 is taken as no reply at all, a network failure; any other status reads
            // as a server failure.
            Toast.makeText(context, statusCode == 0 ? R.string.network_fail : R.string.service_unknow_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(byte[] responseBody) {
        T rsp;
        try {
            // A null body leaves rsp null and ends in the parse error toast, the same as
            // unreadable JSON.
            rsp = responseBody == null ? null
                    : new Gson().fromJson(new String(responseBody, "UTF-8"), beanClass);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        } catch (JsonParseException e) {
            rsp = null;
        }
        if (rsp == null) {
            if (context != null) {
                Toast.makeText(context, R.string.parse_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            onSuccess(HttpStatus.SC_OK, rsp);
        }
    }
}
