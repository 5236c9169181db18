/*
 * Shows the user's saved addresses and lets them add one, edit them, or pick one to hand back to
 * the calling screen. AddressManager does the loading and reports back through onTaskResult, which
 * builds or refreshes the list adapter and reloads after an address action. When the list loads
 * empty, the add screen opens straight away. Leaving by Back or the back button goes through
 * returnSelection, which returns the manager's selected address only if one is set.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.AddressAdapter;
import com.dradetor.burro_cargo.config.AddressConstants;
import com.dradetor.burro_cargo.manager.AddressManager;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.listener.DataListener;
import com.dradetor.protobuf.OwnerResponse;
import com.external.maxwin.view.XListView;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, DataListener, XListView.IXListViewListener {
	private ListView addressList;
	private AddressAdapter addressAdapter;
	ImageView headerImage;
	AddressManager addressManager;
	/**
	 * Read from the "show_check" extra, which startForResult sets to true, and passed to the
	 * adapter once the first list arrives.
	 */
	boolean showCheck;
	/** The request type of this screen's loads; AddressManager reports its loads under 0. */
	private final int requestType = 0;

	/**
	 * Opens the list to pick an address; the pick comes back under
	 * "AddressListActivity_result_address", its region codes under "..._province_code",
	 * "..._city_code" and "..._country_code".
	 */
	public static void startForResult(Activity activity, int requestCode) {
		// Other callers that start this screen without the extra get showCheck false.
		Intent intent = new Intent(activity, AddressListActivity.class);
		intent.putExtra("show_check", true);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);

		addressList = (ListView) findViewById(R.id.address_list);
		addressList.setOnItemClickListener(new AddressItemClickListener(this));

		findViewById(R.id.add_address).setOnClickListener(this);
		findViewById(R.id.modify_address).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		showCheck = getIntent().getBooleanExtra("show_check", false);

		// Registering before the first load means the load's result reaches onTaskResult.
		addressManager = new AddressManager(activity);
		addressManager.addListener((DataListener) this);
		addressManager.loadAddresses();
	}

	private void openAddAddress() {
		Intent intent = new Intent(this, ModifyAddressActivity.class);
		// The title is passed as a string resource id, not as text.
		intent.putExtra("navi_tv", R.string.add_address_title);
		intent.putExtra("isAdd", true);
		// Request code 5 saves the place only when the add screen returns RESULT_OK.
		startActivityForResult(intent, 5);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (addressManager != null) {
			// Points the manager back at this screen each time it returns to the foreground.
			addressManager.setContext(activity);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters so the manager stops calling onTaskResult on a destroyed screen.
		addressManager.removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it only leaves through returnSelection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnSelection();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				returnSelection();
				break;
			case R.id.add_address:
				openAddAddress();
				break;
			case R.id.modify_address:
				// The edit screen opens with no extras, so it is not in add mode, and its result
				// is only used to redraw the list.
				Intent intent = new Intent(this, ModifyAddressActivity.class);
				startActivityForResult(intent, 8);
				break;
		}
	}

	public final void returnSelection() {
		Intent data = new Intent();
		// With no selection, no result is set, so the caller gets Android's default
		// RESULT_CANCELED and no extras.
		if (addressManager.selectedIndex >= 0) {
			OwnerResponse.AddressItem item = addressManager.addresses.get(addressManager.selectedIndex);
			data.putExtra("AddressListActivity_result_address", item.getAddress());
			data.putExtra("AddressListActivity_result_province_code", String.valueOf(item.getProvince()));
			data.putExtra("AddressListActivity_result_city_code", String.valueOf(item.getCity()));
			// The county value is stored under the "_country_code" key.
			data.putExtra("AddressListActivity_result_country_code", String.valueOf(item.getCounty()));
			setResult(Activity.RESULT_OK, data);
		}
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);

		if (requestCode == 5 && responseCode == Activity.RESULT_OK) {
			// The add screen returns the new place in its "city" and "address" extras.
			addressManager.addAddress(data.getStringExtra("city"), data.getStringExtra("address"));
		} else if (requestCode == 8 && addressAdapter != null){
			// addressAdapter is only created in onTaskResult, so there is nothing to refresh
			// until the list has loaded once.
			addressAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onRefresh() {
		addressManager.loadAddresses();
	}

	@Override
	public final void onTaskResult(String flag, int requestType) {
		// Results with no flag, or for another request type, are ignored.
		if (flag == null || requestType != this.requestType) {
			return;
		}

		// Flags are matched by suffix, so any flag ending in ADDRESS_LIST counts as a finished
		// list load.
		if (flag.endsWith(AddressConstants.ADDRESS_LIST)){
			if (addressAdapter == null) {
				addressAdapter = new AddressAdapter(this, addressManager.addresses, showCheck);
				addressList.setAdapter(addressAdapter);
			} else
				addressAdapter.notifyDataSetChanged();

			// with no saved address, go straight to adding one
			if (addressManager.addresses != null && addressManager.addresses.size() == 0) {
				openAddAddress();
			}
		} else if (flag.endsWith(AddressConstants.ADDRESS_ACTION)) {
			// Any change reported under ADDRESS_ACTION, such as an add, is followed by a fresh
			// load.
			addressManager.loadAddresses();
		}
	}

	/**
	 * Pull-to-load-more does nothing; only onRefresh reloads.
	 */
	@Override
	public final void onLoadMore() {
	}
}
