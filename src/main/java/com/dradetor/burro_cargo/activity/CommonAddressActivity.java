/*
 * Lists the user's frequent addresses from OrderApi.getCommonAddresses, queried by the province,
 * city and county codes of the address passed in. Tapping a row returns that CommonAddress as an
 * OK result, and the add action opens AddCommonAddressActivity. Any return from a launched
 * activity reloads the list. loadAddresses hides the list first, and showAddresses shows it again
 * with a new adapter only when entries arrive.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.CommonAddressAdapter;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.CommonAddress;
import com.dradetor.burro_cargo.bean.CommonAddressResp;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ResponseCallback;

public class CommonAddressActivity extends BaseActivity {

    private TextView addAddressText;
    private TextView emptyTipText;
    private CommonAddressAdapter addressAdapter;
    public static String EXTRA_ADDRESS = "common_address_info";
    public static final String EXTRA_RESULT_KEY = "common_address_result_key";
    private static final int REQUEST_CODE_ADD = 10001;
    private ListView addressList;

    private CommonAddress selectedAddress;

    /**
     * Region codes sent with each query; they stay 0 when no address was passed in.
     */
    private long provinceCode;
    private long cityCode;
    private long countyCode;

    public static void start(BaseFragment fragment, int requestCode, CommonAddress fromAddress) {
        Intent intent = new Intent(fragment.getActivity(), CommonAddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, fromAddress);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address);
        selectedAddress = (CommonAddress) getIntent().getSerializableExtra(EXTRA_ADDRESS);
        if (selectedAddress != null) {
            provinceCode = selectedAddress.province;
            cityCode = selectedAddress.city;
            countyCode = selectedAddress.county;
        }
        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("常用地址");
        findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyTipText = (TextView) findViewById(R.id.empty_address_tip);
        addAddressText = (TextView) findViewById(R.id.activity_common_add_address_tv);
        addressList = (ListView) findViewById(R.id.activity_common_address_list);

        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are clickable only after a non-empty load, since the list is hidden until
                // showAddresses sets an adapter, so addressAdapter exists here.
                CommonAddress commonAddress = (CommonAddress) addressAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_KEY, commonAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        addAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen's result code is ignored; the reload in onActivityResult picks up
                // any new address.
                AddCommonAddressActivity.launch(CommonAddressActivity.this, REQUEST_CODE_ADD);
            }
        });

        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads on every return, whatever the request or result code.
        loadAddresses();
    }

    private void showAddresses(CommonAddressResp response) {
        // A null response or list changes nothing, so the list stays hidden. An empty list shows
        // the empty tip instead.
        if (response != null && response.data != null && response.data.frequentContactsList != null) {
            if (response.data.frequentContactsList.size() > 0) {
                emptyTipText.setVisibility(View.GONE);
                addressAdapter = new CommonAddressAdapter(context, response.data.frequentContactsList);
                addressAdapter.setActivity(this);
                addressList.setAdapter(addressAdapter);
                addressList.setVisibility(View.VISIBLE);
            } else {
                emptyTipText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadAddresses() {
        // The list stays hidden until a successful, non-empty response makes it visible again.
        addressList.setVisibility(View.GONE);
        OrderApi.getCommonAddresses(context, provinceCode, cityCode, countyCode,
                new ResponseCallback(context, true) {
                    protected void onAddressesLoaded(String url, CommonAddressResp response) {
                        super.onSuccess(url, response);
                        // Only code 0 is displayed; the response must be a CommonAddressResp, as
                        // the cast in onSuccess requires.
                        if (response.code == 0) {
                            showAddresses(response);
                        }
                    }

                    @Override
                    protected void onSuccess(String url, BaseResponse response) {
                        onAddressesLoaded(url, (CommonAddressResp)response);
                    }
                }
        );
    }
}
