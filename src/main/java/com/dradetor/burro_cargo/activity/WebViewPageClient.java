/*
 * WebViewClient for WebViewActivity that shows progress while a page loads and hides it when
 * loading finishes. After each load it asks the page for share data. It opens tel: links in the
 * dialer and loads every other URL in the same view.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradetor.burroframework.utils.BurroLog;

final class WebViewPageClient extends WebViewClient {

	WebViewPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	private final WebViewActivity activity;

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgress();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		BurroLog.debug(activity.className, "url:" + url);
		activity.hideProgress();
		// The page must define getShareString, and a JavaScript object named app must be exposed,
		// or this call does nothing.
		view.loadUrl("javascript:app.onShare(getShareString())");
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// tel: links open the dialer and are never loaded in the WebView.
		if (url != null && url.startsWith("tel:")) {
			try {
				Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				activity.startActivity(dial);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true means the WebView never navigates on its own; non-tel URLs go through
		// loadUrl above.
		return true;
	}
}
