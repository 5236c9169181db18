// Stand-in for the obfuscated async HTTP client's request canceller com.external.http.async.client.e (a
// Runnable under its shrunk name): run() cancels every request that the client is running or
// holding for the given context, so none of their handlers is called afterwards.
package com.external.http.async.client;

import android.content.Context;

public class e implements Runnable {

    private final a_2 client;
    private final Context context;

    public e(a_2 client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        client.cancel(context);
    }
}
