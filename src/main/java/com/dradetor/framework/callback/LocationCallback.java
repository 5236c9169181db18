package com.dradetor.framework.callback;

/**
 * Result of a one-off location request: the position found, or that none could be had.
 */
public interface LocationCallback {

    /**
     * Gets the position found, latitude first, then longitude.
     */
    void onGpsSuccess(double latitude, double longitude);

    /**
     * Called when no position could be had; it carries no reason.
     */
    void onGpsFailed();
}
