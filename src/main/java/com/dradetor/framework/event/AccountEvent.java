package com.dradetor.framework.event;

/**
 * A chat group the user is no longer in (dissolved, or left): screens showing it close.
 */
public class AccountEvent {

    /**
     * Set once in the constructor; identifies the group the user is no longer in.
     */
    public final String groupId;

    public AccountEvent(String groupId) {
        this.groupId = groupId;
    }
}
