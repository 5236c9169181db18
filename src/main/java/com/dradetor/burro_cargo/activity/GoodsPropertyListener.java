/*
 * Receives a weight or size pick and shows weight followed by size in the cargo screen's label. It
 * stores both values and the goods property on the cargo screen, then schedules a follow-up
 * runnable 300 ms later.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.widget.WeightSizePicker.WeightSizeListener;
import com.dradetor.protobuf.Common;

final class GoodsPropertyListener implements
		WeightSizeListener {
	final AddCargo2Activity activity;

	GoodsPropertyListener(AddCargo2Activity addCargo2Activity) {
		this.activity = addCargo2Activity;
	}

	@Override
	public final void onSelected(float weight, String size, boolean fromWeight) {
		// For example, a weight of 2.5f and a size of "m3" show as "2.5m3".
		activity.weightSizeView.setText(new StringBuilder().append(weight)
				.append(size).toString());
		activity.cargoWeight = weight;
		activity.cargoSize = size;
		// A pick made from the weight side maps to Weight; any other pick maps to Foam.
		activity.cargoManager.goodsProperty = (fromWeight ? Common.GoodsProperty.Weight
				: Common.GoodsProperty.Foam);
		activity.weightSizeView.postDelayed(new DelayedUtilRunnable(this), 300L);
	}
}
