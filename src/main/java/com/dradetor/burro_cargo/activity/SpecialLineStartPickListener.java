/*
 * Picker handler for SpecialLineActivity that shows the picked trend value. In mode 2, with a
 * loaded line, it also sends the value to the server at once.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.constant.CargoRequests;
import com.external.yh.picker.OnPickListener;

final class SpecialLineStartPickListener implements OnPickListener {

	SpecialLineStartPickListener(SpecialLineActivity activity) {
		this.activity = activity;
	}

	private final SpecialLineActivity activity;

	@Override
	public final void onItemPicked(final String result) {
		activity.trendView.setText(result);
		// In other modes, or with no line loaded, only the text view changes.
		if (activity.mode == 2 && activity.specialLine != null) {
			// The pick goes in the eleventh argument, one position before where the end picker
			// puts its value.
			CargoRequests.modifySpecialLine(activity.activity, activity.specialLine.getSpecialLineId(),
					null, null, -1.0, -1.0, null, null, -1.0, -1.0, result, null, null,
					false, activity.modifyLineCallback);
		}
	}

}
