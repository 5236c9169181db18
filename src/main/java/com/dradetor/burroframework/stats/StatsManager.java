package com.dradetor.burroframework.stats;

import android.os.Handler;
import android.os.Looper;

import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.statistics.StatsReporter;

/**
 * Uploads the recorded statistics actions at a fixed interval, on the main thread, through the
 * application's reporter.
 */
public final class StatsManager implements Runnable {
	/**
	 * One shared scheduler per process, created on first use.
	 */
	private static StatsManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long intervalMillis;

	public static StatsManager getInstance() {
		if (instance == null) {
			instance = new StatsManager();
		}
		return instance;
	}

	/**
	 * Uploads every intervalSeconds, the first time one interval from now. Calling it again
	 * restarts the schedule with the new interval.
	 */
	public final void start(int intervalSeconds) {
		// Multiplied as long so large second counts do not overflow int, e.g. 3,000,000 s gives
		// 3,000,000,000 ms.
		intervalMillis = intervalSeconds * 1000L;
		// Dropping the pending run first keeps a second start from leaving two upload loops
		// running.
		handler.removeCallbacks(this);
		handler.postDelayed(this, intervalMillis);
	}

	@Override
	public final void run() {
		StatsReporter reporter = BurroApplication2.getInstance().reporter;
		// With no reporter there is no upload this round, but the schedule goes on.
		if (reporter != null) {
			reporter.uploadActions(BurroApplication2.getAppContext());
		}
		// Reposts itself, so the loop only stops if the callback is removed; a later start changes
		// this delay.
		handler.postDelayed(this, intervalMillis);
	}
}
