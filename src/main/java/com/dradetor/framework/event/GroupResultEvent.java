package com.dradetor.framework.event;

/**
 * The outcome of a chat group operation; code 0 means it succeeded.
 */
public class GroupResultEvent {

    /**
     * Defaults to 0 until set, and 0 reads as success.
     */
    public int code;
}
