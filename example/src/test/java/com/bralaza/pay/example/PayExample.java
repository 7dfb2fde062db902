/*
 * A runnable example rather than an assertion test. It initialises both the other and the WeChat
 * proxies, then pays once through each channel via ExampleActivity and prints the callback each
 * one gives. Alipay and TenPay answer by themselves. For UnionPay and WeChat, the code must play
 * Android's or the WeChat app's part by starting their activities, or else nextResult would wait 5
 * seconds and print null.
 */
package com.bralaza.pay.example;

import static com.bralaza.pay.example.ExampleActivity.payData;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.bralaza.pay.weixin.WXCallBackActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The example: the app's part, under Robolectric as its host. It pays once through each packaged
 * channel and prints each callback as "code channelId msg"; the stand-ins answer unpaid. Not a test:
 * surefire's default run leaves it out (README: the example command).
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void payThroughEachChannel() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		PayProxyCenter center = PayProxyCenter.getInstance();
		// Both proxies are initialised before paying, because each channel is routed to the proxy
		// of its own key.
		center.initPay(activity, PayProxyKey.PAY_PROXY_OTHER, null);
		center.initPay(activity, PayProxyKey.PAY_PROXY_WEIXIN, null);

		// The whole Alipay order string travels under the key payrul.
		activity.pay(PayChannelId.PAY_CHANNEL_ALIPAY,
				payData("payrul", "out_trade_no=\"EX-1001\"&subject=\"100 coins\"&total_fee=\"6.00\""));
		System.out.println("Alipay:   " + activity.nextResult());

		activity.pay(PayChannelId.PAY_CHANNEL_UNION, payData("tn", "201612150000001001"));
		// Android's part: it runs the UnionPay screen and hands its result to the app's onActivityResult.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Building the screen runs its onCreate, which sets the result that receiveResult then
		// passes to onActivityResult.
		PayActivity screen = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		System.out.println("UnionPay: " + activity.nextResult());

		activity.pay(PayChannelId.PAY_CHANNEL_TENPAY, payData("bargainor", "1900000109", "caller", "example",
				"token", "EX-1003-token", "apkpath", "/sdcard/tenpay.apk"));
		System.out.println("TenPay:   " + activity.nextResult());

		// invoce is sent as the request's extData.
		activity.pay(PayChannelId.PAY_CHANNEL_WEIXIN, payData("partnerId", "1900000109", "prepayId", "wx-EX-1004",
				"nonceStr", "5K8264ILTKCH16CQ", "timeStamp", "1765838400", "sign", "C380BEC2BFD727A4", "invoce", "EX-1004"));
		// Android's part: the WeChat app starts the app's callback activity.
		Robolectric.buildActivity(WXCallBackActivity.class, new Intent()).setup();
		// Starting WXCallBackActivity is what delivers the WeChat answer for the pending request.
		System.out.println("WeChat:   " + activity.nextResult());
	}
}
