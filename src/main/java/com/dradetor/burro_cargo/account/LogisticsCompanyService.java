/*
 * Loads, reloads and updates the user's logistics company profile. The two protobuf posts differ
 * only in URL and callback, and each callback stores the company in logisticsCompany before firing
 * LOGISTICS_COMPANY or LOGISTICS_COMPANY_REFRESH. The update is a multipart form whose callback
 * only fires COMPANY_INFO_UPDATE and stores nothing, so logisticsCompany changes only after a
 * later fetch or refresh.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.CompanyRequest;
import com.external.http.async.client.MultipartParams;

import java.io.File;
import java.io.FileNotFoundException;

public final class LogisticsCompanyService extends EventDispatcher {
	/**
	 * Replaced by either load callback on an accepted reply and read by listeners once the
	 * matching event fires.
	 */
	public Common.LogisticsCompany logisticsCompany;

	public LogisticsCompanyService(Context context) {
		super(context);
	}

	public final void fetchLogisticsCompany(long userID) {
		Context context = this.context;
		LogisticsCompanyLoadCallback logisticsCompanyLoadCallback = new LogisticsCompanyLoadCallback(
				this, this.context);
		byte[] requestBody = null;
		// A user id of 0 leaves requestBody null, and that null body is still posted.
		if (userID != 0l) {
			CompanyRequest.LogisticsCompanyReq.Builder builder = CompanyRequest.LogisticsCompanyReq.newBuilder();
			builder.setUid(userID);
			requestBody = builder.build().toByteArray();
		}
		HttpHelper.postProtobuf(context,
				ApiPaths.buildUrl(ApiPaths.LOGISTICS_COMPANY), requestBody,
				logisticsCompanyLoadCallback);
	}

	/**
	 * 更新物流公司资料
	 */
	public final void updateCompanyInfo(String companyName,
			String companyLogoPath, String companyPhone, String lisencePath,
			String companyDesc) {
		// Each argument is added only when non-empty, so empty ones are left out of the form.
		// companyDesc is sent as businessDetail and lisencePath as businessLicense.
		Context context = this.context;
		CompanyInfoUpdateCallback companyInfoUpdateCallback = new CompanyInfoUpdateCallback(
				this, this.context);
		MultipartParams queryParams = new MultipartParams();
		if (!TextUtils.isEmpty(companyName)) {
			queryParams.put("companyName", companyName);
		}

		if (!TextUtils.isEmpty(companyLogoPath)) {
			// If adding the logo file throws, the error is printed and the request still goes out
			// without the logo; the license file below is handled the same way.
			try {
				File logoFile = new File(companyLogoPath);
				queryParams.put("companyLogo", logoFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(companyPhone)) {
			queryParams.put("phone", companyPhone);
		}

		if (!TextUtils.isEmpty(lisencePath)) {
			try {
				File licenseFile = new File(lisencePath);
				queryParams.put("businessLicense", licenseFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(companyDesc)) {
			queryParams.put("businessDetail", companyDesc);
		}
		HttpHelper.postParams(context,
				ApiPaths.buildUrl(ApiPaths.COMPANY_INFO_UPDATE), queryParams,
				companyInfoUpdateCallback);
	}

	public final void refreshLogisticsCompany(long userId) {
		Context context = this.context;
		LogisticsCompanyReloadCallback logisticsCompanyReloadCallback = new LogisticsCompanyReloadCallback(
				this, this.context);
		byte[] requestBody = null;
		// As in fetchLogisticsCompany, an id of 0 posts a null body.
		if (userId != 0l) {
			CompanyRequest.LogisticsCompanyReq.Builder builder = CompanyRequest.LogisticsCompanyReq.newBuilder();
			builder.setUid(userId);
			requestBody = builder.build().toByteArray();
		}
		HttpHelper.postProtobuf(context,
				ApiPaths.buildUrl(ApiPaths.LOGISTICS_COMPANY_REFRESH), requestBody,
				logisticsCompanyReloadCallback);
	}
}
