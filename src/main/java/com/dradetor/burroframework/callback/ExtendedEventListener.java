package com.dradetor.burroframework.callback;

/**
 * 带参数事件监听接口
 */
public abstract interface ExtendedEventListener extends EventListener {

    /**
     * Called right after onEvent with the same event and errNo, plus the arguments.
     */
    public void onEventWithArgs(String event, int errNo, Object... args);
}
