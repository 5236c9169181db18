// Stand-in for the Alipay SDK's PayTask. There is no Alipay here: every payment answers unpaid,
// cancelled by the user (resultStatus 6001). Only a test may have the next payment answer with
// another status (answerNextPayWithForTest). The answer has the SDK's form:
// resultStatus={...};memo={...};result={...}
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The status of a payment the user cancelled. */
	private static final String USER_CANCELLED = "6001";

	private static String nextStatus;

	public PayTask(Activity activity) {
	}

	/** Runs the payment for orderInfo and returns its outcome; blocks, so callers use a worker thread. */
	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			// orderInfo is ignored; the SDK opens a payment screen.
			status = nextStatus != null ? nextStatus : USER_CANCELLED;
			nextStatus = null;
		}
		String memo = USER_CANCELLED.equals(status) ? "用户取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}

	/** Test hook: the next pay() answers with resultStatus (e.g. "9000", paid); once. */
	public static synchronized void answerNextPayWithForTest(String resultStatus) {
		nextStatus = resultStatus;
	}
}
