package com.dradetor.burroframework.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the call callbacks of the screens that dial a number. A screen registers a callback under
 * its key just before it opens the dialer; when that screen's activity comes back on top after
 * having been left (the call is over), every registered callback is told the key of the screen
 * that came back, and that screen's callbacks are dropped. A screen drops its own callbacks when
 * it goes away (BaseDialActivity, BaseDialFragment).
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
	private static ActivityStack instance;

	private final List<Entry> entries = new ArrayList<Entry>();
	private Application application;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * Registers callback under key for owner, an Activity or a support Fragment. A callback
	 * already registered under the same key is replaced.
	 */
	public final void register(Object owner, String key, EventCallback callback) {
		// A fragment not yet attached has no activity, and then nothing is registered.
		Activity activity = activityOf(owner);
		if (activity == null) {
			return;
		}
		// Lifecycle callbacks are registered on the first registration only and are never
		// unregistered.
		if (application == null) {
			application = activity.getApplication();
			application.registerActivityLifecycleCallbacks(this);
		}
		// Keys are unique across all owners: the same key from another screen replaces that
		// screen's callback.
		for (int i = entries.size() - 1; i >= 0; i--) {
			// Stored keys must be non-null, as each is compared with equals on the next register.
			if (entries.get(i).key.equals(key)) {
				entries.remove(i);
			}
		}
		entries.add(new Entry(owner, activity, key, callback));
	}

	/** Same as register. */
	public final void add(Object owner, String key, EventCallback callback) {
		register(owner, key, callback);
	}

	/**
	 * Drops the callbacks of owner; for an Activity also those of the fragments it hosts.
	 */
	public final void remove(Object owner) {
		for (int i = entries.size() - 1; i >= 0; i--) {
			Entry entry = entries.get(i);
			// An activity matches its own entries and, through entry.activity, those of the
			// fragments it hosts.
			if (entry.owner == owner || entry.activity == owner) {
				entries.remove(i);
			}
		}
	}

	private static Activity activityOf(Object owner) {
		if (owner instanceof Activity) {
			return (Activity) owner;
		}
		if (owner instanceof Fragment) {
			return ((Fragment) owner).getActivity();
		}
		return null;
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		// Opening the dialer pauses the activity and marks its entries as left; entries registered
		// after the pause stay unmarked until the next one.
		for (Entry entry : entries) {
			if (entry.activity == activity) {
				entry.left = true;
			}
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		// Only entries that were left count; an entry registered while its activity stays on top
		// is not called back on this resume.
		List<Entry> returned = new ArrayList<Entry>();
		for (Entry entry : entries) {
			if (entry.activity == activity && entry.left) {
				returned.add(entry);
			}
		}
		// Removed before any callback runs, and callbacks are called from copies, so a callback
		// may register or remove entries safely.
		entries.removeAll(returned);
		for (Entry back : returned) {
			// The returning entry's callback comes first, then every remaining one. Example: A and
			// B registered, A's screen returns; A's and B's callbacks both get A's key, and only
			// A's entry is dropped.
			List<EventCallback> callbacks = new ArrayList<EventCallback>();
			callbacks.add(back.callback);
			for (Entry entry : entries) {
				callbacks.add(entry.callback);
			}
			for (EventCallback callback : callbacks) {
				callback.onCallResult(back.key);
			}
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		// Also drops the entries of the fragments it hosted, so no destroyed screen is called
		// back.
		remove(activity);
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public final void onActivityStarted(Activity activity) {
	}

	@Override
	public final void onActivityStopped(Activity activity) {
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	private static final class Entry {
		final Object owner;
		final Activity activity;
		final String key;
		final EventCallback callback;
		/** Set once the activity has been left after the callback was registered. */
		boolean left;

		Entry(Object owner, Activity activity, String key, EventCallback callback) {
			this.owner = owner;
			this.activity = activity;
			this.key = key;
			this.callback = callback;
		}
	}

	/**
	 * A call callback. tag is what the screen gives when it makes the callback (the number it
	 * dials); onCallResult gets the key of the screen that came back and acts only on its own.
	 */
	public static abstract class EventCallback {
		public final String tag;

		public EventCallback(String tag) {
			this.tag = tag;
		}

		public abstract void onCallResult(String key);
	}

	/** An EventCallback whose result method is onTagReceived. */
	public static abstract class TagCallback extends EventCallback {

		public TagCallback(String tag) {
			super(tag);
		}

		public abstract void onTagReceived(String key);

		@Override
		public final void onCallResult(String key) {
			onTagReceived(key);
		}
	}

	/** An EventCallback whose result method is onKeyMatched. */
	public static abstract class KeyListener extends EventCallback {

		public KeyListener(String tag) {
			super(tag);
		}

		public abstract void onKeyMatched(String key);

		@Override
		public final void onCallResult(String key) {
			onKeyMatched(key);
		}
	}

	/** An EventCallback whose result method is onResult. */
	public static abstract class ResultCallback extends EventCallback {

		public ResultCallback(String tag) {
			super(tag);
		}

		public abstract void onResult(String key);

		@Override
		public final void onCallResult(String key) {
			onResult(key);
		}
	}
}
