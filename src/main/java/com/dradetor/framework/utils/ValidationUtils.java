package com.dradetor.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burroframework.utils.RegexUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: phone numbers, ID card numbers, names. Phone numbers and Chinese
 * names follow burroframework's RegexUtils, so both frameworks accept the same input.
 */
public final class ValidationUtils {

    private static final Pattern ALL_CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern CHINESE_OR_PINYIN = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]+$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    /**
     * One weight for each of the first 17 digits, in order.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private ValidationUtils() {
    }

    /**
     * A mainland mobile number (RegexUtils.isMobilePhone).
     */
    public static boolean isMobileNumber(String phone) {
        return RegexUtils.isMobilePhone(phone);
    }

    /**
     * Shows emptyTip for an empty number and wrongTip for one that is not a mobile number;
     * true only for a valid number.
     */
    public static boolean checkMobile(Context context, String phone, String emptyTip, String wrongTip) {
        if (TextUtils.isEmpty(phone)) {
            // The tip is shown on the given context, and the caller only gets false.
            Toast.makeText(context, emptyTip, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isMobileNumber(phone)) {
            Toast.makeText(context, wrongTip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A resident ID card number: 15 digits (the old form), or 17 digits and a check character
     * that matches them (GB 11643: weights 7,9,10,... mod 11, 'X' for 10).
     */
    public static boolean isIdCardNumber(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        if (ID_CARD_15.matcher(idCard).matches()) {
            // A 15-digit number has no check character, so any 15 digits pass.
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // ID_CARD_18 lets only digits into the first 17 places, so each term is a digit 0 to 9
            // times its weight.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // For example, a sum of 167 gives 167 % 11 = 2, so the last character must be 'X'.
        // toUpperCase lets a lower-case 'x' pass.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }

    /**
     * A cardholder's name: 2 to 15 Chinese characters (RegexUtils.isChineseName).
     */
    public static boolean isValidName(String name) {
        return RegexUtils.isChineseName(name);
    }

    /**
     * Non-empty and made of Chinese characters only.
     */
    public static boolean isAllChinese(String text) {
        return !TextUtils.isEmpty(text) && ALL_CHINESE.matcher(text).matches();
    }

    /**
     * What a Chinese-only field may hold while the user types: Chinese characters, and the latin
     * letters of pinyin that the input method is still composing.
     */
    public static boolean isValidChineseInput(String text) {
        // Letters of either case pass; a space, digit or punctuation mark fails.
        return !TextUtils.isEmpty(text) && CHINESE_OR_PINYIN.matcher(text).matches();
    }
}
