/*
 * Handles a tap on a row of an AddressSearchController list. The PoiInfo at that position in
 * owner.poiList becomes the selection and its text fills the address view. The keyboard is hidden,
 * the selection listener gets the location, the fragment is dismissed, and the choice is stored as
 * an Address row.
 */
package com.dradetor.burro_cargo.search;

import android.view.View;
import android.widget.AdapterView;

import com.dradetor.burro_cargo.data.Address;
import com.dradetor.burro_cargo.data.DatabaseManager;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private AddressSearchController owner;

    ItemClickListener(AddressSearchController ownerRef){
        owner = ownerRef;
    }
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                  long arg3) {
        // Taps are ignored once the list is hidden.
        if (owner.resultList.isShown()) {
            owner.resultList.setVisibility(View.GONE);
            owner.selectedPoi = owner.poiList.get(pos);
            // Address and name are joined with no separator: "12 Main St" and "Park" give "12 Main
            // StPark".
            owner.selectedAddress = owner.selectedPoi.address + owner.selectedPoi.name;
            owner.addressView.setText(owner.selectedAddress);
            owner.checkIcon.setVisibility(View.VISIBLE);
            if (owner.fragment.inputMethodManager != null) {
                owner.fragment.inputMethodManager.hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);
            }
            if (owner.selectionListener != null) {
                owner.selectionListener.onLocationSelected(owner.selectedPoi.location);
            }

            owner.fragment.dismiss();

            String cityText = AddressSearchController.getCityText(owner.cityView);
            String placeText = AddressSearchController.getPlaceText(owner.cityView);
            Address address = new Address();
            // The CITY column gets getPlaceText, the value loadHistory queries by, so this row
            // shows in that city's history; "ProvinceX CityY" stores city CityY and province
            // ProvinceX.
            address.setCity(placeText);
            address.setProvince(cityText);
            address.setName(owner.selectedPoi.name);
            address.setDetailAddress(owner.selectedPoi.address);
            address.setLat(owner.selectedPoi.location.latitude);
            address.setLng(owner.selectedPoi.location.longitude);
            DatabaseManager.getInstance().getDaoSession()
                    .getAddressDao().insertOrReplace(address);
        }
    }
}
