/*
 * Restores CarMapFragment's pointer marker to the plain green pin when the animation it listens to
 * ends. Start and repeat do nothing.
 */
package com.dradetor.burro_cargo.fragment;

import android.view.animation.Animation;

import com.dradetor.burro_cargo.R;

final class PinAnimEndListener implements Animation.AnimationListener {
    final CarMapFragment fragment;

    PinAnimEndListener(CarMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.pointerMarker.setImageResource(R.drawable.green_pin);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
