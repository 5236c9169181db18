// Stand-in for the com.common.core library's LogUtil (outside code).
package com.common.core.util;

import android.util.Log;

public class LogUtil {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
