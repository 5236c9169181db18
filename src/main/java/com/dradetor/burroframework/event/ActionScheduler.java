package com.dradetor.burroframework.event;

import android.os.Handler;
import android.os.Looper;

import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.statistics.StatsReporter;

/**
 * Schedules one upload of the recorded statistics actions, on the main thread, through the
 * application's reporter; used when a network comes up.
 */
public final class ActionScheduler implements Runnable {
	private static ActionScheduler instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ActionScheduler getInstance() {
		// Lazily created on first use, with no locking.
		if (instance == null) {
			instance = new ActionScheduler();
		}
		return instance;
	}

	/**
	 * Uploads once, delaySeconds from now; an upload already scheduled is replaced by this one.
	 */
	public final void schedule(int delaySeconds) {
		// Removing first keeps at most one upload pending, however often schedule is called.
		handler.removeCallbacks(this);
		// Multiplied as long so a large delay cannot overflow int; 5 seconds gives 5000 ms.
		handler.postDelayed(this, delaySeconds * 1000L);
	}

	@Override
	public final void run() {
		StatsReporter reporter = BurroApplication2.getInstance().reporter;
		// With no reporter the run just ends; nothing is scheduled again.
		if (reporter != null) {
			reporter.uploadActions(BurroApplication2.getAppContext());
		}
	}
}
