/*
 * Collects a contact's name, phone, optional company, region and detail address with map
 * coordinates, either as a new address or by editing a CommonAddress passed in the launch Intent.
 * onCreate reads that extra and picks one of two modes. With an address, the fields are prefilled,
 * region picking is disabled, and the bottom confirm button either returns the built address as
 * the result or, when the save toggle is on, posts it through OrderApi first. Without one, a
 * title-bar save button always posts it. The contacts picker, the address list screen and the
 * detail-address fragment write into instance fields that buildCommonAddress and submitAddress
 * read later.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import com.dradetor.burro_cargo.location.AddressPickerApi;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.config.RegionData;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.OnRegionSelectedListener;
import com.dradetor.framework.view.RegionPickerView;

public class AddCommonAddressActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the contact pick from the region pick, so
     * the two values must differ.
     */
    private static final int REQUEST_PICK_CONTACT = 1;
    private static final int REQUEST_PICK_ADDRESS = 1009;
    /**
     * Key for the CommonAddress to edit; whether it is present decides edit mode in onCreate.
     */
    public static final String EXTRA_ADDRESS_INFO = "common_address_info";
    /**
     * Key for the title choice, compared with the TYPE_ constants; when it is absent onCreate
     * reads -1 and shows the generic title.
     */
    public static final String EXTRA_ADD_TYPE = "common_address_add_type";
    /**
     * Key under which the built CommonAddress is returned to the caller in edit mode.
     */
    public static final String RESULT_KEY = "add_address_result_key";
    // 添加地址的类型==》发货地址、或者收货地址
    public static final int TYPE_DELIVERY_ADDRESS = 10;
    public static final int TYPE_RECEIVER_ADDRESS = 20;

    private TextView contactText;
    private TextView regionText;
    private TextView detailAddressText;
    private TextView saveToggleView;
    private EditText nameInput, phoneInput, companyInput;
    /**
     * Region codes taken from the address list result or from the original address; 0 means unset,
     * which blocks submitAddress (province, city) and the detail-address picker (city), while
     * countyCode may stay 0.
     */
    private long provinceCode, cityCode, countyCode;
    /**
     * Written as a side effect of readContactPhone and read by onActivityResult right after that
     * call.
     */
    private String contactName;
    /**
     * Coordinates set by the detail fragment's listener; 0 means none were picked on this screen,
     * so buildCommonAddress falls back to the original address.
     */
    public double pickedLatitude, pickedLongitude;
    /**
     * Decides whether submitAddress posts to the server; flipped by the save toggle and forced to
     * true by the title-bar save button.
     */
    private boolean saveChecked = false;
    private Button confirmButton;

    /**
     * Created on the first showRegionPicker call and reused after that.
     */
    private RegionPickerView regionPicker;

    /**
     * Non-null only in edit mode; set once in onCreate and checked throughout to choose behaviour.
     */
    private CommonAddress originalAddress;

    /**
     * Expects the cursor to sit on a contacts row. It looks up that contact's phone rows and
     * returns a number, setting contactName from the same row. It returns "" when the contact has
     * no phone.
     */
    private String readContactPhone(Cursor cursor) {
        String phoneNumber = "";
        // This column is the contact's has-phone-number flag; a value above 0 means at least one
        // phone row exists.
        if (cursor.getInt(cursor.getColumnIndex("has_phone_number")) > 0) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int namefiledindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int phone_type = phone.getInt(typeindex);
                    // Each row overwrites both phoneNumber and contactName, so with several
                    // numbers the last row's values are the ones kept.
                    phoneNumber = phone.getString(index);
                    contactName = phone.getString(namefiledindex);
                    switch (phone_type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                            break;

                        default:
                            break;
                    }
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }

        }
        return phoneNumber;
    }

    /**
     * Strips spaces and hyphens, so "12 34-56" becomes "123456"; null or empty input gives "".
     */
    private String normalizePhone(String phoneNumber) {
        String dealPhoneNumber;
        if (TextUtils.isEmpty(phoneNumber))
            return "";
        else {
            dealPhoneNumber = phoneNumber.replaceAll(" ", "");
            dealPhoneNumber = dealPhoneNumber.replaceAll("-", "");
        }

        return dealPhoneNumber;
    }

    /**
     * Posts the address only while saveChecked is true. On an OK response in edit mode it returns
     * the address as RESULT_OK; in add mode it just finishes, leaving the caller the default
     * cancelled result with no data.
     */
    private void submitAddress(final CommonAddress address) {
        // The county code is not checked, because a region may have no county (see
        // onActivityResult).
        if (provinceCode == 0 || cityCode == 0) {
            Toast.makeText(context, "城市code为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (saveChecked) {
            OrderApi.addCommonAddress(context, address.name, address.companyName, address.mobile, provinceCode,
                    cityCode, countyCode, address.address, address.latitude, address.longitude,
                    new ResponseCallback<AddCommonAddressRes>(context, true) {
                        @Override
                        protected void onSuccess(String msg, AddCommonAddressRes response) {
                            super.onSuccess(msg, response);
                            // A response that fails isResultOK leaves the screen open so the user
                            // can retry.
                            if (isResultOK(response)) {
                                if (originalAddress != null) {
                                    Intent intent = new Intent();
                                    if (address == null) {
                                        Toast.makeText(mContext, "发货地址无效,请重新设置!", Toast.LENGTH_SHORT).show();
                                    } else if (originalAddress != null) {
                                        // The caller gets the locally built address, not data from
                                        // the server response.
                                        intent.putExtra(RESULT_KEY, address);
                                        AddCommonAddressActivity.this.setResult(Activity.RESULT_OK, intent);
                                        AddCommonAddressActivity.this.finish();
                                    }
                                } else {
                                    AddCommonAddressActivity.this.finish();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 新增地址信息页面的入口
     */
    public static void launch(BaseActivity activity, int requestCode) {
        // Add mode: no extras, so onCreate shows the title-bar save button.
        Intent addAddressIntent = new Intent(activity, AddCommonAddressActivity.class);
        activity.startActivityForResult(addAddressIntent, requestCode);
    }

    /**
     * 修改地址信息的入口
     */
    public static void launchForEdit(BaseActivity activity, int requestCode, CommonAddress address) {
        // Edit mode without EXTRA_ADD_TYPE, so the title falls back to the generic add-address
        // text.
        Intent addAddressIntent = new Intent(activity, AddCommonAddressActivity.class);
        addAddressIntent.putExtra(EXTRA_ADDRESS_INFO, address);
        activity.startActivityForResult(addAddressIntent, requestCode);
    }

    /**
     * 新增地址信息页面的入口
     */
    public static void launchFromFragment(BaseFragment fragment, int requestCode) {
        // The result is delivered to the fragment's onActivityResult because the fragment starts
        // the activity.
        Intent addAddressIntent = new Intent(fragment.getActivity(), AddCommonAddressActivity.class);
        fragment.startActivityForResult(addAddressIntent, requestCode);
    }

    public static void launchFromFragmentForEdit(BaseFragment fragment, int requestCode, CommonAddress address,
            int addType) {
        // The only entry that sets EXTRA_ADD_TYPE, letting the title say delivery or receiver
        // address.
        Intent addAddressIntent = new Intent(fragment.getActivity(), AddCommonAddressActivity.class);
        addAddressIntent.putExtra(EXTRA_ADDRESS_INFO, address);
        addAddressIntent.putExtra(EXTRA_ADD_TYPE, addType);
        fragment.startActivityForResult(addAddressIntent, requestCode);
    }

    /**
     * Validates in the order name, phone, region, detail address. The first empty field shows a
     * toast and returns null, and an empty company becomes "". Region codes are not copied here;
     * submitAddress sends them from the fields.
     */
    private CommonAddress buildCommonAddress() {
        CommonAddress address = new CommonAddress();
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            Toast.makeText(context, "请填写联系人姓名!", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            address.name = nameInput.getText().toString();
        }
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            Toast.makeText(context, "请填写联系人手机号!", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            address.mobile = phoneInput.getText().toString();
        }
        if (!TextUtils.isEmpty(companyInput.getText().toString())) {
            address.companyName = companyInput.getText().toString();
        } else
            address.companyName = "";
        if (TextUtils.isEmpty(regionText.getText().toString())) {
            Toast.makeText(context, "请选择联系人地区!", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (TextUtils.isEmpty(detailAddressText.getText().toString())) {
            Toast.makeText(context, "请填写联系人详细地址!", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            address.address = detailAddressText.getText().toString();
        }

        // Both picked coordinates must be non-zero to be used. When the user edits without
        // reopening the detail picker, both are 0 and the original's coordinates are reused, if
        // those are non-zero too.
        if (pickedLongitude == 0 || pickedLatitude == 0) {
            if (originalAddress == null || originalAddress.latitude == 0 || originalAddress.longitude == 0) {
                Toast.makeText(context, "详细地址无效!请重新选择您的详细地址!", Toast.LENGTH_SHORT).show();
                return null;
            } else {
                address.longitude = originalAddress.longitude;
                address.latitude = originalAddress.latitude;
            }
        } else {
            address.longitude = pickedLongitude;
            address.latitude = pickedLatitude;
        }
        return address;
    }

    /**
     * The listener is replaced on every call, so the selection is written into whichever TextView
     * was passed last.
     */
    public void showRegionPicker(final TextView textView) {
        if (regionPicker == null) {
            regionPicker = new RegionPickerView(this);
            regionPicker.setData(RegionData.PARENT_REGIONS, RegionData.CHILD_REGIONS);
        }
        regionPicker.setOnRegionSelectedListener(new OnRegionSelectedListener() {

            @Override
            public void onRegionSelected(String parent, String child) {
                String text = parent + " " + child;
                // When the child region is "全境", only the parent is shown: parent "P" gives "P"
                // rather than "P 全境".
                if (!TextUtils.isEmpty(child) && child.equals("全境"))
                    text = parent;
                textView.setText(text);
            }
        });
        regionPicker.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // managedQuery ties the cursor to the activity's lifecycle. moveToFirst is
                    // needed because readContactPhone reads columns from the current row.
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String phone = readContactPhone(cursor);
                    phoneInput.setText(normalizePhone(phone));
                    if (!TextUtils.isEmpty(contactName))
                        nameInput.setText(contactName);
                }
                break;
            case REQUEST_PICK_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    // Extras come back as strings and are parsed with Long.valueOf. Province and
                    // city are parsed as they are, while county is parsed only when non-empty, so
                    // an absent county keeps its previous value.
                    String address = data.getStringExtra("AddressListActivity_result_address");
                    regionText.setText(address);
                    provinceCode = Long.valueOf(data.getStringExtra("AddressListActivity_result_province_code"));
                    cityCode = Long.valueOf(data.getStringExtra("AddressListActivity_result_city_code"));
                    if (!TextUtils.isEmpty(data.getStringExtra("AddressListActivity_result_country_code")))
                        countyCode = Long.valueOf(data.getStringExtra("AddressListActivity_result_country_code"));
                    Logger.log("proCode=" + provinceCode + " cityCode=" + cityCode + " countyCode=" + countyCode);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are set up because every mode-specific branch below depends on it.
        originalAddress = (CommonAddress) getIntent().getSerializableExtra(EXTRA_ADDRESS_INFO);

        setContentView(R.layout.activity_add_common_address);
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_titlebar_title);
        confirmButton = (Button) findViewById(R.id.button_modify_address_confirm);
        if (originalAddress != null) {
            int addressType = getIntent().getIntExtra(EXTRA_ADD_TYPE, -1);
            if (addressType == TYPE_DELIVERY_ADDRESS) {
                titleTextView.setText(R.string.input_delivery_address);
            } else if (addressType == TYPE_RECEIVER_ADDRESS) {
                titleTextView.setText(R.string.input_receiver_address);
            } else {
                titleTextView.setText(R.string.add_common_address);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    CommonAddress address = buildCommonAddress();
                    if (address != null) {
                        // With the toggle on, the result is returned from the server callback.
                        // With it off, the address goes back to the caller at once and nothing is
                        // posted.
                        if (saveChecked) {
                            submitAddress(address);
                        } else {
                            Intent intent = new Intent();
                            if (originalAddress != null) {
                                intent.putExtra(RESULT_KEY, address);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }

                }
            });
        } else {
            // Add mode hides the save toggle and the confirm button, so the title-bar save is the
            // only way to submit.
            findViewById(R.id.tv_save_common_address).setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);

            titleTextView.setText(R.string.add_common_address);

            TextView rightTextView = (TextView) findViewById(R.id.tv_commmon_titlebar_ok);
            rightTextView.setText(R.string.save);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonAddress address = buildCommonAddress();
                    // Set before submitAddress reads it, so add mode always posts to the server,
                    // even though the toggle is hidden.
                    saveChecked = true;
                    if (address != null)
                        submitAddress(address);
                }
            });
        }
        findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contactText = (TextView) findViewById(R.id.modify_address_contanct);
        nameInput = (EditText) findViewById(R.id.modify_address_username);
        phoneInput = (EditText) findViewById(R.id.modify_address_userphone);
        companyInput = (EditText) findViewById(R.id.modify_address_usercompany);
        regionText = (TextView) findViewById(R.id.modify_address_useraddress);
        detailAddressText = (TextView) findViewById(R.id.modify_address_useraddressdetail);
        // Missing names become "", so the region text is never empty in edit mode: all three
        // missing gives "  " (two spaces), and TextUtils.isEmpty is false for that, so
        // buildCommonAddress's region check passes.
        if (originalAddress != null) {
            String pro = originalAddress.provinceName;
            String city = originalAddress.cityName;
            String country = originalAddress.countName;
            if (TextUtils.isEmpty(pro))
                pro = "";
            if (TextUtils.isEmpty(city))
                city = "";
            if (TextUtils.isEmpty(country))
                country = "";
            regionText.setText(pro + " " + city + " " + country);
            // Copying the original codes lets submitAddress and the detail-address check pass
            // without picking a region again.
            provinceCode = originalAddress.province;
            cityCode = originalAddress.city;
            countyCode = originalAddress.county;
            if (!TextUtils.isEmpty(originalAddress.mobile))
                phoneInput.setText(originalAddress.mobile);
            if (!TextUtils.isEmpty(originalAddress.name))
                nameInput.setText(originalAddress.name);
            if (!TextUtils.isEmpty(originalAddress.companyName))
                companyInput.setText(originalAddress.companyName);
            if (!TextUtils.isEmpty(originalAddress.address))
                detailAddressText.setText(originalAddress.address);

        }
        regionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Region picking opens only in add mode; in edit mode the codes stay those of the
                // original address.
                if (originalAddress == null)
                    AddressListActivity.startForResult(AddCommonAddressActivity.this, REQUEST_PICK_ADDRESS);

            }
        });
        detailAddressText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A city code is required before opening the detail picker; in edit mode the
                // original's codes satisfy this.
                if (TextUtils.isEmpty(regionText.getText().toString()) || cityCode == 0) {
                    Toast.makeText(context, "请先设置发货地址!", Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentManager fm = getSupportFragmentManager();

                EditCommonAddressDetailFragment fragment = new EditCommonAddressDetailFragment();
                // Only the picked location is kept here; the detail text reaches the screen
                // through the views handed to the fragment below.
                fragment.setAddressPickListener(new AddressPickerApi.AddressPickListener() {

                    @Override
                    public void onLocationPicked(LatLng latlng) {
                        pickedLatitude = latlng.latitude;
                        pickedLongitude = latlng.longitude;
                    }

                    @Override
                    public void onAddressPicked(AddressEntity address) {
                    }

                });
                fragment.setRegionView(regionText);
                fragment.setDetailAddressView(detailAddressText);
                // The cast selects the ImageView overload of setIconView, passing no icon view.
                fragment.setIconView((ImageView) null);
                fragment.show(fm, "EditCommonAddressDetailFragment");
            }
        });

        contactText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Opens the system contact picker; its result is handled under
                // REQUEST_PICK_CONTACT.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_CONTACT);
            }
        });
        // The toggle starts unchecked to match saveChecked being false; each tap flips the flag
        // and swaps the right-hand drawable to show the new state.
        saveToggleView = (TextView) findViewById(R.id.tv_save_common_address);
        saveToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveChecked) {
                    saveToggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check_n, 0);
                    saveChecked = false;
                } else {
                    saveToggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check_s, 0);
                    saveChecked = true;
                }
            }
        });
    }

}
