package com.dradetor.framework.event;

/**
 * The message box's conversation list changed (a conversation was opened or read); index is the
 * changed entry, -1 when it is not known.
 */
public class ConversationChangedEvent {

    /**
     * The no-argument constructor gives -1, which is never a list position, so it means "unknown
     * entry".
     */
    public final int index;

    public ConversationChangedEvent() {
        this(-1);
    }

    public ConversationChangedEvent(int index) {
        this.index = index;
    }
}
