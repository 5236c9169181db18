package com.dradetor.uilib.event;

/**
 * The events of the chat screens, posted as strings on the EventBus.
 */
public final class ChatEvents {

    /** The cached infos of the chat's members changed: the open chat shows them again. */
    public static final String ADAPTER_REFRESH = "chat_adapter_refresh";

    /**
     * Holds constants only and is never instantiated.
     */
    private ChatEvents() {
    }
}
