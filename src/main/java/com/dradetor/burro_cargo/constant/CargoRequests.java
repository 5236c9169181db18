/*
 * Builds protobuf request messages for two server calls and posts their bytes with
 * HttpHelper.postProtobuf to a URL from ApiPaths.getUrl. The caller's AsyncHttpResponseHandler is
 * passed through to receive the reply. Optional fields are filled only from non-empty text, so
 * blank inputs stay unset in the message instead of being sent as empty strings.
 */
package com.dradetor.burro_cargo.constant;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.DeviceInfo;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.LineRequest;
import com.dradetor.protobuf.OwnerRequest;
import com.external.http.async.client.AsyncHttpResponseHandler;

public final class CargoRequests {

	/**
	 * 管理专线-更改专线
	 */
	public static void modifySpecialLine(Context context, long specialLineId,
			String beginName, String beginDetail, double begenLat,
			double begenLng, String endName, String endDetail, double endLat,
			double endLng, String trend, String receiveGoodsType,
			String serviceFeatures, boolean isModifyFeatures,
			AsyncHttpResponseHandler httpAblHandler) {
		LineRequest.ModifySpecialLineReq.Builder builder = LineRequest.ModifySpecialLineReq
				.newBuilder();
		builder.setSpecialLineId(specialLineId);
		// The begin point is sent only when beginName has text; without it, beginDetail and the
		// begin coordinates are ignored as well.
		if (!TextUtils.isEmpty(beginName)) {
			Common.Poi.Builder beginPoi = Common.Poi.newBuilder();
			beginPoi.setCity(beginName);
			if (!TextUtils.isEmpty(beginDetail)) {
				beginPoi.setAddress(beginDetail);
			}
			// A location is attached only when both values are zero or more, so latitude 30.5 with
			// longitude -1 leaves the point without a Loc.
			if (begenLat >= 0 && begenLng >= 0) {
				Common.Loc.Builder beginLoc = Common.Loc.newBuilder();
				beginLoc.setLatitude(begenLat);
				beginLoc.setLongitude(begenLng);

				beginPoi.setLoc(beginLoc.build());
			}
			builder.setBegin(beginPoi.build());
		}

		if (!TextUtils.isEmpty(endName)) {
			Common.Poi.Builder endPoi = Common.Poi.newBuilder();
			endPoi.setCity(endName);

			if (!TextUtils.isEmpty(endDetail)) {
				endPoi.setAddress(endDetail);
			}
			if (endLat >= 0 && endLng >= 0) {
				Common.Loc.Builder endLoc = Common.Loc.newBuilder();
				endLoc.setLatitude(endLat);
				endLoc.setLongitude(endLng);
				endPoi.setLoc(endLoc.build());
			}
			builder.setEnd(endPoi.build());
		}
		if (!TextUtils.isEmpty(trend)) {
			builder.setTrend(trend);
		}
		if (!TextUtils.isEmpty(receiveGoodsType)) {
			builder.setReceiveGoodsType(receiveGoodsType);
		}
		if (!TextUtils.isEmpty(serviceFeatures)) {
			// Features are separated by single spaces: "a b" adds two entries, while "a  b" also
			// adds an empty entry between them because split keeps inner empty strings.
			String[] serviceFeaturesArr = serviceFeatures.split(" ");
			if (serviceFeaturesArr != null && serviceFeaturesArr.length > 0) {
				for (int i = 0; i < serviceFeaturesArr.length; i++) {
					builder.addServiceFeatures(serviceFeaturesArr[i]);
				}
			}
		}
		// The flag is sent on every call, even when no features were added.
		builder.setIsModifyFeatures(isModifyFeatures);
		HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.MODIFY_SPECIAL_LINE), builder
				.build().toByteArray(), httpAblHandler);
	}

	/**
	 * 注册个推
	 */
	public static void registerPushInfo(Context context,
			AsyncHttpResponseHandler httpAblHandler) {
		String cid = AppPrefs.getInstance(context).getString(
				"cid", "");
		// Without a stored cid nothing is posted and the handler is never called.
		if (TextUtils.isEmpty(cid)) {
			return;
		}

		OwnerRequest.PushInfoReq.Builder reqBuilder = OwnerRequest.PushInfoReq
				.newBuilder();
		reqBuilder.setCid(cid);

		String imei = DeviceInfo.getImei(context);
		if (!TextUtils.isEmpty(imei)) {
			reqBuilder.setDevice(imei);
		}

		HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.PUSH_INFO), reqBuilder.build()
				.toByteArray(), httpAblHandler);
	}
}
