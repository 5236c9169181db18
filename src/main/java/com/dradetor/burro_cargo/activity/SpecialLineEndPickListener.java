/*
 * Picker handler for SpecialLineActivity that shows the picked receive-goods type. In mode 2, with
 * a loaded line, it also sends the value to the server at once.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.constant.CargoRequests;
import com.external.yh.picker.OnPickListener;

final class SpecialLineEndPickListener implements OnPickListener {

	SpecialLineEndPickListener(SpecialLineActivity activity) {
		this.activity = activity;
	}

	private final SpecialLineActivity activity;

	@Override
	public final void onItemPicked(final String result) {
		activity.receiveGoodsTypeView.setText(result);
		// In other modes, or with no loaded line, only the text changes.
		if (activity.mode == 2 && activity.specialLine != null) {
			// The pick goes in the twelfth argument; SpecialLineStartPickListener passes its value
			// in the eleventh.
			CargoRequests.modifySpecialLine(activity.activity, activity.specialLine.getSpecialLineId(),
					null, null, -1.0, -1.0, null, null, -1.0, -1.0, null, result, null,
					false, activity.modifyLineCallback);
		}
	}

}
