package com.dradetor.framework.http;

import com.external.http.async.client.q;

/**
 * The form fields of a JSON API request: the async HTTP client's request parameters, with the
 * names this framework's callers use.
 */
public class RequestParams extends q {

    public void put(String key, String value) {
        a(key, value);
    }

    public void put(String key, int value) {
        a(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        a(key, value);
    }

    public void putInt(String key, int value) {
        a(key, String.valueOf(value));
    }
}
