package com.dradetor.framework.utils;

import android.text.TextUtils;

/**
 * Small text helpers of the address and vehicle forms.
 */
public final class TextCounter {

    /** Suffixes of official region names, longest first ("广西壮族自治区" becomes "广西"). */
    private static final String[] REGION_SUFFIXES = {"特别行政区", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区", "省",
            "市"};

    private TextCounter() {
    }

    /**
     * "province city"; the province alone when there is no city or the city is the province
     * (a municipality).
     */
    public static String formatAddress(String province, String city) {
        // With no city the province is returned as it is, even when it is null or empty.
        if (TextUtils.isEmpty(city) || city.equals(province)) {
            return province;
        }
        if (TextUtils.isEmpty(province)) {
            return city;
        }
        return province + " " + city;
    }

    /**
     * A region's short name, without its official suffix: "北京市" gives "北京", "广东省" gives
     * "广东".
     */
    public static String trimSuffix(String name) {
        for (String suffix : REGION_SUFFIXES) {
            // The name must be longer than the suffix, so a name that is only a suffix, like "市",
            // is kept whole. Order matters: the first suffix that matches wins, so "广西壮族自治区" loses
            // all of "壮族自治区" rather than just "自治区".
            if (name.length() > suffix.length() && name.endsWith(suffix)) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    /**
     * A vehicle length with its unit: "4.2" gives "4.2米"; a name that has the unit is kept.
     */
    public static String formatLength(String length) {
        // A null or empty length is returned as it is, so a lone "米" never appears.
        if (TextUtils.isEmpty(length) || length.endsWith("米")) {
            return length;
        }
        return length + "米";
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
