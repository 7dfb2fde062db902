// Stand-in for the UnionPay SDK's payment screen (a billing service, not rebuilt here): it answers unpaid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/** The pay_result every payment answers: cancel (unpaid), unless a test sets success or fail. */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes at once with payResult, without taking a payment as the SDK's screen does.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
		finish();
	}
}
