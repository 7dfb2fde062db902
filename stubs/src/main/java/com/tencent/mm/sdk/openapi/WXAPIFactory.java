// Stand-in for the WeChat SDK's WXAPIFactory (a billing service, not rebuilt here). Its IWXAPI plays
// the WeChat app: it takes the request that sendReq sends and answers it, unpaid by default, when the
// app's callback activity hands it its Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** The errCode every payment answers: -2, cancelled by the user (unpaid), unless a test sets another. */
	public static int payErrCode = -2;

	/** The last request the WeChat app received. */
	public static BaseReq sentReq;

	/** The request not answered yet. */
	private static BaseReq pendingReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return appId != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentReq = req;
				pendingReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Ignores the Intent and answers the pending request with payErrCode, whereas the
				// WeChat SDK reads the response from the Intent.
				if (pendingReq == null) {
					return false;
				}
				pendingReq = null;
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return 5;
					}
				};
				resp.errCode = payErrCode;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
