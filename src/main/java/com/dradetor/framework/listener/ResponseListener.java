package com.dradetor.framework.listener;

/**
 * The request-outcome listener under the name some screens use; see RequestResultListener.
 */
public interface ResponseListener extends RequestResultListener {
}
