/*
 * Passes a location picked in the address search to the add-cargo fragment's route planner as the
 * route's end point.
 */
package com.dradetor.burro_cargo.fragment;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.search.AddressSearchController;

final class EndPointCallback implements AddressSearchController.SelectionListener {
    final AddCargoFragment fragment;

    EndPointCallback(AddCargoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationSelected(LatLng suggestion) {
        fragment.routePlanner.setEndPoint(suggestion);
    }

}
