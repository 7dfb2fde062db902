/*
 * Optional proxy capability that answers whether it supports a given channel ID.
 */
package com.bralaza.pay.proxy;

public interface IHavePay {

	public boolean isHavePayChannel(long channelID);
}
