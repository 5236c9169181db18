package com.dradetor.framework.listener;

/**
 * Receives the outcome of an API call: the API's URL, its error number (0 means success) and any
 * values the call hands back.
 */
public interface ApiResultListener {

    /**
     * error is 0 on success; what objs holds, if anything, depends on the API at apiUrl.
     */
    void onApiResult(String apiUrl, int error, Object... objs);
}
