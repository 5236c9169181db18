package com.dradetor.framework.utils;

import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.framework.AppContext;

/**
 * What the framework's shared screens need to know about the app they run in: the user role this
 * build serves (this is the cargo owners' app), its package name, and the client flag that web
 * pages receive as "g".
 */
public final class AppConfig {

    public enum UserRole {
        Cargo, Driver, Broker
    }

    /**
     * Fixed in this build: getUserRole always returns Cargo.
     */
    private static final UserRole USER_ROLE = UserRole.Cargo;

    private AppConfig() {
    }

    public static UserRole getUserRole() {
        return USER_ROLE;
    }

    public static String getAppPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * This install's global key, the same value the app sends elsewhere as "g".
     */
    public static String getClientFlag() {
        // Reads the key, or creates it, so the first call may store a new one.
        return AppUtils.getOrCreateGlobalKey();
    }
}
