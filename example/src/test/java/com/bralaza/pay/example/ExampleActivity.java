/*
 * Test activity playing the host app. pay starts a payment through PayProxyCenter and remembers
 * its channel, and onActivityResult hands results for that channel back to the center. onPayResult
 * queues each callback as a string, and nextResult reads that queue after running the main looper.
 * The static helpers idleUntil and payData are shared by the other tests.
 */
package com.bralaza.pay.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayProxyCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's own activity: pays through PayProxyCenter and hands its activity results back to it.
 */
public class ExampleActivity extends Activity implements PayCallBack {

	/** The channel of the payment in progress. */
	private long payChannelId;

	/** Each callback not taken yet, as "code channelId msg". */
	private final List<String> results = new ArrayList<String>();

	public void pay(long channelId, HashMap<String, Object> payData) {
		// onActivityResult is given no channel, so results are routed to the channel of the latest
		// pay call.
		payChannelId = channelId;
		PayProxyCenter.getInstance().startPay(this, channelId, payData, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PayProxyCenter.getInstance().handleActivityResult(payChannelId, requestCode, resultCode, data, this);
	}

	@Override
	public void onPayResult(int code, long channelId, String msg, String extra) {
		results.add(code + " " + channelId + " " + msg);
	}

	/** The next callback, once the main looper has run it (a payment may answer from another thread). */
	public String nextResult() {
		idleUntil(() -> !results.isEmpty());
		// Still empty after 5 seconds without a callback, so the caller gets null.
		return results.isEmpty() ? null : results.remove(0);
	}

	/** Runs the main looper until done holds, for 5 seconds at most. */
	static void idleUntil(BooleanSupplier done) {
		// Idles once before the first check, so a callback already posted to the main looper is
		// delivered even when done is checked at once.
		long end = System.currentTimeMillis() + 5000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, and done may still be false.
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Pay data from key, value, key, value, … */
	static HashMap<String, Object> payData(String... keyValues) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Expects an even count: a trailing key with no value throws
		// ArrayIndexOutOfBoundsException at keyValues[i + 1]. For example, ("tn", "1") gives
		// {tn=1}.
		for (int i = 0; i < keyValues.length; i += 2) {
			data.put(keyValues[i], keyValues[i + 1]);
		}
		return data;
	}
}
