// Stand-in for the async HTTP client's retry policy com.external.http.async.client.RetryHandler
// (its RetryHandler): RetryHandler(maxRetries, retrySleepMillis) retries a failed request
// at most maxRetries times, as Apache HttpClient's default retry handler decides, waiting
// retrySleepMillis before each retry.
package com.external.http.async.client;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

public class RetryHandler extends DefaultHttpRequestRetryHandler {

    private final int retrySleepMillis;

    public RetryHandler(int maxRetries, int retrySleepMillis) {
        super(maxRetries, false);
        this.retrySleepMillis = retrySleepMillis;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = super.retryRequest(exception, executionCount, context);
        if (retry) {
            try {
                Thread.sleep(retrySleepMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return retry;
    }
}
