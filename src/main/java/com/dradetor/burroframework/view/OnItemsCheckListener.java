/*
 * Callback that receives the first-level and second-level strings picked in a cascade picker.
 */
package com.dradetor.burroframework.view;

public interface OnItemsCheckListener {
	public void onItemsChecked(String first, String second);
}
