package com.dradetor.framework.listener;

/**
 * The action-outcome listener under the name some screens use; see OnResultListener.
 */
public interface ResultListener extends OnResultListener {
}
