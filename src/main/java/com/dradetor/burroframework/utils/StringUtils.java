/*
 * Parses URL query strings into a map and measures a display width in which characters above 255
 * count double.
 */
package com.dradetor.burroframework.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class StringUtils {
	
	/**
	 * Pairs are split on "&" and then "=", and only pairs with exactly two parts are kept. For
	 * example, "a=1&b&c=2=3" gives {a=1}, and "a=" is dropped because it splits into one part. For
	 * a repeated key the later value wins, and null input throws.
	 */
	public static Map<String, String> parseQueryParams(String params) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String pairs[] = params.split("&");
		for (String pair : pairs) {
			String[] kv = pair.split("=");
			if (kv.length == 2) {
				paramsMap.put(URLDecoder.decode(kv[0]), URLDecoder.decode(kv[1]));
			}
		}
		return paramsMap;
	}

	/**
	 * Each char index adds 1 when its code point is 0 to 255 and 2 otherwise, and the total is
	 * halved rounding down. So "ab中" is 1 + 1 + 2 = 4, giving 2, and "abc" is 3, giving 1.
	 */
	public static int getDisplayLength(String str) {
		int len = 0;
		if (!TextUtils.isEmpty(str)) {
			len = 0;
			for (int i = 0; i < str.length(); i++) {
				int c = Character.codePointAt(str, i);
				if ((0 <= c) && (c <= 255)) {
					len += 1;
				} else {
					len += 2;
				}
			}
			len = len / 2;
		}
		return len;
	}
}
