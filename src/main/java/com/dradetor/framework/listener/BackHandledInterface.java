package com.dradetor.framework.listener;

/**
 * Implemented by an activity that hosts BackHandledFragments: the shown fragment registers itself,
 * and can ask the host to go back a step or to run its back handling.
 */
public interface BackHandledInterface {

    /**
     * The host keeps this fragment and asks it first on a back press.
     */
    void setBackHandledFragment(BackHandledFragment fragment);

    void goBack();

    void onBackPressed();
}
