/*
 * Collects the shipper and receiver addresses and pickup/drop-off stations for one LCLOrderDetail,
 * then hands the order to the host activity through OddCargoCallback. The factory methods pick a
 * mode: a new order built from special-line data passed in the arguments, or edit/add-another,
 * where the order is fetched by id through OrderApi. Each address or station tap first sets
 * isDeliverySide and then starts a picker activity. onActivityResult reads that flag to decide
 * which half of the order receives the result. The next-step button passes the order on only when
 * both detail addresses are filled.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.AddCommonAddressActivity;
import com.dradetor.burro_cargo.activity.CargoStationActivity;
import com.dradetor.burro_cargo.activity.CommonAddressActivity;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.CommonAddress;
import com.dradetor.burro_cargo.bean.LCLOrderDetail;
import com.dradetor.burro_cargo.bean.LCLOrderDetailRsp;
import com.dradetor.burro_cargo.bean.Station;
import com.dradetor.burro_cargo.callback.OddCargoCallback;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.ValidationUtils;
import com.dradetor.framework.view.ToastHelper;

public class OddCargoFragmnet extends BaseFragment {
    /**
     * Argument keys read in onCreateView; the three static factory methods below are the shown
     * writers of these keys.
     */
    public static final String SPECIAL_LINE_INFO_KEY = "oddCargoFragmnet_special_line_info";
    public static final String EDIT_MODE_KEY = "oddCargoFragmnet_edit_mode";
    public static final String ADD_ANOTHER_MODE_KEY = "oddCargoFragmnet_add_another_mode";
    public static final String ORDER_ID_KEY = "oddCargoFragmnet_order_id";
    public static final String TAG = "oddCargoFragmnet";
    /**
     * Request codes that onActivityResult uses to tell results apart; both address codes end in
     * applyCommonAddress but read different extra keys.
     */
    public static final int REQUEST_COMMON_ADDRESS = 991;
    public static final int REQUEST_ADD_ADDRESS = 992;
    public static final int REQUEST_STATION = 995;

    /**
     * The order being filled in. In new-order mode it comes from the arguments. In edit and
     * add-another modes it stays null until loadOrder gets a usable response.
     */
    private LCLOrderDetail orderDetail;
    private OddCargoCallback listener;
    /**
     * Read from the arguments in onCreateView and passed unchanged to onOrderDetailReady.
     */
    private boolean editMode, addAnotherMode;
    private TextView deliveryStationText, receiveStationText, deliveryAreaText, receiveAreaText, deliveryDetailText, deliveryNameText,
            receiveDetailText, receiverNameText;
    /**
     * Which side the pending picker result belongs to: true for shipper, false for receiver. Every
     * launching branch in onClick sets it before starting the activity.
     */
    private boolean isDeliverySide;

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        // In edit and add-another modes this also ignores taps made before loadOrder has filled
        // orderDetail, so the builders below never see a null order.
        if (null == orderDetail) {
            return;
        }

        switch (v.getId()) {
            // Shipper address is checked before receiver address, so when both are empty only the
            // shipper tip is shown.
            case R.id.btn_next_step:
                if (TextUtils.isEmpty(orderDetail.startDetailAddress)) {
                    ToastHelper.makeText(hostContext, R.string.input_delivery_detail_address_tip, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(orderDetail.terminalDetailAddress)) {
                    ToastHelper.makeText(hostContext, R.string.input_receiver_detail_address_tip, Toast.LENGTH_SHORT).show();
                } else {
                    listener.onOrderDetailReady(orderDetail, editMode, addAnotherMode);
                }
                break;
            case R.id.tv_select_common_delivery_address:
                isDeliverySide = true;
                CommonAddressActivity.start(this, REQUEST_COMMON_ADDRESS, buildDeliveryAddress());
                break;
            case R.id.layout_delvery_address:
                isDeliverySide = true;
                // Same editor as the receiver branch; only the seed address and the last argument
                // (10 here, 20 there) differ.
                AddCommonAddressActivity.launchFromFragmentForEdit(this, REQUEST_ADD_ADDRESS, buildDeliveryAddress(), 10);
                break;
            case R.id.layout_delvery_station:
                isDeliverySide = true;
                // A station can only be picked after a detail address is shown. The check reads
                // the text view rather than orderDetail. The coordinates passed come from
                // applyCommonAddress or from the loaded order.
                if (TextUtils.isEmpty(deliveryDetailText.getText().toString())) {
                    ToastHelper.makeText(hostContext, R.string.input_delivery_detail_address_tip, Toast.LENGTH_SHORT).show();
                } else {
                    CargoStationActivity.start(this, REQUEST_STATION, 1, orderDetail.linerId, orderDetail.startLongitude, orderDetail.startLatitude);
                }
                break;
            case R.id.tv_select_common_receiver_address:
                isDeliverySide = false;
                CommonAddressActivity.start(this, REQUEST_COMMON_ADDRESS, buildReceiverAddress());
                break;
            case R.id.layout_receiver_address:
                isDeliverySide = false;
                AddCommonAddressActivity.launchFromFragmentForEdit(this, REQUEST_ADD_ADDRESS, buildReceiverAddress(), 20);
                break;
            case R.id.layout_receive_station:
                isDeliverySide = false;
                if (TextUtils.isEmpty(receiveDetailText.getText().toString())) {
                    ToastHelper.makeText(hostContext, R.string.input_receiver_detail_address_tip, Toast.LENGTH_SHORT).show();
                } else {
                    // Same as the delivery branch but with 2 as the third argument and the
                    // terminal coordinates.
                    CargoStationActivity.start(this, REQUEST_STATION, 2, orderDetail.linerId, orderDetail.terminalLongitude, orderDetail.terminalLatitude);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked: any returned intent is processed, and a null intent leaves
        // the order untouched.
        if (null == data) {
            return;
        }

        if (requestCode == REQUEST_COMMON_ADDRESS) {
            applyCommonAddress((CommonAddress) data.getSerializableExtra("common_address_result_key"));
        } else if (requestCode == REQUEST_ADD_ADDRESS) {
            applyCommonAddress((CommonAddress) data.getSerializableExtra("add_address_result_key"));
        } else if (requestCode == REQUEST_STATION) {
            // A returned intent with no station clears that side: its network id is reset to 0 and
            // its label to empty.
            Station station = (Station) data.getSerializableExtra("cargoStationActivity.result_station");
            if (null != station) {
                if (isDeliverySide) {
                    orderDetail.deliverNetworkId = station.id;
                    deliveryStationText.setText(station.name);
                } else {
                    orderDetail.receiptNetworkId = station.id;
                    receiveStationText.setText(station.name);
                }
            } else {
                if (isDeliverySide) {
                    orderDetail.deliverNetworkId = 0;
                    deliveryStationText.setText(null);
                } else {
                    orderDetail.receiptNetworkId = 0;
                    receiveStationText.setText(null);
                }
            }
        }
    }

    /**
     * Copies a picked or edited address into the side chosen by isDeliverySide, updating both the
     * visible text and the order fields. A null address changes nothing. The contact line joins
     * name, mobile and company with single spaces, using "" for a null mobile or company. For
     * example, name "Li", mobile null and company "Acme" give "Li  Acme".
     */
    private void applyCommonAddress(final CommonAddress address) {
        if (null != address) {
            if (isDeliverySide) {
                deliveryDetailText.setText(address.address);
                deliveryNameText.setText(address.name + " " + (null == address.mobile ? "" : address.mobile) + " "
                        + (null == address.companyName ? "" : address.companyName));
                // The name line may still be hidden: showOrderInfo makes it visible only when it
                // has text, so the first picked address has to reveal it.
                if (!deliveryNameText.isShown()) {
                    deliveryNameText.setVisibility(View.VISIBLE);
                }
                orderDetail.startLongitude = address.longitude;
                orderDetail.startLatitude = address.latitude;
                orderDetail.shipperCompany = address.companyName;
                // One contact number is split by its format. A number that passes the mobile check
                // goes to shipperMobile and anything else, null included, goes to shipperPhone.
                // A non-mobile number clears shipperMobile. A mobile number leaves shipperPhone as
                // it was, so an old landline can remain next to the new mobile.
                if (ValidationUtils.isMobileNumber(address.mobile)) {
                    orderDetail.shipperMobile = address.mobile;
                } else {
                    orderDetail.shipperMobile = null;
                    orderDetail.shipperPhone = address.mobile;
                }
                orderDetail.shipperName = address.name;
                orderDetail.startDetailAddress = address.address;
            } else {
                receiveDetailText.setText(address.address);
                receiverNameText.setText(address.name + " " + (null == address.mobile ? "" : address.mobile) + " "
                        + (null == address.companyName ? "" : address.companyName));
                if (!receiverNameText.isShown()) {
                    receiverNameText.setVisibility(View.VISIBLE);
                }
                orderDetail.terminalLongitude = address.longitude;
                orderDetail.terminalLatitude = address.latitude;
                orderDetail.receiverCompany = address.companyName;
                // Receiver half of the same mobile/phone split described for the shipper above.
                if (ValidationUtils.isMobileNumber(address.mobile)) {
                    orderDetail.receiverMobile = address.mobile;
                } else {
                    orderDetail.receiverMobile = null;
                    orderDetail.receiverPhone = address.mobile;
                }
                orderDetail.receiverName = address.name;
                orderDetail.terminalDetailAddress = address.address;
            }
        }
    }

    /**
     * Turns the terminal half of the order into a CommonAddress that seeds the picker or editor.
     * Mobile falls back to receiverPhone when receiverMobile is empty, which reverses the split in
     * applyCommonAddress. For example, mobile null and phone "x" give address.mobile "x". Requires
     * a non-null orderDetail.
     */
    public CommonAddress buildReceiverAddress() {
        CommonAddress address = new CommonAddress();
        address.province = orderDetail.terminalProvince;
        address.provinceName = orderDetail.terminalProvinceName;
        address.city = orderDetail.terminalCity;
        address.cityName = orderDetail.terminalCityName;
        address.county = orderDetail.terminalCounty;
        address.countName = orderDetail.terminalCountyName;
        address.companyName = orderDetail.receiverCompany;
        address.name = orderDetail.receiverName;
        address.address = orderDetail.terminalDetailAddress;
        address.longitude = orderDetail.terminalLongitude;
        address.latitude = orderDetail.terminalLatitude;
        if (!TextUtils.isEmpty(orderDetail.receiverMobile)) {
            address.mobile = orderDetail.receiverMobile;
        } else {
            address.mobile = orderDetail.receiverPhone;
        }
        return address;
    }

    /**
     * Shipper-side mirror of buildReceiverAddress. The province, city and county codes it reads
     * are set by copySpecialLineToOrder or by the loaded order, never by applyCommonAddress.
     */
    public CommonAddress buildDeliveryAddress() {
        CommonAddress address = new CommonAddress();
        address.province = orderDetail.startProvince;
        address.provinceName = orderDetail.startProvinceName;
        address.city = orderDetail.startCity;
        address.cityName = orderDetail.startCityName;
        address.county = orderDetail.startCounty;
        address.countName = orderDetail.startCountyName;
        address.companyName = orderDetail.shipperCompany;
        address.name = orderDetail.shipperName;
        address.address = orderDetail.startDetailAddress;
        address.longitude = orderDetail.startLongitude;
        address.latitude = orderDetail.startLatitude;
        if (!TextUtils.isEmpty(orderDetail.shipperMobile)) {
            address.mobile = orderDetail.shipperMobile;
        } else {
            address.mobile = orderDetail.shipperPhone;
        }

        return address;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Verify that the host activity implements the callback interface
        if (!(getActivity() instanceof OddCargoCallback)) {
            throw new ClassCastException("Hosting Activity must implement OddCargoListener");
        }
        // Kept for onClick, which hands the finished order to the host through it.
        listener = (OddCargoCallback) getActivity();
    }

    @Override
    public @Nullable View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The arguments are only set by the factory methods. Missing arguments, a missing order id
        // or a missing order detail make onCreateView return null, so no view is shown.
        Bundle args = getArguments();
        if (null == args) {
            return null;
        }

        String orderId = "";
        // getBoolean returns false for an absent key. newInstance sets neither flag, so it takes
        // the new-order branch. Each of the other factories sets only its own flag.
        editMode = args.getBoolean(EDIT_MODE_KEY);
        addAnotherMode = args.getBoolean(ADD_ANOTHER_MODE_KEY);
        if (editMode || addAnotherMode) {
            orderId = args.getString(ORDER_ID_KEY);
            if (TextUtils.isEmpty(orderId)) {
                return null;
            }
        } else {
            // New-order mode: the order, with its specialLine, arrives fully serialized, and no
            // network call is made.
            orderDetail = (LCLOrderDetail) args.getSerializable(SPECIAL_LINE_INFO_KEY);
            if (null == orderDetail) {
                return null;
            }
        }

        View specialLine = inflater.inflate(R.layout.fragment_odd_cargo_1, null);
        setClickListeners(specialLine, R.id.btn_next_step, R.id.tv_select_common_delivery_address, R.id.layout_delvery_address,
                R.id.layout_delvery_station, R.id.tv_select_common_receiver_address, R.id.layout_receiver_address, R.id.layout_receive_station);

        // All view fields must be looked up before bindSpecialLineView or loadOrder runs, because
        // both write into them.
        deliveryAreaText = (TextView) specialLine.findViewById(R.id.tv_delivery_address);
        receiveAreaText = (TextView) specialLine.findViewById(R.id.tv_receive_address);

        deliveryDetailText = (TextView) specialLine.findViewById(R.id.tv_delivery_detail_address);
        deliveryNameText = (TextView) specialLine.findViewById(R.id.tv_delivery_name);
        deliveryStationText = (TextView) specialLine.findViewById(R.id.tv_delivery_station);
        receiveDetailText = (TextView) specialLine.findViewById(R.id.tv_receive_detail_address);
        receiverNameText = (TextView) specialLine.findViewById(R.id.tv_receiver_name);
        receiveStationText = (TextView) specialLine.findViewById(R.id.tv_receive_station);

        // The company section is hidden because edit and add-another fill the screen from the
        // loaded order, not from special-line data. loadOrder returns at once, and showOrderInfo
        // runs later from its callback.
        if (editMode || addAnotherMode) {
            specialLine.findViewById(R.id.layout_company).setVisibility(View.GONE);
            loadOrder(orderId);
        } else {
            bindSpecialLineView(specialLine);
        }

        return specialLine;
    }

    private void loadOrder(final String orderId) {
        OrderApi.getOrderDetail(hostContext, orderId, new ResponseCallback<LCLOrderDetailRsp>(hostContext, true) {
            @Override
            protected void onSuccess(String tag, final LCLOrderDetailRsp response) {
                // When the response is not OK or has no data or proxyOrder, nothing is shown and
                // orderDetail keeps its previous value, null on the first load.
                if (isResultOK(response) && null != response.data && null != response.data.proxyOrder) {
                    orderDetail = response.data.proxyOrder;
                    // Add-another reuses the loaded order's addresses and contacts but resets id
                    // to 0 and serialNum to empty before anything is shown or sent on.
                    if (addAnotherMode) {
                        orderDetail.id = 0;
                        orderDetail.serialNum = "";
                    }
                    showOrderInfo();
                }
            }
        });
    }

    /**
     * Fills both address halves from a loaded order. Each area string joins province, city and
     * county names, skipping empty parts. For example, province "A", empty city and county "C"
     * give "A C". Detail texts change only when non-empty. The contact line prefers mobile over
     * phone, and the name view is revealed only when that line has text.
     */
    private void showOrderInfo() {
        String startArea = "";
        if (!TextUtils.isEmpty(orderDetail.startProvinceName)) {
            startArea = orderDetail.startProvinceName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.startCityName)) {
            startArea += orderDetail.startCityName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.startCountyName)) {
            startArea += orderDetail.startCountyName;
        }
        deliveryAreaText.setText(startArea);
        if (!TextUtils.isEmpty(orderDetail.startDetailAddress)) {
            deliveryDetailText.setText(orderDetail.startDetailAddress);
        }
        // Station names are set even when null, which leaves the label empty.
        deliveryStationText.setText(orderDetail.deliverNetworkName);

        String shipperInfo = "";
        if (!TextUtils.isEmpty(orderDetail.shipperName)) {
            shipperInfo = orderDetail.shipperName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.shipperMobile)) {
            shipperInfo += orderDetail.shipperMobile + " ";
        } else if (!TextUtils.isEmpty(orderDetail.shipperPhone)) {
            shipperInfo += orderDetail.shipperPhone + " ";
        }

        if (!TextUtils.isEmpty(orderDetail.shipperCompany)) {
            shipperInfo += orderDetail.shipperCompany;
        }
        if (!TextUtils.isEmpty(shipperInfo)) {
            deliveryNameText.setText(shipperInfo);
            deliveryNameText.setVisibility(View.VISIBLE);
        }

        String terminalArea = "";
        if (!TextUtils.isEmpty(orderDetail.terminalProvinceName)) {
            terminalArea = orderDetail.terminalProvinceName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.terminalCityName)) {
            terminalArea += orderDetail.terminalCityName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.terminalCountyName)) {
            terminalArea += orderDetail.terminalCountyName;
        }
        receiveAreaText.setText(terminalArea);
        if (!TextUtils.isEmpty(orderDetail.terminalDetailAddress)) {
            receiveDetailText.setText(orderDetail.terminalDetailAddress);
        }
        receiveStationText.setText(orderDetail.receiptNetworkName);

        String receiverInfo = "";
        if (!TextUtils.isEmpty(orderDetail.receiverName)) {
            receiverInfo = orderDetail.receiverName + " ";
        }
        // Receiver contact line follows the same mobile-then-phone preference as the shipper line.
        if (!TextUtils.isEmpty(orderDetail.receiverMobile)) {
            receiverInfo += orderDetail.receiverMobile + " ";
        } else if (!TextUtils.isEmpty(orderDetail.receiverPhone)) {
            receiverInfo += orderDetail.receiverPhone + " ";
        }

        if (!TextUtils.isEmpty(orderDetail.receiverCompany)) {
            receiverInfo += orderDetail.receiverCompany;
        }
        if (!TextUtils.isEmpty(receiverInfo)) {
            receiverNameText.setText(receiverInfo);
            receiverNameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the special line's carrier data and route ends in new-order mode, then copies the
     * route into the order. It returns without touching any view when orderDetail or its
     * specialLine is null. In that case the copy step is also skipped.
     */
    public void bindSpecialLineView(final View view) {
        if (null == orderDetail || null == orderDetail.specialLine) {
            return;
        }

        TextView companyNameV = (TextView) view.findViewById(R.id.tv_company_name);
        companyNameV.setText(orderDetail.specialLine.companyName);
        // Only the value 1 hides the auth icon; any other value leaves it as the layout declares
        // it.
        if (orderDetail.specialLine.gfrom == 1) {
            view.findViewById(R.id.iv_comapny_auth).setVisibility(View.GONE);
        }

        TextView durationV = (TextView) view.findViewById(R.id.tv_transport_limitation);
        // Empty duration or transport type falls back to the shared not-available string.
        if (!TextUtils.isEmpty(orderDetail.specialLine.duration)) {
            durationV.setText(orderDetail.specialLine.duration);
        } else {
            durationV.setText(R.string.no_available);
        }
        TextView typeV = (TextView) view.findViewById(R.id.tv_consignment_mode);
        if (!TextUtils.isEmpty(orderDetail.specialLine.transType)) {
            typeV.setText(orderDetail.specialLine.transType);
        } else {
            typeV.setText(R.string.no_available);
        }
        TextView lowPriceV = (TextView) view.findViewById(R.id.tv_low_price);
        // Zero or any positive price is shown as HTML, with the amount and the currency word in
        // separate colours. A negative price shows the not-available string instead.
        if (orderDetail.specialLine.lowPrice >= 0) {
            lowPriceV.setText(Html.fromHtml("</font><font color='#f75b47'>" + orderDetail.specialLine.lowPrice
                    + "</font></font><font color='#333333'>" + hostContext.getString(R.string.order_yuan) + "</font>"));
        } else {
            lowPriceV.setText(R.string.no_available);
        }

        // Same skip-empty joining as in showOrderInfo, but using the line's begin and end names.
        String startArea = "";
        if (!TextUtils.isEmpty(orderDetail.specialLine.beginProvinceName)) {
            startArea = orderDetail.specialLine.beginProvinceName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.specialLine.beginCityName)) {
            startArea += orderDetail.specialLine.beginCityName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.specialLine.beginCountyName)) {
            startArea += orderDetail.specialLine.beginCountyName;
        }
        deliveryAreaText.setText(startArea);

        String terminalArea = "";
        if (!TextUtils.isEmpty(orderDetail.specialLine.endProvinceName)) {
            terminalArea = orderDetail.specialLine.endProvinceName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.specialLine.endCityName)) {
            terminalArea += orderDetail.specialLine.endCityName + " ";
        }
        if (!TextUtils.isEmpty(orderDetail.specialLine.endCountyName)) {
            terminalArea += orderDetail.specialLine.endCountyName;
        }
        receiveAreaText.setText(terminalArea);

        // Needed in this mode because applyCommonAddress never sets area codes or the line id.
        // Without this step, buildDeliveryAddress and buildReceiverAddress would send no province,
        // city or county codes, and the station picker would get no linerId.
        copySpecialLineToOrder();
    }

    /**
     * Overwrites both ends' area names and codes, and linerId and companyId, with the special
     * line's values. It is called only from bindSpecialLineView, so edit and add-another orders
     * keep their loaded values.
     */
    private void copySpecialLineToOrder() {
        // copy specialLine address info to orderDetail
        orderDetail.startProvinceName = orderDetail.specialLine.beginProvinceName;
        orderDetail.startCityName = orderDetail.specialLine.beginCityName;
        orderDetail.startCountyName = orderDetail.specialLine.beginCountyName;

        orderDetail.terminalProvinceName = orderDetail.specialLine.endProvinceName;
        orderDetail.terminalCityName = orderDetail.specialLine.endCityName;
        orderDetail.terminalCountyName = orderDetail.specialLine.endCountyName;

        orderDetail.startProvince = orderDetail.specialLine.beginProvince;
        orderDetail.startCity = orderDetail.specialLine.beginCity;
        orderDetail.startCounty = orderDetail.specialLine.beginCounty;

        orderDetail.terminalProvince = orderDetail.specialLine.endProvince;
        orderDetail.terminalCity = orderDetail.specialLine.endCity;
        orderDetail.terminalCounty = orderDetail.specialLine.endCounty;

        // linerId is what onClick passes to CargoStationActivity for both station pickers.
        orderDetail.linerId = orderDetail.specialLine.lineId;
        orderDetail.companyId = orderDetail.specialLine.companyId;
    }

    /**
     * New-order mode: stores the whole detail, including its specialLine, serialized under
     * SPECIAL_LINE_INFO_KEY with neither mode flag set.
     */
    public static OddCargoFragmnet newInstance(final LCLOrderDetail orderDetail) {
        OddCargoFragmnet fragmnet = new OddCargoFragmnet();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SPECIAL_LINE_INFO_KEY, orderDetail);
        fragmnet.setArguments(bundle);

        return fragmnet;
    }

    /**
     * Stores the flag as given. With editMode false, onCreateView takes the new-order branch,
     * finds no SPECIAL_LINE_INFO_KEY and returns null.
     */
    public static OddCargoFragmnet newEditInstance(final boolean editMode, final String orderId) {
        OddCargoFragmnet fragmnet = new OddCargoFragmnet();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EDIT_MODE_KEY, editMode);
        bundle.putString(ORDER_ID_KEY, orderId);
        fragmnet.setArguments(bundle);

        return fragmnet;
    }

    /**
     * Like newEditInstance, but the stored flag makes the loaded order be shown without its id and
     * serial number.
     */
    public static OddCargoFragmnet newAddAnotherInstance(final boolean addAnotherMode, final String orderId) {
        OddCargoFragmnet fragmnet = new OddCargoFragmnet();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ADD_ANOTHER_MODE_KEY, addAnotherMode);
        bundle.putString(ORDER_ID_KEY, orderId);
        fragmnet.setArguments(bundle);

        return fragmnet;
    }
}
