package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.db.AddressEntity;
import com.dradetor.burro_cargo.location.AddressPickerApi;
import com.dradetor.burro_cargo.search.AddressSearchController;

/*
常用地址的详细地址输入界面: the same search dialog as EditAddressDetailFragment, set up through setters
by the common address screens. The region view gives the city searched in, the picked address is
written to the detail address view, and the listener gets the picked point (and, for newInstance(true),
the picked address).
 */
public class EditCommonAddressDetailFragment extends EditAddressDetailFragment {

    private static final String ARG_REPORT_ADDRESS = "report_address";

    private TextView regionView;
    private TextView detailAddressView;
    private ImageView iconView;
    private AddressPickerApi.AddressPickListener addressPickListener;

    /**
     * reportAddress: the listener's onAddressPicked is also called with the picked address, its
     * city and county taken from the region view ("city county", or one name for both).
     */
    public static EditCommonAddressDetailFragment newInstance(boolean reportAddress) {
        EditCommonAddressDetailFragment fragment = new EditCommonAddressDetailFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the flag survives the fragment being recreated. The views and
        // listener given through the setters do not.
        args.putBoolean(ARG_REPORT_ADDRESS, reportAddress);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call the setters before the dialog is shown: onCreateView hands these views to the
     * controller once, and buildAddress reads the region and detail views.
     */
    public final void setRegionView(TextView regionView) {
        this.regionView = regionView;
    }

    public final void setDetailAddressView(TextView detailAddressView) {
        this.detailAddressView = detailAddressView;
    }

    public final void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public final void setAddressPickListener(AddressPickerApi.AddressPickListener listener) {
        this.addressPickListener = listener;
    }

    private boolean reportsAddress() {
        // Defaults to false when there are no arguments, as for an instance made without
        // newInstance.
        return getArguments() != null && getArguments().getBoolean(ARG_REPORT_ADDRESS, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment is shown as a dialog; otherwise getDialog() is null.
        getDialog().getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(
                                R.color.black_33_alpha)));
        View v = inflater.inflate(R.layout.fragment_edit_address_detail,
                container);
        noAddressView = (TextView) v.findViewById(R.id.textview_no_address);
        v.findViewById(R.id.cancel_detail_btn).setOnClickListener(this);
        ImageView clearAddressIcon = (ImageView) v.findViewById(R.id.iv_address_clear);
        EditText addressDetailEdit = (EditText) v.findViewById(R.id.address_detail_et);
        ListView addressListView = (ListView) v.findViewById(R.id.listview_address);
        AddressSearchController controller = new AddressSearchController(this, addressDetailEdit,
                clearAddressIcon, addressListView, regionView, getActivity(), detailAddressView);
        controller.setSelectionListener(new AddressSearchController.SelectionListener() {
            @Override
            public void onLocationSelected(LatLng selectedPoint) {
                // Without a listener, a pick still fills the detail view but is reported nowhere.
                if (addressPickListener == null) {
                    return;
                }
                // The point comes first, then the address built from that same point.
                addressPickListener.onLocationPicked(selectedPoint);
                if (reportsAddress()) {
                    addressPickListener.onAddressPicked(buildAddress(selectedPoint));
                }
            }
        });
        // The hosts pass no icon (null); the controller shows a pick's check mark on one, so it
        // gets one of its own then.
        controller.setCheckIcon(iconView != null ? iconView : new ImageView(getActivity()));
        addressDetailEdit.addTextChangedListener(controller);
        inputMethodManager = (InputMethodManager) addressDetailEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Set after the controller starts listening, so it sees the empty query and each opening
        // starts with an empty search.
        addressDetailEdit.setText("");
        addressListView.setOnScrollListener(new ListScrollListener(this));
        return v;
    }

    /** The address just written to the detail view, at the picked point, in the region shown. */
    private AddressEntity buildAddress(LatLng point) {
        AddressEntity address = new AddressEntity();
        // Reads the detail view, so it relies on the controller having written the pick there
        // first.
        address.address = detailAddressView.getText().toString();
        // Without a point, the coordinates stay 0.
        if (point != null) {
            address.latitude = point.latitude;
            address.longitude = point.longitude;
        }
        // "Hangzhou Xihu" gives city Hangzhou and county Xihu, and "Hangzhou" gives Hangzhou for
        // both. The text is split on single spaces, so a double space yields an empty county, and
        // empty text gives empty names.
        String[] names = regionView.getText().toString().trim().split(" ");
        address.cityName = names[0];
        address.countyName = names.length > 1 ? names[1] : names[0];
        return address;
    }
}
