package com.dradetor.burro_cargo.net;

import com.dradetor.burro_cargo.api.ApiConstants;

/**
 * The JSON API's paths under the name the bidders' list uses; see ApiConstants.
 */
public final class RobActionNames extends ApiConstants {

	/**
	 * No instances; the class only carries ApiConstants' members under this name.
	 */
	private RobActionNames() {
	}
}
