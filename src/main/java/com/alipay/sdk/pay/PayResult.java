package com.alipay.sdk.pay;

import android.text.TextUtils;

/**
 * The outcome that Alipay's PayTask.pay returns, read into its parts. The text has the form
 * resultStatus={9000};memo={...};result={...}: each part a key, "=", and its value in braces,
 * the parts separated by ";".
 */
public class PayResult {

    private String resultStatus;

    /**
     * Text that is null or empty leaves the status null. Each ";"-separated part is checked in
     * turn, so if resultStatus appears twice the later value wins.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    /** The text between the braces after key=, e.g. "9000" of resultStatus={9000}. */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Assumes the part starts with key={ and contains "}". The value ends at the last "}" in
        // the part.
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }

    /**
     * "9000" paid, "8000" being processed, "6001" cancelled by the user, others failed; null when
     * the outcome had no status.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
