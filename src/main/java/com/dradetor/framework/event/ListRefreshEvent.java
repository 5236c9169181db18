package com.dradetor.framework.event;

/**
 * Something changed for the contact with this phone number; lists showing it refresh.
 */
public class ListRefreshEvent {

    /**
     * Null until set; set it before the event is posted.
     */
    public String phone;
}
