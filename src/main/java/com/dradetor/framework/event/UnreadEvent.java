package com.dradetor.framework.event;

/**
 * The chat groups were (re)loaded: code 199 when loading succeeded, 198 when it failed.
 */
public class UnreadEvent {

    /**
     * Defaults to 0, which is neither 199 (loaded) nor 198 (failed).
     */
    public int code;
}
