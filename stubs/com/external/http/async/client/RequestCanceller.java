// Stand-in for the async HTTP client's request canceller
// com.external.http.async.client.RequestCanceller (a Runnable): run() cancels every request that
// the client is running or holding for the given context, so none of their handlers is called
// afterwards.
package com.external.http.async.client;

import android.content.Context;

public class RequestCanceller implements Runnable {

    private final AsyncHttpClient client;
    private final Context context;

    public RequestCanceller(AsyncHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        client.cancelRequests(context);
    }
}
