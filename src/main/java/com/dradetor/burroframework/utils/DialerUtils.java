/*
 * Hides or toggles the soft keyboard through InputMethodManager and opens the dialer with
 * ACTION_DIAL intents, which only prefill a number and never place the call. Every method catches
 * and prints its exceptions, so callers get no signal that an action failed.
 */
package com.dradetor.burroframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class DialerUtils {
	/**
	 * When no view has focus, getCurrentFocus() is null and the exception is caught, so the
	 * keyboard stays open; the EditText overload avoids this by using that view's token.
	 */
	public static void hideKeyboard(Activity activityContext) {
		InputMethodManager input = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			input.hideSoftInputFromWindow(activityContext.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideKeyboard(Activity activityContext, EditText editText) {
		InputMethodManager input = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			input.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty numbers do nothing. Other numbers go into the URI without encoding, so
	 * "123-456" becomes "tel:123-456".
	 */
	public static void dialNumber(Activity activityContext, String number) {
		if (!TextUtils.isEmpty(number)) {
			try {
				Uri uri = Uri.parse("tel:" + number);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				activityContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void dialHotline(Context context) {
		try {
			Uri uri = Uri.parse("tel:4000000000");
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Fragment starts the activity, so it has to be attached to a host; the support Fragment
	 * throws when it is not, and that exception is caught here.
	 */
	public static void dialNumber(Fragment fragmentContext, String number) {
		if (!TextUtils.isEmpty(number)) {
			try {
				Uri uri = Uri.parse("tel:" + number);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				fragmentContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown. The 0
	 * show flag requests no forced display.
	 */
	public static void toggleKeyboard(Activity activityContext) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activityContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
