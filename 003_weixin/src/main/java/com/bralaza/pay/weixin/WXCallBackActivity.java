/*
 * Receives the WeChat SDK result after a payment started by WeiXinPayProxy returns to the app, and
 * forwards it to the caller's PayCallBack. onCreate fetches the registered proxy from
 * PayProxyCenter to reuse the callback, channel id and app id that startPay stored, so startPay
 * must have run before this activity opens.
 */
package com.bralaza.pay.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调Activity
 * 
 */
public class WXCallBackActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "startPay";
    private WeiXinPayProxy wxPayProxy;
    private PayCallBack callback;
    private String wxAppId;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the proxy registered under PAY_PROXY_WEIXIN is a WeiXinPayProxy.
        wxPayProxy = (WeiXinPayProxy) PayProxyCenter.getInstance().getPayProxy(PayProxyKey.PAY_PROXY_WEIXIN);
        callback = wxPayProxy.getPayCallBack();
        wxAppId = wxPayProxy.getWeiXinAppId();
        api = WXAPIFactory.createWXAPI(this, wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay response
        if (resp.getType() == 5) {
            // Code 0 reports success with code 0, code -2 reports user cancellation, and any other
            // code reports failure, always passing the raw code through.
            int errCode = resp.errCode;
            Log.d(TAG, "onPayFinish, errCode = " + errCode + "; msg = "
                + resp.errStr);
            if (errCode == 0) {
                callback.onPayResult(0,
                    wxPayProxy.getChannelId(), "支付成功", null);
            } else if (errCode == -2) {
                callback.onPayResult(errCode, wxPayProxy.getChannelId(),
                    "用户取消支付", null);
            } else {
                callback.onPayResult(errCode, wxPayProxy.getChannelId(),
                    "支付失败", null);
            }
        }
        // finish runs for every response, including types other than pay, so the activity never
        // stays open.
        finish();

    }
}
