package com.dradetor.framework.event;

/**
 * A new message arrived; the message box reloads.
 */
public class MessageEvent {
}
