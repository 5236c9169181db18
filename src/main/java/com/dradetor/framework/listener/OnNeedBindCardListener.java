package com.dradetor.framework.listener;

/**
 * Implemented by the balance host activity: asked to start binding a bank card.
 */
public interface OnNeedBindCardListener {

    /**
     * Asks the host to start binding a bank card; nothing comes back to the caller.
     */
    void onNeedBindCard();
}
