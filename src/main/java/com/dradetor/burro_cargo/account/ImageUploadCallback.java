/*
 * Reports the outcome of one image upload to its ImageUploader through emitEvent. Each report is
 * tagged with the requestCode given at construction, so a listener can tell which image finished.
 * A transport failure emits a null response after the base handling, and an accepted reply emits
 * the parsed ImageUploadRsp.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.http.Header;

/**
 * 图片上传请求回调类
 * 
 */
final class ImageUploadCallback extends ProtoResponseHandler {
	final ImageUploader owner;
	private final int requestCode;

	ImageUploadCallback(ImageUploader owner, Context context, int requestCode) {
		super(context, true);
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// The base failure handling runs first, then null is emitted so the listener still hears
		// about this requestCode.
		super.onFailure(statusCode, headers, responseBody, error);
		owner.emitEvent(ApiPaths.IMAGE_UPLOAD, null, requestCode);
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		Common.ImageUploadRsp response = null;
		try {
			response = Common.ImageUploadRsp.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// A body that does not parse, or parses but is rejected, emits nothing, unlike a transport
		// failure.
		if (response == null) {
			checkResult((Common.Result) null);
		} else if (checkResult(response.getResult())) {
			owner.emitEvent(ApiPaths.IMAGE_UPLOAD, response, requestCode);
		}
	}
}
