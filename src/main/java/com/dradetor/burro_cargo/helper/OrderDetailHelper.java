package com.dradetor.burro_cargo.helper;

import android.content.Context;

/**
 * Made by the order detail screens with their context.
 */
public class OrderDetailHelper {

	/**
	 * The context is not kept; nothing here holds on to it.
	 */
	public OrderDetailHelper(Context context) {
	}
}
