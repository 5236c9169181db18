package com.dradetor.burroframework.service;

import android.net.Uri;

/**
 * Progress of the update download, posted on the EventBus by the download service and read by
 * UpgradeManager: bytes so far, total bytes, and the file once the download has finished.
 */
public class DownloadProgressEvent {
	public int progress;
	/**
	 * Both in bytes: progress 512 of total 2048 is 25%.
	 */
	public int total;
	/** Set only when the download is complete. */
	public Uri fileUri;

	public DownloadProgressEvent(int progress, int total) {
		this.progress = progress;
		this.total = total;
	}
}
