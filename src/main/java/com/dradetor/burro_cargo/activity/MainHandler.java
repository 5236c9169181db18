package com.dradetor.burro_cargo.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Any message clears the flag. msg.what is not checked, so this handler must receive only that one
 * message.
 */
final class MainHandler extends Handler {

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The only message is the end of the 3 s window for a second back press.
		activity.exitPending = false;
	}

}
