package com.dradetor.burroframework.utils;

import java.util.UUID;

/**
 * Makes the install's global key, sent in the Device-Info header as "G". AppUtils stores it once.
 */
final class GlobalKeyGenerator {

	/**
	 * A random UUID without dashes: 32 lower-case hex digits.
	 */
	static String generate() {
		// Each call returns a new random key, so it must be generated once and then kept.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
