/*
 * Parses a DriverSummaryRsp for a CarQueryService. When checkResult accepts it, the whole response
 * replaces the owner's driverSummary and the owner's event fires with code 0.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class DriverSummaryCallback extends ProtoResponseHandler {
	final CarQueryService owner;

	DriverSummaryCallback(CarQueryService owner, Context context) {
		super(context, false);
		this.owner = owner;
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		OwnerResponse.DriverSummaryRsp driverSummaryRsp = null;
		try {
			driverSummaryRsp = OwnerResponse.DriverSummaryRsp.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// If the body does not parse, checkResult gets a null result, driverSummary is left as it
		// was and no event fires.
		if (driverSummaryRsp == null) {
			checkResult((Common.Result) null);
		} else if (checkResult(driverSummaryRsp.getResult())) {
			owner.driverSummary = driverSummaryRsp;
			owner.fireEvent(eventName.toString(), 0);
		}
	}
}
