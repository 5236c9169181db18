/*
 * Handles a tap on a saved-address row: it stores the tapped position as the address manager's
 * selected index, then asks AddressListActivity to hand that selection back.
 */
package com.dradetor.burro_cargo.activity;

import android.view.View;
import android.widget.AdapterView;

/** 地址列表点击：选中该地址并返回给调用方 */
final class AddressItemClickListener implements AdapterView.OnItemClickListener {

	AddressItemClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	private final AddressListActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.addressManager.selectedIndex = position;
		activity.returnSelection();
	}

}
