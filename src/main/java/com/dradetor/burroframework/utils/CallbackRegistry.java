/*
 * Lazily created singleton that keeps ContextCallback objects by integer key, so code can queue
 * work that needs a Context until one is handed over. The map is built on the first registration,
 * and registering an existing key replaces the earlier callback.
 */
package com.dradetor.burroframework.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;

public final class CallbackRegistry {
	private static CallbackRegistry instance;
	public int index;
	public HashMap<Integer, ContextCallback> callbacks;

	public static CallbackRegistry getInstance() {
		if (instance == null) {
			instance = new CallbackRegistry();
		}
		return instance;
	}
	
	/**
	 * The annotation silences the Android lint hint to use SparseArray for Integer keys.
	 */
	@SuppressLint("UseSparseArrays")
	public final void registerCallback(int index, ContextCallback callback) {
		if(callbacks == null) {
			callbacks = new HashMap<Integer, ContextCallback>();
		}
		callbacks.put(index, callback);
	}

	/**
	 * DialogCallback implements this interface to show a dialog once a Context arrives.
	 */
	public interface ContextCallback {
		public void onContextReady(Context context);
	}
}
