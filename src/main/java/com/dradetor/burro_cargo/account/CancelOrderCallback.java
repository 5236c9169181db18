/*
 * Handles the reply to an order cancellation for an OrderPublisher by parsing a bare
 * Common.Result.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class CancelOrderCallback extends ProtoResponseHandler {
	final OrderPublisher owner;

	CancelOrderCallback(OrderPublisher owner, Context context) {
		super(context, false);
		this.owner = owner;
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		Common.Result result = null;
		try {
			result = Common.Result.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// If parsing failed, result is still null and goes straight to checkResult; only an
		// accepted result clears the stored goods image path and fires the owner's event with code
		// 0.
		if (checkResult(result)) {
			owner.goodsImgPath = null;
			owner.fireEvent(eventName.toString(), 0);
		}
	}
}
