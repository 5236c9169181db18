/*
 * Uploads the picture at a path to the upload url and reports the outcome to every registered
 * callback. upload attaches the file and sends the request. A missing file, a failed request and a
 * response all end in notifyResult, which passes on the url, a status of 0 or -1, and the
 * response's data.
 */
package com.dradetor.burro_cargo.presenter;

import android.content.Context;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.framework.bean.ImageUploadRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a picture for the screens that wait for its outcome: each gets onResult with the
 * upload's url, 0 and the stored picture's data, or -1 when the upload failed.
 */
public class ImageUploadPresenter {
	private final List<ResultCallback> callbacks = new ArrayList<ResultCallback>();
	private final Context context;

	public ImageUploadPresenter(Context context) {
		this.context = context;
	}

	public void registerCallback(ResultCallback callback) {
		// A callback registered twice is kept once, so it hears each outcome only once.
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unregisterCallback(ResultCallback callback) {
		callbacks.remove(callback);
	}

	public void upload(String path) {
		final String url = ApiConstants.getUrl(ApiConstants.UPLOAD_IMAGE);
		RequestParams params = new RequestParams();
		try {
			params.put("image", new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A file that cannot be opened fails at once with -1 and null data, and no request is
			// sent.
			notifyResult(url, -1, null);
			return;
		}
		ApiClient.request(context, url, params, ImageUploadRsp.class, new ResponseCallback<ImageUploadRsp>(context, true) {
			@Override
			protected void onSuccess(String json, ImageUploadRsp result) {
				// Status is 0 only when isResultOK accepts the response, otherwise -1; result.data
				// is passed either way.
				notifyResult(url, isResultOK(result) ? 0 : -1, result.data);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				notifyResult(url, -1, null);
			}
		});
	}

	private void notifyResult(String url, int status, ImageUploadRsp.Data data) {
		// Iterates over a copy, so a callback may unregister itself inside onResult without
		// breaking the loop.
		for (ResultCallback callback : new ArrayList<ResultCallback>(callbacks)) {
			callback.onResult(url, status, data);
		}
	}
}
