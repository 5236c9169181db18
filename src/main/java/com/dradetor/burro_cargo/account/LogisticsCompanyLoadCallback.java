/*
 * Parses a LogisticsCompanyRsp for a LogisticsCompanyService. When checkResult accepts the result,
 * it stores the company in the owner's logisticsCompany and fires the LOGISTICS_COMPANY event.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.CompanyResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class LogisticsCompanyLoadCallback extends ProtoResponseHandler {
	final LogisticsCompanyService owner;

	LogisticsCompanyLoadCallback(LogisticsCompanyService owner, Context context) {
		super(context, true);
		this.owner = owner;
	}

	@Override
	protected final void onResponse(byte[] responseBody) {
		CompanyResponse.LogisticsCompanyRsp rsp = null;
		try {
			rsp = CompanyResponse.LogisticsCompanyRsp.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// A parse error returns here without calling checkResult, so the owner is neither
			// updated nor notified.
			return;
		}
		if (rsp == null) {
			checkResult((Common.Result) null);
		} else if (checkResult(rsp.getResult())) {
			owner.logisticsCompany = rsp.getLogisticsCompany();
			owner.fireEvent(ApiPaths.LOGISTICS_COMPANY, 0);
		}
	}
}
