/*
 * Reacts to a city/district pick by writing the chosen place into one address view of
 * AddCargoFragment. When a start or end place that was already chosen changes, it clears that
 * side's detail text and resets a kilometre distance back to the location tip. The last value for
 * each side is kept in the fragment's startTextCache and endTextCache, so picking the same place
 * again leaves the details untouched.
 */
package com.dradetor.burro_cargo.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.view.OnItemsCheckListener;

final class AddressListener implements OnItemsCheckListener {
    final AddCargoFragment fragment;
    private final TextView addressView;

    AddressListener(AddCargoFragment fragment, TextView addressView) {
        this.fragment = fragment;
        this.addressView = addressView;
    }

    @Override
    public void onItemsChecked(String city, String district) {
        // A district of "全境" (whole region) collapses to the city alone, e.g. city A with 全境 shows
        // "A" instead of "A 全境". The isEmpty check keeps a null district away from equals.
        String cityDistrict = city + " " + district;
        if (!TextUtils.isEmpty(district) && district.equals("全境")) {
            cityDistrict = city;
        }
        addressView.setText(cityDistrict);
        // The view's id decides which side's cache and detail view apply. A view with neither id
        // only gets its text set.
        if (addressView.getId() == R.id.start_address) {
            // An empty cache means this is the first pick, so nothing is cleared. A computed
            // distance is recognised only by its 公里 suffix, and other distance text is left as it
            // is.
            if (!TextUtils.isEmpty(this.fragment.startTextCache)
                    && !cityDistrict.equals(this.fragment.startTextCache)) {
                this.fragment.startDetailView.setText("");
                String distanceStr = this.fragment.distanceView.getText().toString();
                if (distanceStr.endsWith("公里")) {
                    this.fragment.distanceView.setText(R.string.tip_distance_location);
                }
            }
            this.fragment.startTextCache = cityDistrict;

        } else if (addressView.getId() == R.id.end_address) {
            if (!TextUtils.isEmpty(this.fragment.endTextCache)
                    && !cityDistrict.equals(this.fragment.endTextCache)) {
                this.fragment.endDetailView.setText("");
                String distanceStr = this.fragment.distanceView.getText().toString();
                if (distanceStr.endsWith("公里")) {
                    this.fragment.distanceView.setText(R.string.tip_distance_location);
                }
            }
            this.fragment.endTextCache = cityDistrict;
        }
    }
}
