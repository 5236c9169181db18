/*
 * Handles the reply to a company profile update for a LogisticsCompanyService; only a result
 * accepted by checkResult fires the owner's event.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class CompanyInfoUpdateCallback extends ProtoResponseHandler {
	final LogisticsCompanyService owner;

	CompanyInfoUpdateCallback(LogisticsCompanyService owner, Context context) {
		super(context, true);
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
		if (checkResult(result)) {
			// The event is named by the same ApiPaths constant that built the request URL, not by
			// eventName, so listeners subscribe under COMPANY_INFO_UPDATE.
			owner.fireEvent(ApiPaths.COMPANY_INFO_UPDATE, 0);
		}
	}
}
