package com.dradetor.framework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast made now and shown by showToast(); like ToastHelper's, it replaces the toast before it.
 */
public final class CustomToast {

    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * The toast comes from ToastHelper, so making it already replaces the toast before it, even if
     * showToast is never called.
     */
    public static CustomToast makeText(Context context, String text, int duration) {
        return new CustomToast(ToastHelper.makeText(context, text, duration));
    }

    public void showToast() {
        toast.show();
    }
}
