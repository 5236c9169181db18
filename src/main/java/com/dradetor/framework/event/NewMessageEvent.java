package com.dradetor.framework.event;

/**
 * A new chat message from the user with this phone number.
 */
public class NewMessageEvent {

    /**
     * Null until set; it is the sender's phone number.
     */
    public String phone;
}
