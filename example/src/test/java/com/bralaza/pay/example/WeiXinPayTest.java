/*
 * Robolectric tests of the WeChat channel. After initPay with PAY_PROXY_WEIXIN, a payment must
 * send a PayReq built from the pay data and the manifest's WX_APPID. Starting WXCallBackActivity
 * must then report the answer back to ExampleActivity. WXAPIFactory's static payErrCode chooses
 * the answer and sentReq records the request, so both are reset before each test.
 */
package com.bralaza.pay.example;

import static com.bralaza.pay.example.ExampleActivity.payData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.bralaza.pay.weixin.WXCallBackActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat pay: WX_APPID from the app's manifest, the PayReq sent, WXCallBackActivity reporting. */
@RunWith(RobolectricTestRunner.class)
public class WeiXinPayTest {

	private static final long WEIXIN = PayChannelId.PAY_CHANNEL_WEIXIN;

	private ExampleActivity activity;

	@Before
	public void initWeiXin() {
		WXAPIFactory.payErrCode = -2;
		WXAPIFactory.sentReq = null;
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		PayProxyCenter.getInstance().initPay(activity, PayProxyKey.PAY_PROXY_WEIXIN, null);
	}

	private HashMap<String, Object> weiXinPayData() {
		return payData("partnerId", "1900000109", "prepayId", "wx-P-1", "nonceStr", "N-1",
				"timeStamp", "1765838400", "sign", "S-1", "invoce", "I-1");
	}

	/** Starts WXCallBackActivity as the WeChat app does, and the callback it gave. */
	private String callBackResult() {
		// setup runs the callback activity's lifecycle, and the activity must finish itself once
		// it has passed the answer on.
		Activity callBack = Robolectric.buildActivity(WXCallBackActivity.class, new Intent()).setup().get();
		assertTrue(callBack.isFinishing());
		return activity.nextResult();
	}

	@Test
	public void payReqGoesOutAndWXCallBackActivityReports() {
		WXAPIFactory.payErrCode = 0;
		activity.pay(WEIXIN, weiXinPayData());
		PayReq req = (PayReq) WXAPIFactory.sentReq;
		// invoce is sent as extData, and packageValue is fixed to Sign=WXPay.
		assertEquals("wxexampleapp0001 1900000109 wx-P-1 N-1 1765838400 S-1 I-1 Sign=WXPay",
				String.join(" ", req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp,
						req.sign, req.extData, req.packageValue));
		assertEquals("0 " + WEIXIN + " 支付成功", callBackResult());
	}

	@Test
	public void resultBranchesAndMissingKey() {
		activity.pay(WEIXIN, weiXinPayData());
		// Codes -2 and -1 are passed on unchanged, each with its own message.
		assertEquals("-2 " + WEIXIN + " 用户取消支付", callBackResult());
		WXAPIFactory.payErrCode = -1;
		activity.pay(WEIXIN, weiXinPayData());
		assertEquals("-1 " + WEIXIN + " 支付失败", callBackResult());

		// Cleared so that the null check below proves the request without a sign was never sent.
		WXAPIFactory.sentReq = null;
		HashMap<String, Object> noSign = weiXinPayData();
		noSign.remove("sign");
		activity.pay(WEIXIN, noSign);
		// A missing key fails before anything is sent, with code 1.
		assertEquals("1 " + WEIXIN + " 初始化参数失败", activity.nextResult());
		assertNull(WXAPIFactory.sentReq);
	}
}
