package com.dradetor.burro_cargo.api;

import com.dradetor.burro_cargo.constant.ApiPaths;

/**
 * The owner API's paths under the name the special line screen uses; see ApiPaths.
 */
public final class Urls extends ApiPaths {

	/**
	 * Never instantiated; the class only carries the inherited paths under this name.
	 */
	private Urls() {
	}
}
