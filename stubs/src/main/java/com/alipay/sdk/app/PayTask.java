// Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here): it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The status every payment answers: 6001, cancelled by the user (unpaid), unless a test sets another. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK, so it is called off the main thread; returns resultStatus={…};memo={…};result={…}. */
	public String pay(String orderInfo) {
		// Returns orderInfo only on 9000 and never takes a payment, unlike the SDK's PayTask.
		String result = "9000".equals(resultStatus) ? orderInfo : "";
		return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
	}
}
