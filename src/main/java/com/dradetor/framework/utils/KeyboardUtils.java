package com.dradetor.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dradetor.burroframework.utils.DialerUtils;

/**
 * The soft keyboard and the phone dialer, under the several names the screens call them by. The
 * hiding and the hotline are burroframework's DialerUtils; a dial opens the dialer with the number
 * filled in (no call permission needed), and the forms with a request code start it for a result,
 * so the screen learns when the user comes back from the call.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        DialerUtils.hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        DialerUtils.hideKeyboard(activity);
    }

    public static void hideSoftInputFrom(Activity activity, EditText editText) {
        DialerUtils.hideKeyboard(activity, editText);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus first: showSoftInput opens the keyboard only for the view that has focus.
        editText.requestFocus();
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        showKeyboard(activity, editText);
    }

    /**
     * Opens the dialer with the number; an empty number does nothing.
     */
    public static void dial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = dialIntent(phone);
        // A context that is not an Activity has no task to start the dialer in, so the intent
        // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A device with no app for ACTION_DIAL throws here; the failure is logged and the dial is
        // dropped.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialPhone(Context context, String phone) {
        dial(context, phone);
    }

    public static void call(Context context, String phone) {
        dial(context, phone);
    }

    public static void callPhone(Context context, String phone) {
        dial(context, phone);
    }

    /**
     * Opens the dialer for a result with the given request code; an empty number does nothing.
     */
    public static void dial(Activity activity, String phone, int requestCode) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // No NEW_TASK flag here, because the result must come back to this activity's
        // onActivityResult with requestCode.
        try {
            activity.startActivityForResult(dialIntent(phone), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callPhoneForResult(Activity activity, String phone, int requestCode) {
        dial(activity, phone, requestCode);
    }

    public static void callWithRequest(Activity activity, String phone, int requestCode) {
        dial(activity, phone, requestCode);
    }

    /**
     * Dials the customer service hotline.
     */
    public static void callService(Context context) {
        DialerUtils.dialHotline(context);
    }

    private static Intent dialIntent(String phone) {
        // The number goes into the "tel:" URI as it is given.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }
}
