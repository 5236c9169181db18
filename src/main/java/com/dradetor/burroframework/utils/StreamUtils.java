package com.dradetor.burroframework.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

	/**
	 * Closes the stream if there is one; a failure to close is only printed.
	 */
	public static void close(Closeable stream) {
		// Null is accepted so finally blocks can close a stream that was never opened.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
