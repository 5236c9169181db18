/*
 * Moves banner entries into HomeFragment's slider one at a time as their images finish loading.
 */
package com.dradetor.burro_cargo.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class HomeImageLoadingListener implements ImageLoadingListener {
    final HomeFragment fragment;

    HomeImageLoadingListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Add one by one
        this.fragment.sliderInfos.add(this.fragment.homeIndexInfos.remove(0));
        HomeFragment.showIndexBanner(this.fragment);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
