/*
 * Parses the map-area car list for a CarQueryService and, unlike the other handlers here, fires
 * the owner's event on every path. It fires code 0 after storing the item list in carsInMap, and
 * -1 when the result is rejected or the body cannot be parsed.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class CarInMapCallback extends ProtoResponseHandler {
	final CarQueryService owner;

	CarInMapCallback(CarQueryService owner, Context context) {
		super(context, false);
		this.owner = owner;
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		OwnerResponse.CarInMapRsp rsp = null;
		try {
			rsp = OwnerResponse.CarInMapRsp.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		if (rsp != null) {
			if (checkResult(rsp.getResult())) {
				owner.carsInMap = rsp.getCarInMapItemList();
				owner.fireEvent(eventName.toString(), 0);
			} else {
				owner.fireEvent(eventName.toString(), -1);
			}
		} else {
			// A parse failure skips checkResult and shows its own parse_error toast before
			// reporting -1.
			Toast.makeText(owner.context, R.string.parse_error,
					Toast.LENGTH_SHORT).show();
			owner.fireEvent(eventName.toString(), -1);
		}
	}
}
