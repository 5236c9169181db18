package com.dradetor.burro_cargo.config;

import com.dradetor.burro_cargo.constant.ApiPaths;

/**
 * The owner API's paths under the name the address list uses; see ApiPaths.
 */
public final class AddressConstants extends ApiPaths {

	/**
	 * Never instantiated; the class only carries the inherited paths for the address screens.
	 */
	private AddressConstants() {
	}
}
