/*
 * Reads the invite code on a background thread and hands it to the registration screen's handler
 * as a message with what 1 and the code as its object, so the screen is updated on the handler's
 * thread.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Message;

import com.dradetor.burroframework.utils.AppUtils;

final class DeviceIdThread extends Thread {
    
    final RegisterActivity activity;
	
	DeviceIdThread(RegisterActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public final void run() {
		String inviteCode = AppUtils.getInviteCode(activity.activity);
		Message message = activity.handler.obtainMessage();
		message.what = 1;
		message.obj = inviteCode;
		activity.handler.sendMessage(message);
	}

}
