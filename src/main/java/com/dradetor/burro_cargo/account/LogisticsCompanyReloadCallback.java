/*
 * Does the same work as the load handler but fires LOGISTICS_COMPANY_REFRESH. Both handlers write
 * the same logisticsCompany field, so listeners tell a refresh from a first load only by the event
 * name.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.CompanyResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class LogisticsCompanyReloadCallback extends ProtoResponseHandler {
	final LogisticsCompanyService owner;

	LogisticsCompanyReloadCallback(LogisticsCompanyService owner,
			Context context) {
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
			// On a parse error it returns early, with no checkResult call, no update and no event.
			return;
		}
		if (rsp == null) {
			checkResult((Common.Result) null);
		} else if (checkResult(rsp.getResult())) {
			owner.logisticsCompany = rsp.getLogisticsCompany();
			owner.fireEvent(ApiPaths.LOGISTICS_COMPANY_REFRESH, 0);
		}
	}
}
