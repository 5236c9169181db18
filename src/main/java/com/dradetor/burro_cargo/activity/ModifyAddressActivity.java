/*
 * Edits one end of a special line, its start or its destination. The city comes from a
 * province/city cascade picker, and the street address is typed with POI suggestions from
 * AddressTextWatcher. In add mode ("isAdd") saving returns city, address and coordinates to the
 * caller. Otherwise it sends modifySpecialLine with only that end's fields set, and
 * ModifyAddressCallback handles the reply. Leaving with text that differs from the original extras
 * shows a confirm dialog instead of closing.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.CargoRequests;
import com.dradetor.burro_cargo.search.AddressTextWatcher;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.constants.RegionTable;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.CascadePickerDialog;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.burroframework.view.ToastUtil;

public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {

	private CascadePickerDialog cityPickerDialog;
	private TextView titleView;
	private TextView cityView;
	EditText addressEdit;
	private ImageView delCityView;
	private ImageView delAddressView;
	private AddressTextWatcher addressSuggestHelper;
	private ListView suggestionList;
	private View dividerView;
	String originalAddress;
	String originalCity;
	private boolean isStartAddress;
	/**
	 * Stays 0 when the "specialLineId" extra is absent, since the field's own initial value is
	 * used as the default.
	 */
	private long specialLineId;

	/**
	 * These remain 0 unless the selected POI has a location, and are sent as they are in the
	 * modify request.
	 */
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_address);

		findViewById(R.id.btn_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);

		findViewById(R.id.save).setOnClickListener(this);

		cityView = (TextView) findViewById(R.id.city);
		addressEdit = (EditText) findViewById(R.id.address);
		delCityView = (ImageView) findViewById(R.id.del_city);
		delAddressView = (ImageView) findViewById(R.id.del_address);
		dividerView = findViewById(R.id.divider2);
		suggestionList = (ListView) findViewById(R.id.suggestion_list);

		findViewById(R.id.btn_back).setOnClickListener(this);
		cityView.setOnClickListener(this);

		addressSuggestHelper = new AddressTextWatcher(addressEdit, delAddressView, suggestionList, cityView, activity);
		addressEdit.addTextChangedListener(addressSuggestHelper);

		delCityView.setOnClickListener(this);
		delAddressView.setOnClickListener(this);

		isStartAddress = getIntent().getBooleanExtra("isStartAddress", true);
		if (isStartAddress) {
			titleView.setText(R.string.start_place);
			cityView.setHint(R.string.please_choose_start_place);
		} else {
			titleView.setText(R.string.destination);
			cityView.setHint(R.string.please_choose_end_place);
		}

		specialLineId = getIntent().getLongExtra("specialLineId", specialLineId);

		originalCity = getIntent().getStringExtra("city");
		cityView.setText(originalCity);

		originalAddress = getIntent().getStringExtra("address");
		// The static suppressChange flag is raised just before the prefilled address is set, the
		// one text change here not made by the user.
		AddressTextWatcher.suppressChange = true;
		addressEdit.setText(originalAddress);

	}

	@Override
	public void onBackPressed() {
		if (!handleUnsavedChanges()) {
			super.onBackPressed();
		}
	}

	/**
	 * Returns false after finishing when both fields equal the original extras. Returns true once
	 * the unsaved-data dialog is shown, and onBackPressed then skips the default back.
	 */
	private boolean handleUnsavedChanges() {
		if (cityView.getText().toString().equals(originalCity) && addressEdit.getText().toString().equals(originalAddress)) {
			finish();
			return false;
		}
		CommonDialog examineFailDialog = new CommonDialog(activity).setContent(activity.getString(R.string.tip_hint),
				activity.getString(R.string.tip_data_not_saved), activity.getString(R.string.back), activity.getString(R.string.cancel));
		examineFailDialog.listener = new ModifyAddressDialogListener(this);
		examineFailDialog.dialog.show();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			AddressPickListener listener = new AddressPickListener(this, cityView);
			// The picker is built once and reused, but it gets a new AddressPickListener bound to
			// cityView on each tap.
			if (cityPickerDialog == null) {
				cityPickerDialog = new CascadePickerDialog(activity);
				cityPickerDialog.setData(RegionTable.provinceNames, RegionTable.citiesOnlyByProvince);
			}
			cityPickerDialog.itemsCheckListener = listener;
			cityPickerDialog.dialog.show();
			break;
		case R.id.del_city:
			cityView.setText(null);
			break;

		case R.id.del_address:
			addressEdit.setText(null);
			break;

		case R.id.btn_back:
			handleUnsavedChanges();
			break;
		case R.id.save:
			// Checks run in order (city, address, then the typed address must still match the
			// chosen suggestion), and each failure shows a toast and stops the save.
			if (TextUtils.isEmpty(cityView.getText())) {
				Toast.makeText(activity, cityView.getHint(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(addressEdit.getText())) {
				Toast.makeText(activity, addressEdit.getHint(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!addressSuggestHelper.matchesSelectedText()) {
				ToastUtil.showToast(activity, R.string.tip_please_select_poi_address, Toast.LENGTH_SHORT);
				ToastUtil.toast.show();
				return;
			}
			if (getIntent().getBooleanExtra("isAdd", false)) {
				returnSelectedAddress();
			} else {
				PoiInfo selectedPoi = addressSuggestHelper.getSelectedPoi();
				if (selectedPoi != null && selectedPoi.location != null) {
					latitude = selectedPoi.location.latitude;
					longitude = selectedPoi.location.longitude;
				}
				// A start edit fills the first city/address/lat/lng group and passes null and -1
				// for the end group; a destination edit does the reverse. The unused group is
				// passed as null and -1 either way.
				if (isStartAddress) {
					CargoRequests.modifySpecialLine(activity, specialLineId, cityView.getText().toString(), addressEdit.getText()
							.toString(), latitude, longitude, null, null, -1, -1, null, null, null, false, createSaveCallback());
				} else {
					CargoRequests.modifySpecialLine(activity, specialLineId, null, null, -1, -1, cityView.getText().toString(), addressEdit
							.getText().toString(), latitude, longitude, null, null, null, false, createSaveCallback());
				}
			}
			break;
		default:
			break;
		}
	}

	private ProtoResponseHandler createSaveCallback() {
		return new ModifyAddressCallback(this, activity);
	}

	/**
	 * Coordinates are added only when the chosen POI has a location, so a caller must handle
	 * missing "latitude" and "longitude" extras.
	 */
	final void returnSelectedAddress() {
		Intent data = new Intent();
		data.putExtra("city", cityView.getText().toString());
		data.putExtra("address", addressEdit.getText().toString());
		PoiInfo selectedPoi = addressSuggestHelper.getSelectedPoi();
		if (selectedPoi != null && selectedPoi.location != null) {
			data.putExtra("latitude", selectedPoi.location.latitude);
			data.putExtra("longitude", selectedPoi.location.longitude);
		}
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * isAdd picks the return-to-caller path over the server update, and isStartAddress picks which
	 * end is edited and labelled.
	 */
	public static void startForResult(Activity activity, long specialLineId, String city, String address, boolean isStartAddress, boolean isAdd,
                                      int requestCode) {
		Intent intent = new Intent(activity, ModifyAddressActivity.class);
		intent.putExtra("specialLineId", specialLineId);
		intent.putExtra("city", city);
		intent.putExtra("address", address);
		intent.putExtra("isStartAddress", isStartAddress);
		intent.putExtra("isAdd", isAdd);
		activity.startActivityForResult(intent, requestCode);
	}
}
