package com.dradetor.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The host application as this framework sees it. The app's Application class extends it; once
 * created, getInstance and getContext return it. The host sets the signed-in user's account and the
 * analytics tracker it uses: the framework's and the app's screens read the account under the
 * names userManager, userInfo, accountManager, account and loginHelper, and the tracker under
 * analytics and eventTracker, so the host gives each name the same object.
 */
public class AppContext extends Application {

    private static AppContext instance;

    /**
     * Five names for one account. A name the host leaves unset stays null for the screens reading
     * it.
     */
    public Account userManager;
    public Account userInfo;
    public Account accountManager;
    public Account account;
    public Account loginHelper;

    public EventTracker analytics;
    public EventTracker eventTracker;

    public static AppContext getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public static Context getContext() {
        // Must not be called before onCreate, while instance is still null.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so code run earlier in startup sees null from getInstance.
        instance = this;
    }

    /**
     * Opens the app's home screen (its launcher activity) on top of the given activity.
     *
     * @param tab the home page's tab to show, passed on as the extra "tab"
     */
    public void openHomePage(Activity activity, int tab) {
        // Null when the package has no launcher activity; then nothing opens.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TOP finishes the activities above an existing home screen instead of stacking
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab", tab);
            activity.startActivity(intent);
        }
    }

    /**
     * The signed-in user, read through the host's session store.
     */
    public interface Account {

        boolean isLogin(Context context);

        boolean isLoggedIn(Context context);

        /**
         * Whether a user is signed in; when none is, the user is asked to log in.
         */
        boolean checkLogin(Context context);

        /**
         * Whether the signed-in user may use what the caller guards; when no user is signed in,
         * the user is asked to log in.
         */
        boolean hasAuthority(Context context);

        long getUserId(Context context);

        long getCustomerId(Context context);

        String getPhone(Context context);
    }

    /**
     * Records an analytics event: an event id with an optional action and label.
     */
    public interface EventTracker {

        void onEvent(String eventId, String action, String label);
    }
}
