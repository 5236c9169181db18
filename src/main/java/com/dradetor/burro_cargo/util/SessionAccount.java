package com.dradetor.burro_cargo.util;

import android.content.Context;

import com.dradetor.framework.AppContext;

/**
 * The signed-in owner as the framework's and the app's screens ask for it (AppContext's account),
 * read from the session that the login stores through UserSession. The owner's customer id on the
 * JSON API is the user id.
 */
public final class SessionAccount implements AppContext.Account {

    @Override
    public boolean isLogin(Context context) {
        // isLogin and isLoggedIn are the same check under the two names AppContext.Account asks
        // for.
        return UserSession.isLoggedIn(context);
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return UserSession.isLoggedIn(context);
    }

    /**
     * Shows the login prompt when no user is signed in; see UserSession.checkLoggedIn.
     */
    @Override
    public boolean checkLogin(Context context) {
        return UserSession.checkLoggedIn(context);
    }

    /**
     * Any signed-in owner has authority; without one, the login prompt is shown.
     */
    @Override
    public boolean hasAuthority(Context context) {
        return UserSession.checkLoggedIn(context);
    }

    @Override
    public long getUserId(Context context) {
        return UserSession.getUserId(context);
    }

    @Override
    public long getCustomerId(Context context) {
        // The customer id is the user id, so getCustomerId and getUserId always return the same
        // value.
        return UserSession.getUserId(context);
    }

    @Override
    public String getPhone(Context context) {
        // null is the fallback passed for when no phone has been stored.
        return AppPrefs.getInstance(context).getString("userphone", null);
    }
}
