package com.dradetor.framework.utils;

import java.math.BigDecimal;

/**
 * Money as the screens show it: yuan with two decimals, rounded half up ("1200.00", "35.50");
 * the screen adds "¥" or "元". A missing amount shows as "0.00".
 */
public final class PriceUtils {

    private PriceUtils() {
    }

    public static String format(double yuan) {
        // String.valueOf gives the double's short decimal text, so 2.675 rounds to "2.68" rather
        // than following the binary value just below it.
        return new BigDecimal(String.valueOf(yuan)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String format(Double yuan) {
        // A null amount counts as zero.
        return format(yuan == null ? 0d : yuan.doubleValue());
    }

    public static String formatPrice(Double yuan) {
        return format(yuan);
    }
}
