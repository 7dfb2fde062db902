/*
 * Optional proxy capability that receives activity results along with the pay callback.
 */
package com.bralaza.pay.proxy;

import android.content.Intent;

public interface IPayHandleActivityResult {

	public void handleActivityResult(long channelID, int requestCode, int resultCode, Intent intent, PayCallBack callback);
}
