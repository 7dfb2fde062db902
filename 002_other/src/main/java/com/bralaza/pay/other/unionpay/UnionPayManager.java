/*
 * Starts a UnionPay payment for the transaction number found in the caller's argument map and
 * reports the outcome through a PayCallBack. startPay stores the activity, channel and callback,
 * checks the map, then opens the UnionPay plugin in production mode. A bad map or a failed launch
 * is reported at once. The plugin's result arrives later through handleActivityResult, which turns
 * the "pay_result" extra into codes 0, 1 or -999.
 */
package com.bralaza.pay.other.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bralaza.pay.proxy.IPayHandleActivityResult;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

public class UnionPayManager implements IPayProxy, IPayHandleActivityResult {

	private Activity context;
	private long channelId;
	private PayCallBack callback;
	
	// 银联订单流水号
	private String tn;
	
	/**
	 * Returns false and leaves tn unchanged when the map is null or has no "tn" key; a key present
	 * with a null value still returns true.
	 */
	private boolean initPayArgsFromMap(HashMap<String, Object> args) {
		if(args != null && args.containsKey("tn")) {
			tn = (String)args.get("tn");
			return true;
		}
		return false;
	}
	
	public void initPay(Activity context, HashMap<String, Object> args) {
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> args,
			PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;

		//初始化 args
		boolean isInitOk = initPayArgsFromMap(args);
		// A missing tn reports code 1 and returns before the plugin is launched.
		if (!isInitOk) {
			//参数 缺省	
			callback.onPayResult(1, channelId, "支付参数错误", null);
			return;
		}
		//启动支付 相关sdk
		try {
			/*************************************************
			 * 步骤2：通过银联工具类启动支付插件
			 *************************************************/
			// 模式参数： "00" - 启动银联正式环境
			UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, "00");
		} catch (Exception e) {
			e.printStackTrace();
			callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "支付失败", "银联支付出现异常Exception:"+e.getMessage());
		}
	}

	/**
	 * Uses the channel and callback passed in, not the fields set by startPay; an empty result, or
	 * one other than success, fail or cancel, sends no callback.
	 */
	@Override
	public void handleActivityResult(long channelId, int requestCode, int resultCode, Intent data, PayCallBack callback) {
		/*************************************************
		 * 步骤3：处理银联手机支付控件返回的支付结果
		 *************************************************/
		if(data != null) {
			String str = data.getExtras().getString("pay_result");
			if(!TextUtils.isEmpty(str)) {
				if( str.equalsIgnoreCase("success")) {
					// 支付成功
					callback.onPayResult(0, channelId, "支付成功", null);
				} else if(str.equalsIgnoreCase("fail")) {
					// 支付失败
					callback.onPayResult(1, channelId, "支付失败", null);
				} else if(str.equalsIgnoreCase("cancel")) {
					// 支付被取消
					callback.onPayResult(-999, channelId, "用户取消支付", null);
				}
			}
		}else{
			// A null Intent counts as a failure with code 1.
			callback.onPayResult(1, channelId, "支付失败", null);
		}
		
	}

}
