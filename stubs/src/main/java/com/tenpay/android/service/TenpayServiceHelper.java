// Stand-in for the TenPay SDK's TenpayServiceHelper (a billing service, not rebuilt here): it answers unpaid.
package com.tenpay.android.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayServiceHelper {

	/** Whether the TenPay service counts as installed; a test may set false. */
	public static boolean installed = true;

	/** The statusCode every payment answers: 66200003, given up by the user (unpaid), unless a test sets another. */
	public static String statusCode = "66200003";

	private final Activity activity;

	public TenpayServiceHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Empty in this stub; the SDK's helper toggles its logging.
	 */
	public void setLogEnabled(boolean enabled) {
	}

	/**
	 * Ignores version and returns the flag rather than checking the device.
	 */
	public boolean isTenpayServiceInstalled(int version) {
		return installed;
	}

	/** Sends what to handler, with a JSON string holding statusCode. */
	public void pay(HashMap<String, String> payInfo, Handler handler, int what) throws JSONException {
		String answer = new JSONObject().put("statusCode", statusCode).toString();
		handler.obtainMessage(what, answer).sendToTarget();
	}

	/** Asks the user to install the service from apkPath; cancelling the dialog calls onCancel. */
	public void installTenpayService(DialogInterface.OnCancelListener onCancel, String apkPath) {
		new AlertDialog.Builder(activity)
				.setMessage("Install the TenPay service: " + apkPath)
				.setOnCancelListener(onCancel)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}
}
