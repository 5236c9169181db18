package com.dradetor.framework.event;

/**
 * The outcome of a third-party (WeChat) payment; code 1 means it was paid.
 */
public class PaymentEvent {

    /**
     * Defaults to 0, which is not the paid code 1.
     */
    public int code;
}
