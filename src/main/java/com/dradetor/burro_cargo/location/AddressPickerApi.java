package com.dradetor.burro_cargo.location;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.db.AddressEntity;

/**
 * What the address detail editor hands back to the screen that opened it.
 */
public final class AddressPickerApi {

	public interface AddressPickListener {

		/**
		 * The point picked on the map; null when none was picked.
		 */
		void onLocationPicked(LatLng latLng);

		/**
		 * EditCommonAddressDetailFragment calls this only for newInstance(true), right after
		 * onLocationPicked.
		 */
		void onAddressPicked(AddressEntity address);
	}
}
