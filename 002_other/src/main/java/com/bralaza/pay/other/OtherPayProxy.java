/*
 * Routes payment requests to per-channel proxies chosen by channel id. initPay fills a table from
 * channel id to class name. getPayProxy loads that class by reflection on first use and caches the
 * instance per channel; startPay, handleActivityResult and isHavePayChannel all go through it.
 * initPay must run first, since every other method reads the two maps it creates.
 */
package com.bralaza.pay.other;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bralaza.pay.proxy.IHavePay;
import com.bralaza.pay.proxy.IPayHandleActivityResult;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.pellaria.zjh.http.Mlog;

import java.util.HashMap;

public class OtherPayProxy implements IPayProxy,IPayHandleActivityResult,IHavePay {
	

	private HashMap<Long,String> mProxyPathMap;
	private HashMap<Long,IPayProxy> mPayProxyMap;
	
	@Override
	public void initPay(Activity context, HashMap<String, Object> options) {
		
		mProxyPathMap = new HashMap<Long , String>();
		mPayProxyMap  = new HashMap<Long , IPayProxy>();
		
		mProxyPathMap.put(PayChannelId.PAY_CHANNEL_ALIPAY, "com.bralaza.pay.other.alipay.AliPayManager");
		mProxyPathMap.put(PayChannelId.PAY_CHANNEL_CREDIT, "com.bralaza.pay.other.unionpay.UnionPayManager");
		// Credit and union share one class name, yet each channel id gets its own cached instance
		// because the cache is keyed by channel.
		mProxyPathMap.put(PayChannelId.PAY_CHANNEL_UNION, "com.bralaza.pay.other.unionpay.UnionPayManager");
		mProxyPathMap.put(PayChannelId.PAY_CHANNEL_TENPAY, "com.bralaza.pay.other.tenpay.TenPayManager");
		
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> bizContext, PayCallBack callback) {

		IPayProxy mPayProxy = this.getPayProxy(channelId);
		
		if(mPayProxy!=null){
			Log.d("startPay", mPayProxy.getClass().getSimpleName());
			mPayProxy.startPay(context, channelId, bizContext, callback);
		}else{
			// An unknown channel, or a class that failed to load, ends here with result code 1.
			callback.onPayResult(1, channelId, "不支持该支付方式", null);
		}
	}
	
	@Override
	public void handleActivityResult(long channelId,int requestCode, int resultCode, Intent data,
			PayCallBack callback) {
		
		IPayProxy mPayProxy = this.getPayProxy(channelId);
		// Channels whose proxy does not handle activity results are dropped silently, so the
		// callback is not invoked.
		if(mPayProxy!=null&&mPayProxy instanceof IPayHandleActivityResult){
			IPayHandleActivityResult result = (IPayHandleActivityResult) mPayProxy;
			result.handleActivityResult(channelId, requestCode, resultCode, data, callback);
		}
	}
	
	public IPayProxy getPayProxy(long channelId){
		
		IPayProxy mPayProxy = null;
		
		if(mPayProxyMap.containsKey(channelId)){
			mPayProxy = mPayProxyMap.get(channelId);
		}else{
			 Class<? extends IPayProxy> mPayProxyClazz;
			 
			 try {
				// An id not in the table gives a null name and Class.forName throws. The catch
				// logs it and null is returned with nothing cached, so the next call tries again.
				String className = mProxyPathMap.get(channelId);
				mPayProxyClazz = (Class<? extends IPayProxy>) Class.forName(className);
				// The new instance is cached without its initPay being called.
				mPayProxy = mPayProxyClazz.newInstance();
				mPayProxyMap.put(channelId, mPayProxy);
			 }catch (Exception e) {
				Mlog.d("initPay", "init : " + e.getMessage());
			 }
		}
		
		return mPayProxy;
	}
	
	public boolean isHavePayChannel(long channelId){
		IPayProxy mPayProxy = this.getPayProxy(channelId);
		if(mPayProxy!=null){
			return true;
		}
		return false;
	}
	
}
