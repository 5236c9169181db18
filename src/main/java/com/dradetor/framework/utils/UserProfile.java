/*
 * Reads and writes the private "user_profile" preferences file through static methods that open it
 * by name on each call. Only the name, avatar and big-customer flag have savers here, and they
 * save with apply. The company name, the four auth flags and the notice fields are only read. They
 * keep their defaults ("", false, 0) unless something writes the same keys into this file. The uid
 * is not stored here: it comes from the framework's account on every call.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradetor.framework.AppContext;

/**
 * The signed-in user's own profile as the app keeps it for the chat and community screens (name,
 * avatar, big-customer flag, company and certifications), and the last system notice shown in
 * the message box; all in the "user_profile" preferences.
 */
public final class UserProfile {

    /**
     * The key strings are what stored data is found by, so renaming one makes values saved earlier
     * unreachable.
     */
    private static final String PREFS_NAME = "user_profile";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_BIG_CUSTOMER = "big_customer";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_NAME_AUTH = "name_auth";
    private static final String KEY_COMPANY_AUTH = "company_auth";
    private static final String KEY_CAR_AUTH = "car_auth";
    private static final String KEY_HONEST_AUTH = "honest_auth";
    private static final String KEY_NOTICE_CONTENT = "system_notice_content";
    private static final String KEY_NOTICE_TIME = "system_notice_time";
    private static final String KEY_NOTICE_SUB_TYPE = "system_notice_sub_type";

    private UserProfile() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveName(Context context, String name) {
        prefs(context).edit().putString(KEY_NAME, name).apply();
    }

    public static void saveAvatar(Context context, String avatarUrl) {
        prefs(context).edit().putString(KEY_AVATAR, avatarUrl).apply();
    }

    /** 1 for a big customer, 0 otherwise */
    public static void saveBigCustomer(Context context, int bigCustomer) {
        prefs(context).edit().putInt(KEY_BIG_CUSTOMER, bigCustomer).apply();
    }

    public static String getName(Context context) {
        // Returns an empty string, never the default null, when no name has been saved.
        return prefs(context).getString(KEY_NAME, "");
    }

    public static String getAvatar(Context context) {
        return prefs(context).getString(KEY_AVATAR, "");
    }

    public static String getAvatarUrl(Context context) {
        return getAvatar(context);
    }

    public static String getPortraitUrl(Context context) {
        return getAvatar(context);
    }

    public static String getCompanyName(Context context) {
        return prefs(context).getString(KEY_COMPANY_NAME, "");
    }

    public static boolean getNameAuth(Context context) {
        return prefs(context).getBoolean(KEY_NAME_AUTH, false);
    }

    public static boolean getCompanyAuth(Context context) {
        return prefs(context).getBoolean(KEY_COMPANY_AUTH, false);
    }

    public static boolean getCarAuth(Context context) {
        return prefs(context).getBoolean(KEY_CAR_AUTH, false);
    }

    public static boolean getHonestAuth(Context context) {
        return prefs(context).getBoolean(KEY_HONEST_AUTH, false);
    }

    /** The signed-in user's id (from the framework's account) as text */
    public static String getUid(Context context) {
        // Read fresh from the account on each call, so it follows a sign-in change without any
        // saving here.
        return String.valueOf(AppContext.getInstance().account.getUserId(context));
    }

    public static String getSystemNoticeContent(Context context) {
        return prefs(context).getString(KEY_NOTICE_CONTENT, "");
    }

    public static long getSystemNoticeTime(Context context) {
        // 0 when no notice time is stored. SharedPreferences throws ClassCastException if this key
        // was stored with a type other than long.
        return prefs(context).getLong(KEY_NOTICE_TIME, 0L);
    }

    public static int getSystemNoticeSubType(Context context) {
        // 0 when no sub type is stored. As with the time, the key has to have been written as an
        // int.
        return prefs(context).getInt(KEY_NOTICE_SUB_TYPE, 0);
    }
}
