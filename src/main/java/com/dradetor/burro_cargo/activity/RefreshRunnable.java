/*
 * Runnable that calls goBackOrFinish on the outer WebViewActivity of a JavaScript interface when
 * it runs.
 */
package com.dradetor.burro_cargo.activity;

final class RefreshRunnable implements Runnable {

	RefreshRunnable(WebViewActivity.AppJavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	private final WebViewActivity.AppJavascriptInterface jsInterface;

	@Override
	public final void run() {
		jsInterface.outer.goBackOrFinish();
	}

}
