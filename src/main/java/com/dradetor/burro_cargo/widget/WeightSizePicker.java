package com.dradetor.burro_cargo.widget;

/**
 * Holds the callback through which the cargo weight and size entry reports its value.
 */
public final class WeightSizePicker {

	/**
	 * Not to be instantiated; only the nested interface is used.
	 */
	private WeightSizePicker() {
	}

	/**
	 * weight is the number entered, size its unit ("吨" or "方"), fromWeight true when the unit is
	 * the weight unit (heavy cargo), false for the volume unit (light cargo).
	 */
	public interface WeightSizeListener {
		void onSelected(float weight, String size, boolean fromWeight);
	}
}
