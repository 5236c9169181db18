/*
 * Shows route-distance progress for the add-cargo screen. A request shows the progress bar. A
 * result hides it, writes the total distance in kilometres and keeps the raw metre count as the
 * distance view's tag. A failure hides the bar and shows a network-failure toast.
 */
package com.dradetor.burro_cargo.fragment;

import android.view.View;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;

import java.text.DecimalFormat;

final class DistanceCallback implements AddCargoFragment.RouteCallback {
    final AddCargoFragment fragment;

    DistanceCallback(AddCargoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRouteRequested() {
        fragment.calcProgressBar.setVisibility(View.VISIBLE);
        fragment.distanceView.setText(R.string.addCargoFragment_calculateingDistence);
    }

    @Override
    public final void onStepChanged(int distance) {
        fragment.calcProgressBar.setVisibility(View.GONE);

        // Metres are divided by 1000.0 and formatted to one decimal place, so 12345 displays as
        // 12.3.
        DecimalFormat df = new DecimalFormat("0.0");
        fragment.distanceView.setText(
                fragment.getString(R.string.addCargoFragment_Totaldistence, df.format(distance / 1000.0)));

        // 暂存总距离
        fragment.distanceView.setTag(distance);
    }

    @Override
    public final void onInputChanged() {
        fragment.calcProgressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.context, R.string.network_fail, Toast.LENGTH_LONG).show();
    }

}
