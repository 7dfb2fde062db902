/*
 * Robolectric tests of the Alipay, UnionPay and TenPay channels through PayProxyCenter with
 * OtherPayProxy loaded; static fields on each SDK class choose the answer. Each test pays through
 * an ExampleActivity and reads the resulting code channelId msg from nextResult. UnionPay also
 * needs its screen run and the screen's result fed back to the activity. The last tests cover
 * unsupported channels, the channel queries and the lifecycle hooks.
 */
package com.bralaza.pay.example;

import static com.bralaza.pay.example.ExampleActivity.payData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.bralaza.pay.other.OtherPayProxy;
import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Alipay, UnionPay and TenPay through PayProxyCenter and OtherPayProxy, and the channel queries. */
@RunWith(RobolectricTestRunner.class)
public class OtherPayTest {

	private static final long ALIPAY = PayChannelId.PAY_CHANNEL_ALIPAY;
	private static final long UNION = PayChannelId.PAY_CHANNEL_UNION;
	private static final long CREDIT = PayChannelId.PAY_CHANNEL_CREDIT;
	private static final long TENPAY = PayChannelId.PAY_CHANNEL_TENPAY;

	private final PayProxyCenter center = PayProxyCenter.getInstance();
	private ExampleActivity activity;

	@Before
	public void initOther() {
		// These static fields outlive each test, so they are reset to their unpaid defaults before
		// initPay.
		PayTask.resultStatus = "6001";
		PayActivity.payResult = "cancel";
		TenpayServiceHelper.installed = true;
		TenpayServiceHelper.statusCode = "66200003";
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		center.initPay(activity, PayProxyKey.PAY_PROXY_OTHER, null);
	}

	private HashMap<String, Object> tenPayData() {
		// The four keys a TenPay payment reads; removing token turns the payment into a parameter
		// error.
		return payData("bargainor", "1900000109", "caller", "test", "token", "T-1", "apkpath", "/sdcard/tenpay.apk");
	}

	/** Runs the UnionPay screen that startPay started and hands its result to the app's onActivityResult. */
	private String unionPayScreenResult() {
		// Taking the started intent also removes it, so a later call finds none.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
		// Building the screen runs its onCreate, which sets its result and finishes.
		Activity screen = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		// receiveResult calls the activity's onActivityResult, which passes the result to
		// PayProxyCenter for the channel last paid.
		shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		return activity.nextResult();
	}

	@Test
	public void initLoadsOtherPayProxyByName() {
		// initPay keeps the activity as the center's context.
		assertSame(activity, center.getContext());
		assertTrue(center.getPayProxy(PayProxyKey.PAY_PROXY_OTHER) instanceof OtherPayProxy);
	}

	@Test
	public void alipayAnswersFromItsWorkerThread() {
		// Alipay answers from a worker thread; nextResult idles the main looper so that the posted
		// callback arrives.
		PayTask.resultStatus = "9000";
		activity.pay(ALIPAY, payData("payrul", "out_trade_no=\"A-1\""));
		assertEquals("0 " + ALIPAY + " 支付成功", activity.nextResult());
	}

	@Test
	public void alipayStatusOtherThan9000IsTheCode() {
		activity.pay(ALIPAY, payData("payrul", "out_trade_no=\"A-2\""));
		// Status 6001 is passed on as the code, together with 支付失败.
		assertEquals("6001 " + ALIPAY + " 支付失败", activity.nextResult());
		PayTask.resultStatus = "fail";
		activity.pay(ALIPAY, payData("payrul", "out_trade_no=\"A-3\""));
		// A status that is not a number, such as fail, comes back as code 65537.
		assertEquals("65537 " + ALIPAY + " 订单支付失败", activity.nextResult());
		activity.pay(ALIPAY, payData());
		// With no payrul, the payment fails at once with code 1.
		assertEquals("1 " + ALIPAY + " 支付参数错误", activity.nextResult());
	}

	@Test
	public void unionPayScreenResultComesBackThroughHandleActivityResult() {
		PayActivity.payResult = "success";
		activity.pay(UNION, payData("tn", "201612150000001"));
		// peek leaves the intent in place for unionPayScreenResult to take.
		assertEquals("201612150000001", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("tn"));
		assertEquals("0 " + UNION + " 支付成功", unionPayScreenResult());
	}

	@Test
	public void unionPayResultValues() {
		PayActivity.payResult = "fail";
		// CREDIT goes through the same UnionPay screen.
		activity.pay(CREDIT, payData("tn", "201612150000002"));
		assertEquals("1 " + CREDIT + " 支付失败", unionPayScreenResult());
		PayActivity.payResult = "cancel";
		activity.pay(UNION, payData("tn", "201612150000003"));
		assertEquals("-999 " + UNION + " 用户取消支付", unionPayScreenResult());
		// 10 is UPPayAssistEx.REQUEST_CODE. A cancelled result with no data reports code 1.
		center.handleActivityResult(UNION, 10, Activity.RESULT_CANCELED, null, activity);
		assertEquals("1 " + UNION + " 支付失败", activity.nextResult());
		activity.pay(UNION, payData());
		assertEquals("1 " + UNION + " 支付参数错误", activity.nextResult());
		// Without a tn, no screen is started.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void tenPayStatusCodeComesBackThroughItsHandler() {
		TenpayServiceHelper.statusCode = "0";
		activity.pay(TENPAY, tenPayData());
		assertEquals("0 " + TENPAY + " 支付成功", activity.nextResult());
	}

	@Test
	public void tenPayStatusCodesAndMissingService() {
		activity.pay(TENPAY, tenPayData());
		// 66200003 is passed on as the code; any unknown status, such as 12345, becomes code 1.
		assertEquals("66200003 " + TENPAY + " 用户主动放弃本次支付操作", activity.nextResult());
		TenpayServiceHelper.statusCode = "12345";
		activity.pay(TENPAY, tenPayData());
		assertEquals("1 " + TENPAY + " 支付失败", activity.nextResult());
		HashMap<String, Object> noToken = tenPayData();
		noToken.remove("token");
		activity.pay(TENPAY, noToken);
		assertEquals("1 " + TENPAY + " 支付参数错误", activity.nextResult());

		TenpayServiceHelper.installed = false;
		activity.pay(TENPAY, tenPayData());
		// If the service is not installed, a dialog is shown, and cancelling it reports code 1
		// with the install message.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().cancel();
		assertEquals("1 " + TENPAY + " 为了保证您的支付安全,请安装财付通安全支付服务应用", activity.nextResult());
	}

	@Test
	public void unsupportedChannels() {
		// SZF and MM each answer code 1 at once, with different messages.
		activity.pay(PayChannelId.PAY_CHANNEL_SZF, payData());
		assertEquals("1 " + PayChannelId.PAY_CHANNEL_SZF + " 不支持该支付方式", activity.nextResult());
		activity.pay(PayChannelId.PAY_CHANNEL_MM, payData());
		assertEquals("1 " + PayChannelId.PAY_CHANNEL_MM + " 不支付该支付方式！", activity.nextResult());
	}

	@Test
	public void queriesAnswerFromWhatIsPackaged() {
		// TENPAY counts as available while SZF and GOOGLE do not, and the package type reported is
		// PAY_PROXY_OTHER.
		assertTrue(center.isHavePayChannel(TENPAY));
		assertFalse(center.isHavePayChannel(PayChannelId.PAY_CHANNEL_SZF));
		assertFalse(center.isHavePayChannel(PayChannelId.PAY_CHANNEL_GOOGLE));
		assertTrue(center.isHaveOtherPay());
		assertEquals(PayProxyKey.PAY_PROXY_OTHER, center.getPackageType());
	}

	@Test
	public void lifecycleCallsRun() {
		// Only checks that these hooks run without throwing.
		center.handleActivityCreate(activity, ALIPAY);
		center.handelActivityDestory(activity, PayChannelId.PAY_CHANNEL_MM);
		center.handelApplicationCreate(RuntimeEnvironment.getApplication());
	}
}
