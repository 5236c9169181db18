package com.dradetor.burro_cargo.presenter;

import android.content.Context;

import com.dradetor.framework.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that wait for an image upload's outcome.
 */
public class ImageUploadPresenter {
	private final List<ResultCallback> callbacks = new ArrayList<ResultCallback>();

	public ImageUploadPresenter(Context context) {
	}

	public void registerCallback(ResultCallback callback) {
		// A callback already registered is not added again.
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unregisterCallback(ResultCallback callback) {
		callbacks.remove(callback);
	}
}
