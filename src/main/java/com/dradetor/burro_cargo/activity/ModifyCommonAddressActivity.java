/*
 * Lets the user edit or delete one saved address that arrives through the intent. onCreate wires
 * the title bar and the region, detail, contact and delete controls, and populateFields then fills
 * the form from the passed address. Region and contact choices come back through onActivityResult.
 * They update the region codes or the name and mobile fields. The detail dialog reports
 * coordinates into pickedLatitude and pickedLongitude. Saving runs collectInput to validate the
 * form into editedAddress, then updateAddress sends it with the region codes and returns RESULT_OK
 * on success; deleting sends only the id and finishes.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.AddCommonAddressRes;
import com.dradetor.burro_cargo.bean.CommonAddress;
import com.dradetor.burro_cargo.db.AddressEntity;
import com.dradetor.burro_cargo.fragment.EditCommonAddressDetailFragment;
import com.dradetor.burro_cargo.location.AddressPickerApi.AddressPickListener;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.config.PickerConstants;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.RegionPicker;
import com.dradetor.framework.view.RegionSelectListener;

public class ModifyCommonAddressActivity extends BaseActivity {

    private final int defaultMode = 1;
    private TextView regionText;

    private String contactName;
    private EditText nameInput, mobileInput, companyInput;
    private Button saveButton;
    public static final int MODIFY_REQUEST_CODE = 10010;
    private static final int REQUEST_PICK_REGION = 1009;
    /**
     * Address supplied by the caller; it is also the fallback source for coordinates and region
     * codes when the user leaves them unset.
     */
    private CommonAddress originalAddress;

    RegionPicker addressPicker;
    private TextView addressDetailText, contactButtonText;
    /**
     * Rebuilt from the form on every collectInput call and read by updateAddress, so it reflects
     * only the latest save attempt.
     */
    private CommonAddress editedAddress;
    private TextView deleteText;
    private boolean isFirstLoad = true;

    /**
     * Region codes sent with the update, where 0 means not yet known. addressId starts at -1,
     * which deleteAddress and updateAddress reject; onCreate replaces it with the passed address's
     * id.
     */
    private long provinceCode, cityCode, countyCode, addressId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // The caller must supply a CommonAddress under this key. Without it originalAddress is
        // null and the next line throws a NullPointerException.
        originalAddress = (CommonAddress) it.getSerializableExtra("commonAddress");
        addressId = originalAddress.id;
        setContentView(R.layout.activity_modify_common_address);

        TextView okText = (TextView) findViewById(R.id.tv_commmon_titlebar_ok);
        TextView titleText = (TextView) findViewById(R.id.tv_common_titlebar_title);
        View backImg = findViewById(R.id.iv_commmon_titlebar_back);
        okText.setText("保存");
        okText.setVisibility(View.VISIBLE);

        //save btn
        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // collectInput shows its own toast for the first empty required field and returns
                // false, so nothing is sent until every required field is filled.
                boolean result = collectInput();
                if (result) {
                    if (editedAddress == null) {
                        Toast.makeText(context, "发货地址无效,请重新设置!", Toast.LENGTH_SHORT).show();
                    } else {
                        updateAddress();
                    }
                }
            }

        });

        titleText.setText("修改常用地址");

        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //delete btn
        deleteText = (TextView) findViewById(R.id.common_address_delete);
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteAddress();
            }
        });

        //get views
        contactButtonText = (TextView) findViewById(R.id.modify_address_contanct);
        nameInput = (EditText) findViewById(R.id.modify_address_username);
        mobileInput = (EditText) findViewById(R.id.modify_address_userphone);
        companyInput = (EditText) findViewById(R.id.modify_address_usercompany);

        //go to choose the region
        regionText = (TextView) findViewById(R.id.modify_address_useraddress);
        // The literal 1009 matches REQUEST_PICK_REGION and the 1009 case in onActivityResult,
        // which reads back the chosen region text and codes.
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressListActivity.startForResult(ModifyCommonAddressActivity.this, 1009);
            }
        });

        //go to select detail address
        addressDetailText = (TextView) findViewById(R.id.modify_address_useraddressdetail);
        addressDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail dialog opens only once a region text is set and both province and
                // city codes are non-zero, whether they came from the passed address or from the
                // region list.
                if (!TextUtils.isEmpty(regionText.getText().toString())
                        && cityCode != 0
                        && provinceCode != 0) {
                    FragmentManager fm = ModifyCommonAddressActivity.this.getSupportFragmentManager();
                    EditCommonAddressDetailFragment dialog = new EditCommonAddressDetailFragment();
                    dialog.setAddressPickListener(new AddressPickListener() {
                        @Override
                        public void onAddressPicked(AddressEntity address) {

                        }

                        @Override
                        public void onLocationPicked(LatLng latLng) {
                            // These are the only writes to the picked coordinates; collectInput
                            // prefers them over the original address's coordinates once both are
                            // non-zero.
                            pickedLatitude = latLng.latitude;
                            pickedLongitude = latLng.longitude;
                        }
                    });
                    // The dialog gets the region and detail views themselves, so the detail text
                    // it shows or edits lives in addressDetailText, which collectInput reads
                    // later.
                    dialog.setRegionView(regionText);
                    dialog.setDetailAddressView(addressDetailText);
                    dialog.setIconView((ImageView) null);
                    dialog.show(fm, "EditCommonAddressDetailFragment");
                } else {
                    Toast.makeText(context, "请先设置发货地址!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //pick a contact
        contactButtonText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is handled by the first case of onActivityResult.
                startActivityForResult(it, 1);
            }
        });
        /**
         * 显示默认值
         */
        populateFields();
    }

    /**
     * Expects a contacts cursor already positioned on the picked contact. When that contact
     * reports a phone number, it queries every phone row with the same contact id. Each row
     * overwrites the result and contactName, so the last row returned wins. It returns an empty
     * string when there is no number or no row.
     */
    private String getContactPhone(Cursor cursor) {

        String phoneResult = "";

        int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    int nameIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    phoneResult = phone.getString(index);
                    contactName = phone.getString(nameIndex);
                    switch (phone_type) {
                        case 2:
                            break;
                    }
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return phoneResult;
    }

    /**
     * Strips spaces and hyphens, so "12-34 56" becomes "123456"; null or empty input gives an
     * empty string rather than null.
     */
    private String normalizePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        } else {
            return phone.replaceAll(" ", "").replaceAll("-", "");
        }
    }

    /**
     * Copies the passed address into the form. Null province, city or county names become empty
     * strings before joining, so names A, null, C show as "A  C" with two spaces.
     */
    private void populateFields() {
        if (null != originalAddress) {
            nameInput.setText(originalAddress.name);
            mobileInput.setText(originalAddress.mobile);
            companyInput.setText(originalAddress.companyName);
            //地区
            String province = originalAddress.provinceName;
            if (TextUtils.isEmpty(province)) {
                province = "";
            }
            String city = originalAddress.cityName;
            if (TextUtils.isEmpty(city)) {
                city = "";
            }
            String country = originalAddress.countName;
            if (TextUtils.isEmpty(country)) {
                country = "";
            }
            regionText.setText(province + " " + city + " " + country);
            //详细地址
            addressDetailText.setText(originalAddress.address);

            // A zero province or city in the passed address leaves the matching code at 0; the
            // county code is copied whenever the province code is non-zero.
            if (originalAddress.province != 0) {
                provinceCode = originalAddress.province;
            }
            if (originalAddress.city != 0) {
                cityCode = originalAddress.city;
            }
            if (originalAddress.province != 0) {
                countyCode = originalAddress.county;
            }
        }
    }

    /**
     * Checks name, mobile, region and detail in that order, and stops at the first empty one with
     * a toast and a false result. A new editedAddress is built on each call, so a failed call
     * leaves a partly filled object. Company is optional and becomes an empty string. The region
     * text is only checked, never stored; the codes come from the fields.
     */
    private boolean collectInput() {
        boolean flag = false;
        editedAddress = new CommonAddress();
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            Toast.makeText(context, "请填写联系人姓名!", Toast.LENGTH_SHORT).show();
        } else {
            editedAddress.name = nameInput.getText().toString();
            if (TextUtils.isEmpty(mobileInput.getText().toString())) {
                Toast.makeText(context, "请填写联系人手机号!", Toast.LENGTH_SHORT).show();
            } else {
                editedAddress.mobile = mobileInput.getText().toString();
                if (!TextUtils.isEmpty(companyInput.getText().toString())) {
                    editedAddress.companyName = companyInput.getText().toString();
                } else {
                    editedAddress.companyName = "";
                }
                //地区
                if (TextUtils.isEmpty(regionText.getText().toString())) {
                    Toast.makeText(context, "请选择联系人地区!", Toast.LENGTH_SHORT).show();
                } else {
                    //详细地址
                    if (TextUtils.isEmpty(addressDetailText.getText().toString())) {
                        Toast.makeText(context, "请填写联系人详细地址!", Toast.LENGTH_SHORT).show();
                    } else {
                        editedAddress.address = addressDetailText.getText().toString();
                        // Picked coordinates are used only when both are non-zero. For example,
                        // latitude 0 with longitude 116.4 keeps the original pair instead.
                        if (pickedLongitude != 0 && pickedLatitude != 0) {
                            editedAddress.longitude = pickedLongitude;
                            editedAddress.latitude = pickedLatitude;
                        } else {
                            editedAddress.latitude = originalAddress.latitude;
                            editedAddress.longitude = originalAddress.longitude;
                        }
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Requires a valid addressId. On a response code of 0 it toasts and finishes without calling
     * setResult, so a caller started for result gets RESULT_CANCELED.
     */
    private void deleteAddress() {
        if (addressId == -1) {
            Toast.makeText(context, "地址数据不正确！", Toast.LENGTH_SHORT).show();
        } else {
            OrderApi.deleteCommonAddress(context, addressId, new ResponseCallback<BaseResponse>(context, true) {
                @Override
                protected void onSuccess(String url, BaseResponse res) {
                    super.onSuccess(url, res);
                    if (0 == res.code) {
                        Toast.makeText(mContext, "地址删成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Both stay 0 until the detail dialog reports a location; collectInput treats 0 as unset.
     */
    public double pickedLongitude;
    public double pickedLatitude;

    /**
     * Sends editedAddress as built by the preceding collectInput call, so that call must run
     * first.
     */
    private void updateAddress() {
        if (addressId == -1) {
            Toast.makeText(context, "地址数据不正确！", Toast.LENGTH_SHORT).show();
        } else {
            // If either the province or the city code is still 0, all three codes are replaced
            // together by the passed address's codes, so a county code set alongside a zero code
            // is discarded.
            if (provinceCode == 0 || cityCode == 0) {
                provinceCode = originalAddress.province;
                cityCode = originalAddress.city;
                countyCode = originalAddress.county;
            }
            OrderApi.modifyCommonAddress(context, addressId, editedAddress.name,
                    editedAddress.companyName, editedAddress.mobile,
                    provinceCode, cityCode, countyCode,
                    editedAddress.address, editedAddress.latitude, editedAddress.longitude,
                    new ResponseCallback<AddCommonAddressRes>(context, true) {
                        @Override
                        protected void onSuccess(String url, AddCommonAddressRes res) {
                            super.onSuccess(url, res);
                            if (0 == res.code) {
                                Toast.makeText(mContext, "修改成功!", Toast.LENGTH_SHORT).show();
                                // RESULT_OK is returned only when the server reports code 0; any
                                // other code leaves the screen open.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
    }

    private TextView addressLocation;

    /**
     * 选择地区
     */
    public void pickRegion(final TextView regionView) {
        // The picker is created once and reused. The listener is replaced on every call, so it
        // writes into the view passed this time.
        if (addressPicker == null) {
            addressPicker = new RegionPicker(this);
            addressPicker.setLevelRange(PickerConstants.START_LEVEL, PickerConstants.END_LEVEL);
        }
        addressPicker.setOnRegionSelectListener(new RegionSelectListener() {
            @Override
            public void onRegionSelected(String province, String city) {
                String s = province + " " + city;
                // When the city entry is "全境" only the province is shown; otherwise the text is
                // province and city joined by a space.
                if (!TextUtils.isEmpty(city) && city.equals("全境")) {
                    s = province;
                }
                regionView.setText(s);
            }
        });
        addressPicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {

                    // managedQuery opens a cursor on the picked contact URI, and moveToFirst
                    // positions it because getContactPhone reads from the current row.
                    Cursor c = managedQuery(data.getData(), null, null, null, null);
                    c.moveToFirst();
                    String phone = getContactPhone(c);
                    //set phone
                    mobileInput.setText(normalizePhone(phone));
                    //set contact name
                    if (!TextUtils.isEmpty(contactName)) {
                        // contactName is a field set only while reading phone rows, so a picked
                        // contact without a phone number leaves any name from an earlier pick.
                        nameInput.setText(contactName);
                    }
                }
                break;
            case 1009:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("AddressListActivity_result_address");
                    regionText.setText(result);

                    // Long.valueOf needs both codes as numeric strings, and a missing or
                    // non-numeric extra throws NumberFormatException. The county code is optional
                    // and keeps its previous value when absent.
                    provinceCode = Long.valueOf(data.getStringExtra("AddressListActivity_result_province_code"));
                    cityCode = Long.valueOf(data.getStringExtra("AddressListActivity_result_city_code"));
                    if (!TextUtils.isEmpty(data.getStringExtra("AddressListActivity_result_country_code"))) {
                        countyCode = Long.valueOf(data.getStringExtra("AddressListActivity_result_country_code"));
                    }
                    Logger.info("proCode=" + provinceCode + " cityCode=" + cityCode + " countyCode=" + countyCode);
                }
        }
    }
}
