package com.dradetor.framework.listener;

/**
 * A fragment that wants the first say when the back key is pressed in its host activity. The host
 * keeps the fragment it was given through BackHandledInterface and asks it before doing its own
 * back handling.
 */
public interface BackHandledFragment {

    /**
     * @return true when the fragment handled the back press and the host must do nothing more
     */
    boolean handleBackPressed();
}
