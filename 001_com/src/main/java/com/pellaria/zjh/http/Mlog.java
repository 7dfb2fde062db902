/*
 * Wraps android.util.Log at four levels, writing only while isDebug is true and skipping null or
 * empty messages.
 */
package com.pellaria.zjh.http;

import android.text.TextUtils;
import android.util.Log;

/**
 * 调试开关控制的日志工具，空消息不输出
 */
public class Mlog {

	/**
	 * Public and mutable, so setting it to false silences every level at once.
	 */
	public static boolean isDebug = true;

	public static void e(String TAG, String msg) {
		if (isDebug) {
			if (!TextUtils.isEmpty(msg))
			Log.e(TAG, msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (isDebug) {
			if (!TextUtils.isEmpty(msg))
				Log.w(TAG, msg);
		}
	}

	public static void i(String TAG, String msg) {
		if (isDebug) {
			if (!TextUtils.isEmpty(msg))
			Log.i(TAG, msg);
		}
	}

	public static void d(String TAG, String msg) {
		if (isDebug) {
			if (!TextUtils.isEmpty(msg))
			Log.d(TAG, msg);
		}
	}
}
