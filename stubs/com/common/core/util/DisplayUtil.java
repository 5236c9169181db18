// Stand-in for the com.common.core library's DisplayUtil (outside code).
package com.common.core.util;

import android.content.Context;

public class DisplayUtil {

	/** dp to whole pixels for the screen's density, rounded. */
	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
