package com.dradetor.burro_cargo.api;

/**
 * The JSON API's paths under the name the business card screen uses; see ApiConstants.
 */
public final class CargoUrls extends ApiConstants {

	/**
	 * Declares no paths of its own; every constant comes from ApiConstants by inheritance.
	 */
	private CargoUrls() {
	}
}
