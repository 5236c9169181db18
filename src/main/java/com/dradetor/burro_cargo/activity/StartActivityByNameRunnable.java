/*
 * Runnable that starts an activity of this app whose class name comes from a short name given by
 * the web page.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;

final class StartActivityByNameRunnable implements Runnable {

	StartActivityByNameRunnable(WebViewActivity.AppJavascriptInterface jsInterface, String sub) {
		this.jsInterface = jsInterface;
		activityName = sub;
	}

	private final WebViewActivity.AppJavascriptInterface jsInterface;

	private final String activityName;

	@Override
	public final void run() {
		try {
			Intent intent = new Intent();
			// A name "Login" resolves to com.dradetor.burro_cargo.activity.LoginActivity inside
			// this package.
			intent.setClassName("com.dradetor.burro_cargo", "com.dradetor.burro_cargo.activity."
					+ activityName + "Activity");
			jsInterface.outer.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
