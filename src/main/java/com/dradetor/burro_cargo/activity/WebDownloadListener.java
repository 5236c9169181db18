/*
 * Download listener for WebViewActivity that hands http and https download URLs to another app
 * through ACTION_VIEW, since the WebView does not download them itself.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebDownloadListener implements DownloadListener {

	WebDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	private final WebViewActivity activity;

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Null URLs and any other scheme, such as data: or blob:, are ignored.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			try {// 使用浏览器下载，没有下载管理
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				// With no app to handle the intent, the exception is printed and the download is
				// dropped.
				e.printStackTrace();
			}
		}
	}

}
