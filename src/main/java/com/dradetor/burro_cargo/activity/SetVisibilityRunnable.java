/*
 * Runnable that shows or hides the share button of the outer WebViewActivity, depending on a
 * string value received with it.
 */
package com.dradetor.burro_cargo.activity;

import android.view.View;

final class SetVisibilityRunnable implements Runnable {

	SetVisibilityRunnable(WebViewActivity.AppJavascriptInterface jsInterface, String string) {
		this.jsInterface = jsInterface;
		value = string;
	}

	private final WebViewActivity.AppJavascriptInterface jsInterface;
	private final String value;

	@Override
	public final void run() {
		// If the activity has no share button, nothing happens.
		if (jsInterface.outer.shareButton != null) {
			// Only the exact string "1" shows the button. Null, "0" or any other value hides it
			// with GONE, which also frees its layout space.
			if ("1".equals(value)) {
				jsInterface.outer.shareButton.setVisibility(View.VISIBLE);
			} else {
				jsInterface.outer.shareButton.setVisibility(View.GONE);
			}
		}
	}
}
