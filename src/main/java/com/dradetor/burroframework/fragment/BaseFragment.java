package com.dradetor.burroframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dradetor.burroframework.BurroApplication2;

/**
 * Base of the app's fragments: keeps the host activity as context and reports statistics actions
 * through the application's reporter, as BaseActivity does for activities.
 */
public class BaseFragment extends Fragment {

	/** The host activity, set when the fragment is attached. */
	public Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until the fragment is attached, so context must not be used before onAttach.
		context = activity;
	}

	/** Reports an action with its meta value (for example OrderIdUtil's JSON). */
	public static void sendEvent(String event, String meta) {
		// The label is null; only the meta value goes with the action.
		BurroApplication2.getInstance().reporter.onAction(event, null, meta);
	}

	/** Same as sendEvent. */
	protected static void reportEvent(String event, String meta) {
		sendEvent(event, meta);
	}

	protected static void trackEvent(String event) {
		// Reported with neither label nor meta value.
		BurroApplication2.getInstance().reporter.onAction(event);
	}

	/** Reports an action with its label as the operation. */
	protected static void trackEventWithLabel(String event, String label) {
		// The meta value is null here, the reverse of sendEvent.
		BurroApplication2.getInstance().reporter.onAction(event, label, null);
	}
}
