package com.dradetor.framework.view;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burroframework.view.ToastUtil;

/**
 * Toasts that replace each other instead of queueing: each new one cancels the one before and
 * shows in the middle of the screen (burroframework's ToastUtil). The caller shows the returned
 * Toast.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static Toast makeText(Context context, String text, int duration) {
        // ToastUtil keeps a single toast in its static field. The returned Toast is that shared
        // one, so a later call replaces what earlier callers hold.
        ToastUtil.showToast(context, text, duration);
        return ToastUtil.toast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        ToastUtil.showToast(context, resId, duration);
        return ToastUtil.toast;
    }

    /**
     * Same as makeText with a resource id.
     */
    public static Toast make(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }
}
