/*
 * Runnable that finishes the outer WebViewActivity of a JavaScript interface on whichever thread
 * it is posted to.
 */
package com.dradetor.burro_cargo.activity;

final class FinishActivityRunnable implements Runnable {

	FinishActivityRunnable(WebViewActivity.AppJavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	private final WebViewActivity.AppJavascriptInterface jsInterface;

	@Override
	public final void run() {
		jsInterface.outer.finish();
	}

}
