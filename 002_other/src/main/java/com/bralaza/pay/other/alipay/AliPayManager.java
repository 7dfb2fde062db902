/*
 * Runs one Alipay payment per startPay call. It reads the order string from bizContext, calls the
 * SDK's blocking pay on a worker thread, and posts the raw result back through mHandler, which
 * turns it into a PayCallBack result. startPay stores the context, channel id and callback in
 * fields that the handler reads later, so a second call before the first result arrives replaces
 * them.
 */
package com.bralaza.pay.other.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;

import java.util.HashMap;

public class AliPayManager implements IPayProxy{
	
	private static final int SDK_PAY_FLAG = 1;
	private Activity mContext;
	private PayCallBack callback;
	private String payUrl;
	private long channelId;
	
	/**
	 * Built with the no-argument Handler constructor, so messages are delivered on the looper of
	 * the thread that constructs this object.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
	            case SDK_PAY_FLAG: {
	                // Result wraps the raw string returned by PayTask.pay and exposes its
	                // resultStatus.
	                Result resultObj = new Result((String) msg.obj);
	                String resultStatus = resultObj.resultStatus;
	                //判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
	                if (TextUtils.equals(resultStatus, "9000")) {
	                	callback.onPayResult(0, channelId, "支付成功", null);
	                    
	                } else {
	                    // 其他值就可以判断为支付失败，以状态码作为结果码返回
	                    callback.onPayResult(Integer.parseInt(resultStatus), channelId, "支付失败", null);
	                }
	                break;
	            }
	            default:
	                break;
	        }
			} catch (Exception e) {
				e.printStackTrace();
				// A non-numeric status makes parseInt throw, which ends here with PAY_EXCEPTION_ERROR.
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "订单支付失败", "支付宝订单支付失败Exception:" + e.getMessage());
			}
		};
	};
	
	private boolean initPayArgsFromMap(HashMap<String, Object> options){
		if(options==null){
			return false;
		}
		// Only the key "payrul" is read. A map without it gives result code 1 with a parameter
		// error.
		if(options.containsKey("payrul")){
			payUrl = (String) options.get("payrul");
			return true;
		}
		return false;
	}
	
	@Override
	public void initPay(Activity context, HashMap<String, Object> options) {
		
	}
	
	@Override
	public void startPay(final Activity context, long channelId,
			HashMap<String, Object> bizContext, PayCallBack callback) {
		mContext = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFromMap(bizContext);
		if(isInitOk){
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(mContext);
					String result = alipay.pay(payUrl);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					// sendMessage hands the result to the handler's thread, where the callback
					// runs.
					mHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}else{
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
		
	}

}
