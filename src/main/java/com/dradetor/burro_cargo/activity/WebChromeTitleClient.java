/*
 * WebChromeClient for WebViewActivity that copies each page title into the activity's title view
 * and ignores progress changes.
 */
package com.dradetor.burro_cargo.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeTitleClient extends WebChromeClient {

	WebChromeTitleClient(WebViewActivity activity) {
		this.activity = activity;
	}

	private final WebViewActivity activity;

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // This runs again for every title the page reports, so the view follows the latest one.
        activity.title.setText(title);
    }
}
