/*
 * Handles the server's reply to an order submission for an OrderPublisher. It parses a
 * UserOrdersRsp, and only when checkResult accepts the result does it update the owner. It then
 * records the driver count, empties the owner's form fields and starts the goods image upload for
 * the new order. Finally it logs an analytics event and fires the owner's event with code 0.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dradetor.burro_cargo.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class AddOrderCallback extends ProtoResponseHandler {
	final OrderPublisher owner;

	AddOrderCallback(OrderPublisher owner, Context context) {
		super(context, true);
		this.owner = owner;
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		OwnerResponse.UserOrdersRsp rsp = null;
		try {
			rsp = OwnerResponse.UserOrdersRsp.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// A body that fails to parse leaves rsp null, so checkResult is handed a null result, the
		// owner keeps its form values and no event fires.
		if (rsp == null) {
			checkResult((Common.Result) null);
		} else if (checkResult(rsp.getResult())) {
			owner.submitState = rsp.getDriverNum();
			owner.startAddress = null;
			owner.endAddress = null;
			owner.type = null;
			owner.weightOrVolume = null;
			owner.carType = null;
			owner.phone = null;
			owner.textRemark = null;
			owner.sendTime = 0;
			owner.startLatLng = null;
			owner.endLatLng = null;

			// goodsImgPath is not among the cleared fields, and uploadGoodsImage is given the id
			// of the order just created.
			owner.uploadGoodsImage(rsp.getOrderId());
			
			HashMap<String , String > map = new HashMap<String,String>();
			map.put("goodsID", rsp.getOrderId());
			map.put("userID", Long.toString(UserSession.getUserId(owner.context)));
			MobclickAgent.onEvent(owner.context, "addGoods",map);
			owner.fireEvent(eventName.toString(), 0);
		}
	}
}
