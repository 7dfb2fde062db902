// Stand-in for the WeChat SDK's BaseResp (a billing service, not rebuilt here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public String errStr;

	/** 5 for a payment. */
	public abstract int getType();
}
