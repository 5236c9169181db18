/*
 * Parses a CarDetailRsp for a CarQueryService. When checkResult accepts it, the whole response is
 * stored in the owner's carDetail field before the owner's event fires with code 0, so listeners
 * read the new detail from the owner.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class CarDetailCallback extends ProtoResponseHandler {
	final CarQueryService owner;

	CarDetailCallback(CarQueryService owner, Context context) {
		super(context, true);
		this.owner = owner;
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		OwnerResponse.CarDetailRsp carDetailRsp = null;
		try {
			carDetailRsp = OwnerResponse.CarDetailRsp.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// An unparsable body gives checkResult a null result, and carDetail keeps its previous
		// value.
		if (carDetailRsp == null) {
			checkResult((Common.Result) null);
		} else if (checkResult(carDetailRsp.getResult())) {
			owner.carDetail = carDetailRsp;
			owner.fireEvent(eventName.toString(), 0);
		}
	}
}
