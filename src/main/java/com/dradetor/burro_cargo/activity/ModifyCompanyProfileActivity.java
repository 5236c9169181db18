/*
 * Edits one logistics-company field, either the company name or the contact phone, chosen by the
 * "property" extra and prefilled from "property_value". The finish button calls submit(), which
 * reads and validates the input and calls updateCompanyInfo on LogisticsCompanyService. onEvent
 * waits for a successful update-company event, then returns the new value to the caller as
 * "property_value" with RESULT_OK and closes. The companyName and phone fields carry the value
 * from submit() to onEvent, and only the one matching the property is ever set.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.account.LogisticsCompanyService;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.utils.RegexUtils;
import com.dradetor.burroframework.view.ToastUtil;

public class ModifyCompanyProfileActivity extends BaseActivity implements
		OnClickListener, OnEditorActionListener, EventListener {

	private LogisticsCompanyService profileService;
	private EditText propertyInput;
	private TextView labelView;

	private ProfileProperty property;
	private String title;

	/**
	 * Only the field that matches property is assigned; the other stays null and is passed as null
	 * to updateCompanyInfo.
	 */
	private String companyName;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_profile);

		labelView = (TextView) findViewById(R.id.label_property);
		propertyInput = (EditText) findViewById(R.id.property);

		findViewById(R.id.del).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);

		// If the property is missing or matches neither enum value, title stays null and neither
		// value field is set.
		property = (ProfileProperty) getIntent().getSerializableExtra(
				"property");
		String propertyValue = getIntent().getStringExtra("property_value");
		if (property == ProfileProperty.CompanyName) {
			title = getString(R.string.company_name);
			companyName = propertyValue;
		} else if (property == ProfileProperty.Phone) {
			title = getString(R.string.contact_phone);
			phone = propertyValue;
		}
		((TextView) findViewById(R.id.title)).setText(title);

		labelView.setText(title);
		propertyInput.setText(propertyValue);
		// Puts the cursor after the prefilled text, for example at index 5 for a five-character
		// value; a null value puts it at 0.
		propertyInput
				.setSelection(propertyValue != null ? propertyValue.length()
						: 0);

		// Registering this activity lets onEvent receive the outcome of updateCompanyInfo.
		profileService = new LogisticsCompanyService(activity);
		profileService.addListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			submit();
		}
		// Returning false leaves the key event to the default editor handling.
		return false;
	}

	private void submit() {
		if (property == ProfileProperty.CompanyName) {
			companyName = propertyInput.getText().toString();
			if (TextUtils.isEmpty(companyName)) {
				Toast.makeText(activity, R.string.tip_company_name_can_not_be_empty, Toast.LENGTH_LONG).show();
				return;
			}
		} else if (property == ProfileProperty.Phone) {
			phone = propertyInput.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(activity, R.string.tip_contact_phone_can_not_be_empty, Toast.LENGTH_LONG).show();
				return;
			}
			// A phone is accepted when it matches either the mobile or the landline pattern in
			// RegexUtils.
			if (!TextUtils.isEmpty(phone)) {
				if (!RegexUtils.isMobilePhone(phone) && !RegexUtils.isLandlinePhone(phone)) {
					Toast.makeText(activity, R.string.phone_number_format_error, Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		// For a phone edit, companyName was never assigned and is still null, and the reverse
		// holds for a name edit, so only the edited field carries a value.
		profileService.updateCompanyInfo(companyName, null, phone,null, null);
	}

	public static enum ProfileProperty {
		CompanyName, Phone
	}

	@Override
	public final void onEvent(String event, int errorCode) {
		if (event != null && errorCode == 0) {
			// The event is matched by suffix; a non-zero error code skips this block and leaves
			// the screen open.
			if (event.endsWith(ApiPaths.UPDATE_COMPANY_INFO)) {
				Intent data = new Intent();
				if (property == ProfileProperty.CompanyName) {
					data.putExtra("property_value", companyName);
				}  else if (property == ProfileProperty.Phone) {
					data.putExtra("property_value", phone);
			 }
				ToastUtil.showToast(activity, R.string.modify_success, Toast.LENGTH_SHORT);
				ToastUtil.toast.show();
				// The caller reads the new value from the property_value extra of this result.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.del:
			propertyInput.setText(null);
			break;
		case R.id.btn_finish:
			submit();
			break;
		}
	}

}
