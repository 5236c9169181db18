package com.dradetor.framework.listener;

/**
 * Implemented by the balance host activity: asked to show the set-pay-password step.
 */
public interface OnNeedSetPayPasswordFragmentListener {

    /**
     * Asks the host to show the step that sets the pay password.
     */
    void onNeedSetPayPassword();
}
