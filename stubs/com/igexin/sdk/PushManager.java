// Stand-in for the Getui push SDK's PushManager. There is no push server here: initialising
// connects to nothing, no push arrives, and a receipt cannot be sent (false).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	/** Tells the push server that a message was handled; false, there is none to tell. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
