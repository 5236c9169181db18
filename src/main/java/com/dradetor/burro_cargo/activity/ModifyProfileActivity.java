/*
 * Edits one owner-profile field (name, company name or QQ number), chosen by the "property" extra
 * and prefilled from "property_value". submit() reads the input, validates it by the rule for that
 * field, and sends only that field through OwnerProfileManager.updateProfile, with the other
 * arguments null. When the manager reports a successful update-profile event, onEvent returns the
 * stored value as "property_value" with RESULT_OK and closes. The listener added in onCreate is
 * removed in onDestroy.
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
import com.dradetor.burro_cargo.account.OwnerProfileManager;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.utils.RegexUtils;

/**
 * 修改个人信息
 */
public class ModifyProfileActivity extends BaseActivity implements
		OnClickListener, OnEditorActionListener, EventListener {

	private OwnerProfileManager profileService;
	private EditText propertyInput;
	private TextView labelView;

	private ProfileProperty property;
	private String title;

	/**
	 * Only the field for the current property is assigned, first in onCreate and again in
	 * submit(); onEvent reads it back for the result.
	 */
	private String name;
	private String companyName;
	private String qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_profile);

		labelView = (TextView) findViewById(R.id.label_property);
		propertyInput = (EditText) findViewById(R.id.property);

		findViewById(R.id.del).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);

		property = (ProfileProperty) getIntent().getSerializableExtra(
				"property");
		String propertyValue = getIntent().getStringExtra("property_value");
		if (property == ProfileProperty.Name) {
			title = getString(R.string.name);
			name = propertyValue;
		} else if (property == ProfileProperty.CompanyName) {
			title = getString(R.string.company_name);
			companyName = propertyValue;
		} else if (property == ProfileProperty.QQ) {
			title = getString(R.string.qq);
			qq = propertyValue;
		}

		((TextView) findViewById(R.id.title)).setText(title);

		labelView.setText(title);
		propertyInput.setText(propertyValue);
		// An empty or null value skips setSelection, so the cursor stays at its default position.
		if(!TextUtils.isEmpty(propertyValue)) {
		    propertyInput.setSelection(propertyValue.length());
		}

		profileService = new OwnerProfileManager(activity);
		profileService.addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from the manager it was added to in onCreate.
		profileService.removeListener(this);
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
		if (property == ProfileProperty.Name) {
			name = propertyInput.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(activity, R.string.name_cannot_be_empty, Toast.LENGTH_SHORT).show();
				return;
			} else if (!RegexUtils.isChineseName(name)) {
				Toast.makeText(activity, R.string.name_format_error, Toast.LENGTH_SHORT).show();
				return;
			}

			// Only the first of the four arguments is set here; the company-name branch fills the
			// third and the QQ branch the second.
			profileService.updateProfile(name, null, null, null);
		} else if (property == ProfileProperty.CompanyName) {
			companyName = propertyInput.getText().toString();
			if (TextUtils.isEmpty(companyName)) {
				Toast.makeText(activity, R.string.tip_company_name_can_not_be_empty, Toast.LENGTH_SHORT).show();
				return;
			} else if (!RegexUtils.isChineseName(companyName)) {
				Toast.makeText(activity, R.string.company_name_format_error, Toast.LENGTH_SHORT).show();
				return;
			}

			profileService.updateProfile(null, null, companyName, null);
		} else if (property == ProfileProperty.QQ) {
			qq = propertyInput.getText().toString();
			if (TextUtils.isEmpty(qq)) {
				Toast.makeText(activity, R.string.qq_cannot_be_empty, Toast.LENGTH_SHORT).show();
				return;
			} else if (!RegexUtils.isNumericCode(qq)) {
				Toast.makeText(activity, R.string.qq_number_format_error, Toast.LENGTH_LONG).show();
				return;
			}

			profileService.updateProfile( null,qq, null,null);
		}
	}

	public static enum ProfileProperty {
		Name, CompanyName, QQ
	}

	@Override
	public final void onEvent(String event, int errorCode) {
		if (event != null && errorCode == 0) {
			// A non-zero error code or any other event leaves the screen open, so the user can
			// edit the value and submit again.
			if (event.endsWith(ApiPaths.UPDATE_PROFILE)) {
				Intent data = new Intent();
				if (property == ProfileProperty.Name) {
					data.putExtra("property_value", name);
				} else if (property == ProfileProperty.CompanyName) {
					data.putExtra("property_value", companyName);
				} else if (property == ProfileProperty.QQ) {
					data.putExtra("property_value", qq);
				}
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
