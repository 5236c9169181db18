package com.dradetor.burro_cargo.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.showToolbarRedPoint();
	}

}
