/*
 * Starts multipart uploads of single image files. The result comes back through
 * ImageUploadCallback, which calls this dispatcher's emitEvent with the response and the caller's
 * index.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.external.http.async.client.MultipartParams;

import java.io.File;
import java.io.FileNotFoundException;

public final class ImageUploader extends EventDispatcher {
	public ImageUploader(Context context) {
		super(context);
	}

	/**
	 * 上传一张图片
	 */
	public final void uploadImage(String imagePath, int index) {
		// The index travels as the callback's requestCode. An empty path or a file that does not
		// exist shows the upload_failed toast and emits no event, so a caller waiting on that
		// index hears nothing. Exceptions while adding the file are printed and likewise end the
		// call without an event.
		Context context = this.context;
		ImageUploadCallback imageUploadCallback = new ImageUploadCallback(
				this, context, index);
		MultipartParams params = new MultipartParams();
		if (!TextUtils.isEmpty(imagePath)) {
			try {
				File img = new File(imagePath);
				if (img.exists()) {
					params.put("image", img);
					String url = ApiPaths.buildUrl(ApiPaths.IMAGE_UPLOAD);
					HttpHelper.postParams(context, url, params,
							imageUploadCallback);
				} else {
					Toast.makeText(context, R.string.upload_failed,
							Toast.LENGTH_LONG).show();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, R.string.upload_failed, Toast.LENGTH_LONG)
					.show();
		}
	}
}
