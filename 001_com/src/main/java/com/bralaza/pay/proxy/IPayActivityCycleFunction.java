/*
 * Optional proxy capability that receives Activity create and destroy calls for a channel.
 */
package com.bralaza.pay.proxy;

import android.app.Activity;

public interface IPayActivityCycleFunction {

	public void onCreate(Activity activity, long channelID);
	public void onDestory(Activity activity, long channelID);
}
