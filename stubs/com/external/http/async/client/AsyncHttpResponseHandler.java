// Stand-in for the async HTTP client's response handler
// com.external.http.async.client.AsyncHttpResponseHandler (the AsyncHttpResponseHandler of an
// async HTTP client library): onStart() is called when a request starts, onFinish() when it has
// finished, onFailure(status, headers, body, error) when it failed and onSuccess(body) when it
// succeeded; all four are called on the main thread, in that order of events, whatever thread
// the request ran on.
package com.external.http.async.client;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.net.URI;

public abstract class AsyncHttpResponseHandler {

    /**
     * Always the main looper here; the library's handler answers on the looper of the thread that
     * created it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The URI of the request this handler answers, set when the request is sent. */
    public URI eventName;

    /** The request has started. */
    public void onStart() {
    }

    /** The request has finished, after its success or failure was delivered. */
    public void onFinish() {
    }

    /**
     * The request failed: statusCode is the HTTP status (0 when no response came), headers and
     * responseBody are those of the response when there was one.
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /** The request succeeded (HTTP 2xx) with this response body. */
    public abstract void onSuccess(byte[] responseBody);

    void postStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    void postSuccess(final byte[] responseBody) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(responseBody);
            }
        });
    }

    void postFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
            final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    void postFinish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }
}
