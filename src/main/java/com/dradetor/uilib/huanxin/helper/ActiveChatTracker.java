package com.dradetor.uilib.huanxin.helper;

/**
 * Which chat is open on screen: the chat screen marks its chat while it is shown, so a new message
 * of that chat is not announced in the status bar (see MessageManager).
 */
public class ActiveChatTracker {

    private static final ActiveChatTracker INSTANCE = new ActiveChatTracker();

    private String activeChat;

    public static ActiveChatTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A null chat marks no chat as open.
     */
    public synchronized void setActiveChat(String chat) {
        activeChat = chat;
    }

    /**
     * Clears the mark if chat is the one marked; a chat that was opened after it keeps its mark.
     */
    public synchronized void clearActiveChat(String chat) {
        if (chat != null && chat.equals(activeChat)) {
            activeChat = null;
        }
    }

    /**
     * Package-private, for MessageManager. A null chat never matches.
     */
    synchronized boolean isActiveChat(String chat) {
        return chat != null && chat.equals(activeChat);
    }
}
