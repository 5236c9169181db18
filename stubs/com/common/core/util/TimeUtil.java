// Stand-in for the com.common.core library's TimeUtil (outside code).
package com.common.core.util;

public class TimeUtil {

	/**
	 * A remaining time given in minutes, as shown to the user: 45 gives "45分钟", 120 gives
	 * "2小时", 135 gives "2小时15分钟"; zero or less gives "0分钟".
	 */
	public static String formatLeftTime(long minutes) {
		if (minutes <= 0) {
			return "0分钟";
		}
		long hours = minutes / 60;
		long rest = minutes % 60;
		if (hours == 0) {
			return rest + "分钟";
		}
		return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
	}
}
