package com.dradetor.framework.listener;

/**
 * Receives the outcome of a request that a presenter sends for its screen: the request's URL or
 * tag, its result code (0 means success) and any values it hands back.
 */
public interface RequestResultListener {

    /**
     * code 0 means success; what args hold depends on the request url names.
     */
    void onRequestResult(String url, int code, Object... args);
}
