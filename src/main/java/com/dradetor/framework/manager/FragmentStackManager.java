package com.dradetor.framework.manager;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells a screen that a phone call it started is over. Just before it opens the dialer, a screen
 * (an activity or a fragment, its "owner") registers a callback under its key. When the screen is
 * released (BaseDialActivity and BaseDialFragment release themselves when the dial request comes
 * back and on every way out), it is back on top: every registered callback is told the key of the
 * released screen, so each acts only on its own key, and the released screen's callbacks are
 * dropped. Releasing an activity also releases the fragments it hosts. Releasing twice does
 * nothing more.
 */
public final class FragmentStackManager {

    private static FragmentStackManager instance;

    /**
     * Guarded by this object's lock; holds at most one entry per key.
     */
    private final List<Entry> entries = new ArrayList<Entry>();

    private FragmentStackManager() {
    }

    public static synchronized FragmentStackManager getInstance() {
        if (instance == null) {
            instance = new FragmentStackManager();
        }
        return instance;
    }

    /**
     * Registers callback under key for owner; a callback already under the same key is replaced.
     */
    public synchronized void register(Object owner, String key, Callback callback) {
        // The entry is replaced by key, not by owner, so one owner can keep several keys. The loop
        // walks backwards so that removing by index skips nothing.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).key.equals(key)) {
                entries.remove(i);
            }
        }
        entries.add(new Entry(owner, key, callback));
    }

    /**
     * Owner is back: its callbacks are dropped, then every callback (its own included) is told
     * its key, once per key it had registered.
     */
    public void release(Object owner) {
        List<String> releasedKeys = new ArrayList<String>();
        List<Callback> callbacks = new ArrayList<Callback>();
        synchronized (this) {
            for (int i = entries.size() - 1; i >= 0; i--) {
                Entry entry = entries.get(i);
                // A fragment also counts as owned by its host activity, so releasing the activity
                // releases its fragments.
                if (entry.owner == owner || hostOf(entry.owner) == owner) {
                    releasedKeys.add(entry.key);
                    // The released owner's callbacks are still told, even though their entries are
                    // removed.
                    callbacks.add(entry.callback);
                    entries.remove(i);
                }
            }
            for (Entry entry : entries) {
                callbacks.add(entry.callback);
            }
        }
        // Callbacks run after the lock is left, on copies, so a callback may register or release
        // again. Every released key goes to every callback: with two keys, each callback is called
        // twice.
        for (String key : releasedKeys) {
            for (Callback callback : callbacks) {
                callback.onCallEnd(key);
            }
        }
    }

    private static Activity hostOf(Object owner) {
        // getActivity is null once the fragment is detached, and then only a direct match releases
        // it.
        return owner instanceof Fragment ? ((Fragment) owner).getActivity() : null;
    }

    private static final class Entry {
        final Object owner;
        final String key;
        final Callback callback;

        Entry(Object owner, String key, Callback callback) {
            this.owner = owner;
            this.key = key;
            this.callback = callback;
        }
    }

    /**
     * A call callback: phone is the number the screen dials; onCallEnd gets the key of the screen
     * that came back.
     */
    public static abstract class Callback {
        public final String phone;

        public Callback(String phone) {
            this.phone = phone;
        }

        public abstract void onCallEnd(String key);
    }

    /** A Callback whose method is onTop: the key of the screen that came back on top. */
    public static abstract class StackListener extends Callback {

        public StackListener(String phone) {
            super(phone);
        }

        public abstract void onTop(String key);

        @Override
        public final void onCallEnd(String key) {
            onTop(key);
        }
    }

    /** A Callback whose method is onResult. */
    public static abstract class ResultCallback extends Callback {

        public ResultCallback(String phone) {
            super(phone);
        }

        public abstract void onResult(String key);

        @Override
        public final void onCallEnd(String key) {
            onResult(key);
        }
    }
}
