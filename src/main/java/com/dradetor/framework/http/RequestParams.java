package com.dradetor.framework.http;

import com.external.http.async.client.MultipartParams;

/**
 * The form fields of a JSON API request: the async HTTP client's request parameters, with the
 * names this framework's callers use.
 */
public class RequestParams extends MultipartParams {

    /**
     * An int is sent as its decimal text. putString and putInt are other names for put.
     */
    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }
}
