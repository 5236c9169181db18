/*
 * Drives the lift stage of CarMapFragment's pin animation. When it starts, the marker shows the
 * lifted pin image. When it ends, pointerDownAnim is started on the same marker, chaining the two
 * animations.
 */
package com.dradetor.burro_cargo.fragment;

import android.view.animation.Animation;

import com.dradetor.burro_cargo.R;

final class PinLiftAnimListener implements Animation.AnimationListener {
    final CarMapFragment fragment;

    PinLiftAnimListener(CarMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.pointerMarker.setImageResource(R.drawable.green_pin_lift);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // pointerDownAnim must already be set when this lift animation ends.
        this.fragment.pointerMarker.startAnimation(this.fragment.pointerDownAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
