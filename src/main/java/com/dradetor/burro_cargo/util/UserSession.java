/*
 * Keeps the user id and phone in AppPrefs and treats a stored id above zero as logged in.
 * checkLoggedIn adds a prompt whose button opens RegisterActivity.
 */
package com.dradetor.burro_cargo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dradetor.burro_cargo.R;

public final class UserSession {

    /**
     * Writes through the raw preferences editor, and commit saves synchronously before returning.
     */
    public static void saveUserId(Context context, long id) {
        SharedPreferences.Editor editor = AppPrefs.getInstance(context).prefs.edit();
        editor.putLong("userid", id);
        editor.commit();
    }

    public static void saveUserPhone(Context context, String phone) {
        AppPrefs.getInstance(context).putString("userphone", phone);
    }

    public static boolean isLoggedIn(Context context) {
        // A stored id of zero or below counts as logged out.
        return AppPrefs.getInstance(context).getLong("userid") > 0;
    }

    /**
     * 检查是否登录了，如果没登录，弹出登陆对话框
     */
    public static boolean checkLoggedIn(Context context) {
        // The dialog does not block, so the method returns false at once and the caller must stop
        // its action itself.
        boolean isLoggedIn = isLoggedIn(context);
        if (!isLoggedIn) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.please_login)
                    .setPositiveButton(R.string.queding, new LoginDialogListener(context))
                    .create().show();
        }
        return isLoggedIn;
    }

    public static long getUserId(Context context) {
        return AppPrefs.getInstance(context).getLong("userid");
    }
}
