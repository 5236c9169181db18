/*
 * Lets the user pick a start and an end address, each through AddressListActivity started for a
 * result, and then opens SelectSpecialLineActivity with the province, city and country codes of
 * both picks. onCreate disables the check button. onActivityResult stores each returned address in
 * its view and the codes in the matching start or end fields, and enables the button once both
 * address views show text. The codes stay in fields only until the check button passes them on.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 选择起终点
 */
public class SelectRouteActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell whether a returned address is the start or
     * the end point.
     */
    public static final int REQUEST_START_ADDRESS = 8111;
    public static final int REQUEST_END_ADDRESS = 8112;
    TextView startAddressView;
    TextView endAddressView;
    Button checkButton;

    private String startProvinceCode;
    private String startCityCode;
    private String startCountryCode;
    private String endProvinceCode;
    private String endCityCode;
    private String endCountryCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply without data, leaves the earlier address and codes
        // untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_START_ADDRESS) {
                startAddressView.setText(data.getStringExtra("AddressListActivity_result_address"));
                startProvinceCode = data.getStringExtra("AddressListActivity_result_province_code");
                startCityCode = data.getStringExtra("AddressListActivity_result_city_code");
                startCountryCode = data.getStringExtra("AddressListActivity_result_country_code");
            } else if (requestCode == REQUEST_END_ADDRESS) {
                endAddressView.setText(data.getStringExtra("AddressListActivity_result_address"));
                this.endProvinceCode = data.getStringExtra("AddressListActivity_result_province_code");
                this.endCityCode = data.getStringExtra("AddressListActivity_result_city_code");
                this.endCountryCode = data.getStringExtra("AddressListActivity_result_country_code");
            }
            // The button is enabled once both views are non-empty, and nothing here turns it off
            // again, so a later pick only replaces one side.
            if (!checkButton.isEnabled() && !TextUtils.isEmpty(startAddressView.getText()) && !TextUtils.isEmpty(endAddressView.getText())) {
                checkButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_start_address:
                AddressListActivity.startForResult(this, REQUEST_START_ADDRESS);
                break;

            case R.id.tv_end_address:
                AddressListActivity.startForResult(this, REQUEST_END_ADDRESS);
                break;

            case R.id.btn_check:
                // Both address strings are passed empty; only the six region codes stored from the
                // address picks reach the next screen.
                SelectSpecialLineActivity.start(context, "", "", startProvinceCode, startCityCode, startCountryCode, endProvinceCode, endCityCode, endCountryCode);
                break;

            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_route);

        startAddressView = (TextView) findViewById(R.id.tv_start_address);
        endAddressView = (TextView) findViewById(R.id.tv_end_address);
        checkButton = (Button) findViewById(R.id.btn_check);
        // Stays disabled until onActivityResult has filled both address views.
        checkButton.setEnabled(false);

        setClickListeners(R.id.tv_start_address, R.id.tv_end_address, R.id.btn_check, R.id.btn_back);
    }
}
