package com.dradetor.framework.constant;

/**
 * Fixed names of the app: its WeChat app id, the chat account that recommends goods, and the
 * message types of the message box entries. A message box entry whose type is none of these
 * names is a notification channel, typed by its number.
 */
public final class AppSignature {

    /** The cargo owners' app's WeChat id (the value the WeChat entry uses for the cargo role) */
    public static final String WX_APP_ID = "YOUR_CARGO_WECHAT_APP_ID";

    /** The chat account that sends recommended goods */
    public static final String RECOMMEND_NAME = "recommend";

    /**
     * Entry types are matched as exact, case-sensitive strings. An entry whose type is none of
     * these is read as a notification channel, typed by its number.
     */
    public static final String MESSAGE_TYPE_CHAT = "chat";
    public static final String MESSAGE_TYPE_GROUP_CHAT = "groupchat";
    public static final String MESSAGE_TYPE_GROUP = "group";
    public static final String MESSAGE_TYPE_SYSTEM_NOTICE = "system_notice";
    public static final String MESSAGE_TYPE_NOTIFICATION = "notification";
    /** A group whose messages the user muted */
    public static final String MESSAGE_TYPE_MUTED = "muted";
    /** A group that its owner dissolved */
    public static final String DISSOLVED_MESSAGE_TYPE = "dissolved";

    /**
     * Only constants; never instantiated.
     */
    private AppSignature() {
    }

    /**
     * Returns the same value as WX_APP_ID, for callers that take it through a method.
     */
    public static String getWxAppId() {
        return WX_APP_ID;
    }
}
