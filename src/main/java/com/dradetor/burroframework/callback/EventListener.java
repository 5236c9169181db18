package com.dradetor.burroframework.callback;

/**
 * 事件监听接口
 */
public abstract interface EventListener {
    /**
     * Called for every dispatched event. errNo is 0 for events sent by emitEvent.
     */
    public abstract void onEvent(String event, int errNo);
}
