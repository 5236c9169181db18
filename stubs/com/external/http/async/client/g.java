// Stand-in for the obfuscated async HTTP client's response handler com.external.http.async.client.g (the
// AsyncHttpResponseHandler of an async HTTP client library, under its shrunk names): a() is
// called when a request starts, b() when it has finished, a(status, headers, body, error) when it
// failed and a_(body) when it succeeded; all four are called on the main thread, in that order
// of events, whatever thread the request ran on.
package com.external.http.async.client;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.net.URI;

public abstract class g {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The URI of the request this handler answers, set when the request is sent. */
    public URI eventName;

    /** The request has started. */
    public void a() {
    }

    /** The request has finished, after its success or failure was delivered. */
    public void b() {
    }

    /**
     * The request failed: statusCode is the HTTP status (0 when no response came), headers and
     * responseBody are those of the response when there was one.
     */
    public abstract void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /** The request succeeded (HTTP 2xx) with this response body. */
    public abstract void a_(byte[] responseBody);

    void postStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                a();
            }
        });
    }

    void postSuccess(final byte[] responseBody) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                a_(responseBody);
            }
        });
    }

    void postFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
            final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                a(statusCode, headers, responseBody, error);
            }
        });
    }

    void postFinish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                b();
            }
        });
    }
}
