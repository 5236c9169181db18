package com.dradetor.uilib.huanxin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.constant.AppSignature;
import com.dradetor.framework.event.UnreadEvent;
import com.dradetor.framework.utils.JsonUtils;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.event.ChatEvents;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The chat (Huanxin) side of the app's users: the chat account of a user, the current user's chat
 * login, and the local cache of what the chat screens show for an account (a user's name and
 * photo, a group's name and photo, the group's muted mark, the id of its notification).
 * <p>
 * A user's chat account is the user id followed by the 4 characters of ACCOUNT_SUFFIX, so the
 * user id is the account without its last 4 characters. A group is cached under its group id.
 */
public final class ChatUtils {

    /** The 4 characters after the user id in every user's chat account. */
    private static final String ACCOUNT_SUFFIX = "user";
    /** The chat password of the app's chat accounts; the one XLoginActivity registers with. */
    private static final String CHAT_PASSWORD = "PASSWORD_PLACEHOLDER";
    /** The preference under which XLoginActivity keeps the account that last logged in to chat. */
    private static final String KEY_LOGIN_NAME = "huanxin_login_name";
    /** The preferences file of the cached user and group infos, one JSON entry per account. */
    private static final String PREFS_USER_INFOS = "huanxin_user_infos";

    /**
     * volatile: it is set on the caller's thread, cleared on the login callback's thread and read
     * from elsewhere.
     */
    private static volatile boolean gettingGroup;

    private ChatUtils() {
    }

    /**
     * The chat account of a user: the user id followed by the account suffix. The chat account
     * follows from the user id alone, so account (the caller's own name for the user, such as the
     * phone) does not change it.
     */
    public static String getChatAccount(long uid, String account) {
        return toChatAccount(String.valueOf(uid));
    }

    /**
     * The chat account of the signed-in user.
     */
    public static String getChatAccount(Context context) {
        return toChatAccount(getUid(context));
    }

    /**
     * The chat account of an id: the id followed by the account suffix, e.g. "12345" gives
     * "12345user".
     */
    public static String toChatAccount(String id) {
        return id + ACCOUNT_SUFFIX;
    }

    /**
     * The signed-in user's id, as text (the "uid" of the user info command).
     */
    public static String getUid(Context context) {
        return String.valueOf(AppContext.getInstance().userManager.getUserId(context));
    }

    /**
     * The account that last logged in to chat on this device, or "" when none did.
     */
    public static String getCurrentAccount(Context context) {
        return PreferenceUtils.getInstance(context).getString(KEY_LOGIN_NAME, "");
    }

    /**
     * True while login is logging in and loading the groups.
     */
    public static boolean isGettingGroup() {
        return gettingGroup;
    }

    /**
     * Logs account in to chat on a worker thread; once in, the account's groups are there to read
     * from the group manager. The outcome is posted as an UnreadEvent: code 199 when the groups
     * can be read, 198 when the login failed.
     */
    public static void login(final Context context, final String account) {
        // Set before the thread starts, so isGettingGroup is already true when login returns.
        gettingGroup = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().login(account, CHAT_PASSWORD, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The account is remembered only after a successful login.
                        PreferenceUtils.getInstance(context).putString(KEY_LOGIN_NAME, account);
                        // Cleared before the event is posted, so a subscriber reads isGettingGroup
                        // as false.
                        gettingGroup = false;
                        postGroupResult(199);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.e("ChatUtils", "login " + account + " failed: " + code + " " + message);
                        // Cleared before the event is posted, as on success.
                        gettingGroup = false;
                        postGroupResult(198);
                    }
                });
            }
        }).start();
    }

    private static void postGroupResult(int code) {
        UnreadEvent event = new UnreadEvent();
        event.code = code;
        EventBus.getDefault().post(event);
    }

    /**
     * Caches the signed-in user's own chat info (the id and chat account), so the user's own
     * messages find it like anyone else's.
     */
    public static void pushUserInfo(Context context, String uid) {
        // An existing cached info keeps its name, photo and notification id. Only the uid and the
        // chat account are set.
        EMUserInfo info = getUserInfo(getChatAccount(context));
        if (info == null) {
            info = new EMUserInfo();
        }
        // uid must be a decimal number, or Long.parseLong throws NumberFormatException.
        info.uid = Long.parseLong(uid);
        info.chatAccount = getChatAccount(context);
        saveUserInfo(info);
    }

    /**
     * The cached info of a chat account or group id, or null.
     */
    public static EMUserInfo getUserInfo(String account) {
        // A null or empty account has no entry.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String json = prefs().getString(account, null);
        if (json == null) {
            return null;
        }
        // A malformed entry reads as no entry instead of failing the caller.
        try {
            return JsonUtils.getGson().fromJson(json, EMUserInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caches users' infos under their chat accounts; an info without a chat account is cached
     * under the account of its uid. The notification id kept for an account stays with it. An
     * open chat is told (ChatEvents.ADAPTER_REFRESH) to show the new infos.
     */
    public static void saveUserInfos(List<EMUserInfo> infos) {
        // infos must not be null. An info with neither a chat account nor a non-negative uid is
        // skipped.
        for (EMUserInfo info : infos) {
            if (TextUtils.isEmpty(info.chatAccount)) {
                if (info.uid < 0) {
                    continue;
                }
                // This changes the caller's object: it gets its chat account set.
                info.chatAccount = getChatAccount(info.uid, "");
            }
            saveUserInfo(info);
        }
        // Posted once, after the loop, even when nothing was saved.
        EventBus.getDefault().post(ChatEvents.ADAPTER_REFRESH);
    }

    /**
     * Caches a group's name and photo under its group id, keeping its muted mark.
     */
    public static void saveChatGroup(ChatGroupInfo group) {
        // The cached messageType and notifyId stay. Only the name and photo change.
        EMUserInfo info = groupInfo(group.groupId);
        info.userName = group.groupName;
        info.photoUrl = group.groupImg;
        saveUserInfo(info);
    }

    public static void saveChatGroups(List<ChatGroupInfo> groups) {
        for (ChatGroupInfo group : groups) {
            saveChatGroup(group);
        }
    }

    /**
     * Marks a group muted: its cached messageType becomes MESSAGE_TYPE_MUTED.
     */
    public static void muteGroup(String groupId) {
        // A group that was never cached is created here, already muted.
        EMUserInfo info = groupInfo(groupId);
        info.messageType = AppSignature.MESSAGE_TYPE_MUTED;
        saveUserInfo(info);
    }

    /**
     * Takes a group's muted mark away: its cached messageType is a group chat's again.
     */
    public static void unmuteGroup(String groupId) {
        // A group that was never cached is created here as an unmuted group chat.
        EMUserInfo info = groupInfo(groupId);
        info.messageType = AppSignature.MESSAGE_TYPE_GROUP_CHAT;
        saveUserInfo(info);
    }

    /**
     * Deletes the local conversation of a group, with its messages.
     */
    public static void removeGroupConversation(String groupId) {
        EMClient.getInstance().chatManager().deleteConversation(groupId, true);
    }

    /** The cached info of a group, or a new one of a group chat. */
    private static EMUserInfo groupInfo(String groupId) {
        EMUserInfo info = getUserInfo(groupId);
        if (info == null) {
            info = new EMUserInfo();
            info.chatAccount = groupId;
            // A new group entry starts unmuted.
            info.messageType = AppSignature.MESSAGE_TYPE_GROUP_CHAT;
        }
        return info;
    }

    private static void saveUserInfo(EMUserInfo info) {
        // An info without a notification id takes the stored one. A re-saved user or group then
        // keeps its id, and its notifications keep replacing each other.
        EMUserInfo old = getUserInfo(info.chatAccount);
        if (old != null && info.notifyId <= 0) {
            info.notifyId = old.notifyId;
        }
        // apply writes to disk later, but the in-memory preferences hold the value at once, so an
        // immediate getUserInfo reads it.
        prefs().edit().putString(info.chatAccount, JsonUtils.getGson().toJson(info)).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_USER_INFOS, Context.MODE_PRIVATE);
    }
}
