/*
 * One callback through which a proxy reports each payment's outcome, tagged with the channel it
 * came from.
 */
package com.bralaza.pay.proxy;

/**
 * 支付结果回调: code 0 is a successful payment; extra is null or a detail of the failure.
 */
public interface PayCallBack {

	public void onPayResult(int code, long channelID, String msg, String extra);
}
