package com.dradetor.burroframework.listener;

/**
 * Told when a data manager's request has finished: the request's flag (its URL) and the request
 * type it was made for.
 */
public interface DataListener {
	/**
	 * Compare flag with a request's URL to know which request finished.
	 */
	public void onTaskResult(String flag, int requestType);
}
