// Stand-in for the async HTTP client com.external.http.async.client.AsyncHttpClient (the
// AsyncHttpClient of an async HTTP client library), handing on to Apache HttpClient: timeout is in
// milliseconds, httpClient the DefaultHttpClient that sends the requests, urlEncodingEnabled
// whether spaces in a URL are encoded; applyTimeout() applies the timeout, addHeader(name, value)
// adds a header sent with every request, paramsToEntity(params, handler) makes a request body,
// and post(context, url, entity, contentType, handler) posts it off the main thread, the
// handler's calls coming back on the main thread.
package com.external.http.async.client;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressWarnings("deprecation")
public class AsyncHttpClient {

    /** Timeout in milliseconds for connecting, reading and waiting for a pooled connection. */
    public int timeout = 10 * 1000;

    /** The Apache client that sends the requests. */
    public final DefaultHttpClient httpClient;

    /** Whether spaces in a URL are sent encoded as %20. */
    public boolean urlEncodingEnabled = true;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final Map<Context, List<Request>> requestsByContext = new WeakHashMap<Context, List<Request>>();

    public AsyncHttpClient() {
        PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
        connectionManager.setDefaultMaxPerRoute(10);
        connectionManager.setMaxTotal(10);
        httpClient = new DefaultHttpClient(connectionManager, new BasicHttpParams());
        applyTimeout();
    }

    /** Applies the timeout in field timeout to the client. */
    public void applyTimeout() {
        HttpParams params = httpClient.getParams();
        ConnManagerParams.setTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
    }

    /** Sends this header, replacing any earlier value, with every later request. */
    public void addHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    /**
     * The request body for params; null when params is null, or when the body cannot be read, in
     * which case the handler is told of the failure.
     */
    public static HttpEntity paramsToEntity(MultipartParams params, AsyncHttpResponseHandler handler) {
        if (params == null) {
            return null;
        }
        try {
            return params.entity();
        } catch (IOException e) {
            if (handler != null) {
                handler.postFailure(0, null, null, e);
            }
            return null;
        }
    }

    /**
     * Posts entity (no body when null) to url on a worker thread; contentType, when given, is sent
     * as the Content-Type header. The request is kept under context until it ends, so that it can
     * be cancelled for that context.
     */
    public void post(Context context, String url, HttpEntity entity, String contentType,
            AsyncHttpResponseHandler handler) {
        HttpPost post = new HttpPost(urlEncodingEnabled ? url.replace(" ", "%20") : url);
        if (entity != null) {
            post.setEntity(entity);
        }
        if (contentType != null) {
            post.setHeader("Content-Type", contentType);
        }
        handler.eventName = post.getURI();
        synchronized (headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                post.setHeader(header.getKey(), header.getValue());
            }
        }

        Request request = new Request(context, post, handler);
        if (context != null) {
            synchronized (requestsByContext) {
                List<Request> requests = requestsByContext.get(context);
                if (requests == null) {
                    requests = new ArrayList<Request>();
                    requestsByContext.put(context, requests);
                }
                requests.add(request);
            }
        }
        request.future = threadPool.submit(request);
    }

    /** Cancels the requests kept under context. */
    void cancelRequests(Context context) {
        List<Request> requests;
        synchronized (requestsByContext) {
            requests = requestsByContext.remove(context);
        }
        if (requests == null) {
            return;
        }
        for (Request request : requests) {
            request.cancel();
        }
    }

    private void forget(Request request) {
        if (request.context == null) {
            return;
        }
        synchronized (requestsByContext) {
            List<Request> requests = requestsByContext.get(request.context);
            if (requests == null) {
                return;
            }
            for (Iterator<Request> it = requests.iterator(); it.hasNext();) {
                if (it.next() == request) {
                    it.remove();
                }
            }
            if (requests.isEmpty()) {
                requestsByContext.remove(request.context);
            }
        }
    }

    /** One request: runs on a worker thread and reports to its handler through the main thread. */
    private final class Request implements Runnable {
        final Context context;
        final HttpPost post;
        final AsyncHttpResponseHandler handler;
        volatile Future<?> future;
        volatile boolean cancelled;

        Request(Context context, HttpPost post, AsyncHttpResponseHandler handler) {
            this.context = context;
            this.post = post;
            this.handler = handler;
        }

        void cancel() {
            cancelled = true;
            post.abort();
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
            }
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (handler != null) {
                handler.postStart();
            }
            try {
                // Sent once with no retry; the library's client retries failed requests through
                // its retry handler, five times by default.
                HttpResponse response = httpClient.execute(post);
                int status = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                byte[] body = entity != null ? EntityUtils.toByteArray(entity) : null;
                if (cancelled || handler == null) {
                    return;
                }
                if (status >= 200 && status < 300) {
                    handler.postSuccess(body);
                } else {
                    handler.postFailure(status, response.getAllHeaders(), body,
                            new HttpResponseException(status, response.getStatusLine().getReasonPhrase()));
                }
            } catch (IOException ex) {
                if (!cancelled && handler != null) {
                    handler.postFailure(0, null, null, ex);
                }
            } catch (RuntimeException ex) {
                post.abort();
                if (!cancelled && handler != null) {
                    handler.postFailure(0, null, null, ex);
                }
            } finally {
                forget(this);
                if (!cancelled && handler != null) {
                    handler.postFinish();
                }
            }
        }
    }
}
