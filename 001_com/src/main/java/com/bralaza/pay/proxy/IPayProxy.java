/*
 * Contract for one payment proxy: initPay takes setup options once, then each startPay runs a
 * payment for a channel and reports its outcome to the given PayCallBack.
 */
package com.bralaza.pay.proxy;

import android.app.Activity;

import java.util.HashMap;

/**
 * A payment proxy. PayProxyCenter loads one by class name for each PayProxyKey and hands it the
 * init data and the payments of the channels routed to it.
 */
public interface IPayProxy {

	public void initPay(Activity context, HashMap<String, Object> options);

	public void startPay(Activity context, long channelID, HashMap<String, Object> payData, PayCallBack callback);
}
