/*
 * Real-name verification form: it binds the bank card number, card name, ID number and bank phone
 * inputs and attaches this activity as the click listener for the card-type row, the submit button
 * and the back button. In onClick, only the back button has an action, which closes the screen.
 */
package com.dradetor.burro_cargo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 实名认证界面
 */
public class RealNameAuthActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText bankCardNumberInput;
	private EditText cardNameInput;
	private EditText idCardNumInput;
	private EditText bankPhoneInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_auth);

		findViewById(R.id.layout_bankcard_type).setOnClickListener(this);
		findViewById(R.id.realname_auth_btn).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		bankCardNumberInput = (EditText) findViewById(R.id.bankcard_number);

		cardNameInput = (EditText) findViewById(R.id.card_name_et);

		idCardNumInput = (EditText) findViewById(R.id.id_card_num);

		bankPhoneInput = (EditText) findViewById(R.id.bank_phone);

	}

	@Override
	public void onClick(View view) {
		// Clicks on the card-type row and the submit button reach this switch but match no case.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}

}
