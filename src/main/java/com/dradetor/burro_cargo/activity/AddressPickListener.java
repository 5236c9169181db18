/*
 * Takes the province and city picked in ModifyAddressActivity's region picker, builds the display
 * text, and puts it in the given TextView. It clears the activity's detailed address field
 * whenever the new text differs from what the view showed before.
 */
package com.dradetor.burro_cargo.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.dradetor.burroframework.view.OnItemsCheckListener;

/** 地址选择器监听事件处理接口 */
final class AddressPickListener implements OnItemsCheckListener {

	AddressPickListener(ModifyAddressActivity activity, TextView view) {
		this.activity = activity;
		textView = view;
	}
	
	private final ModifyAddressActivity activity;

	private final TextView textView;

	@Override
	public final void onItemsChecked(String province, String city) {
		String address = province;
		// For a province "A" with city "全境" the text is just "A". Any other city gives "A B".
		if (!"全境".equals(city)) {// 选择切换省份（而不是地级市）时不需要拼接详细地址
			address = address + " " + city;
		}
		// 与上一次选择的内容对比，如果不一致则清空详细地址
		if (!TextUtils.isEmpty(address) && !address.equals(textView.getText())) {
			// The clearing runs before setText, so the comparison above still sees the previously
			// shown region.
			activity.addressEdit.setText("");
		}
		textView.setText(address);
	}

}
