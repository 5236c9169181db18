/*
 * Checks phone, password and SMS-code form input, returning true only when the value is valid and
 * otherwise showing a short Toast with a matching message resource. Each check reports at most one
 * problem, and the empty case is tested first.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burroframework.R;

import java.util.regex.Pattern;

public final class FormValidator {
        public static boolean checkPhone(Context context, String phone) {
                boolean ret = false;
                if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(context, R.string.need_phone,
                                        Toast.LENGTH_SHORT).show();
                } else if (!RegexUtils.isMobilePhone(phone)) {
                        Toast.makeText(context, R.string.wrong_phone,
                                        Toast.LENGTH_SHORT).show();
                } else {
                        ret = true;
                }
                return ret;
        }

        public static boolean checkPassword(Context context, String password) {
                boolean ret = false;
                if (TextUtils.isEmpty(password)) {
                        Toast.makeText(context, R.string.input_pwd,
                                        Toast.LENGTH_SHORT).show();
                } else if (6 <= password.length() && password.length() <= 20) {
                        ret = true;
                } else {
                        Toast.makeText(context, R.string.pwd_len_error,
                                        Toast.LENGTH_SHORT).show();
                }
                return ret;
        }

        public static boolean checkSmsCode(Context context, String smsCode) {
                boolean ret = false;
                if (TextUtils.isEmpty(smsCode)) {
                        Toast.makeText(context, R.string.need_smscode,
                                        Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(smsCode) ? true
                        		: !Pattern.compile("^[A-Za-z0-9]{4,10}$").matcher(smsCode).matches()) {
                        Toast.makeText(context, R.string.need_valid_smscode,
                                        Toast.LENGTH_SHORT).show();
                } else {
                        ret = true;
                }
                return ret;
        }
}
