// Stand-in for the UnionPay SDK's UPPayAssistEx (a billing service, not rebuilt here).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** The request code the payment screen is started with. */
	public static final int REQUEST_CODE = 10;

	/** Starts payActivity for a result, carrying the order's tn and the mode. */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
