package com.dradetor.burro_cargo.callback;

import com.dradetor.burro_cargo.bean.AddOddCargoRsp;
import com.dradetor.burro_cargo.bean.LCLOrderDetail;

/**
 * Implemented by the activity that hosts the odd-cargo steps: the first step hands over the filled
 * order, the submit step reports the added order.
 */
public interface OddCargoCallback {

	/**
	 * Receives the order together with both flags exactly as the first step set them.
	 */
	void onOrderDetailReady(LCLOrderDetail orderDetail, boolean changePriceVisiable, boolean iconChanged);

	void onAddOddCargoSuccess(AddOddCargoRsp rsp);
}
