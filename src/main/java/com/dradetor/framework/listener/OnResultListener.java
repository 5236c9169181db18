package com.dradetor.framework.listener;

/**
 * Receives the outcome of an action that a presenter or controller runs for its screen: the
 * action's tag (usually the API path it called), its status (0 means success) and any values the
 * action hands back.
 */
public interface OnResultListener {

    /**
     * status 0 means success; what result holds depends on the tag.
     */
    void onResult(String tag, int status, Object... result);
}
