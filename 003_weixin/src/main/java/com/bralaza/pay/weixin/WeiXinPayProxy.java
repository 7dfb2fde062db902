/*
 * Bridges the payment framework's IPayProxy calls to the WeChat SDK. initPay reads the app id from
 * the manifest meta-data entry WX_APPID and registers an IWXAPI. startPay then checks the order
 * fields in the param map, builds a PayReq and sends it. startPay stores the callback and
 * channelId, and WXCallBackActivity later reads them back through the getters. initPay must run
 * before startPay because msgApi is created there, and each startPay overwrites the state of the
 * previous one.
 */
package com.bralaza.pay.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付代理类
 * 
 */
public class WeiXinPayProxy implements IPayProxy {
    private static final String TAG = "startPay";
    private Activity context;
    private PayCallBack callback;
    private String wxAppId;
    private IWXAPI msgApi;
    private long channelId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String invoce;
    private String sign;

    @Override
    public void initPay(Activity context, HashMap<String, Object> param) {
        // If the entry is missing or unreadable, getAppInterMeta returns null, and registration
        // still goes ahead with a null id.
        wxAppId = getAppInterMeta(context, "WX_APPID");
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(wxAppId);
    }

    @Override
    public void startPay(Activity context, long channelId,
            HashMap<String, Object> param, PayCallBack callback) {
        // These three are kept so that WXCallBackActivity can report the result to the right
        // caller and channel.
        this.context = context;
        this.channelId = channelId;
        this.callback = callback;
        boolean isOk = initPayArgs(param);
        if (isOk) {
            PayReq req = new PayReq();
            req.appId = wxAppId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            // The package value is a fixed string and is never taken from param.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            // The invoce value travels in extData.
            req.extData = invoce;
            req.sign = sign;
            Log.d(TAG, "appId = " + req.appId + ";partnerId = " + req.partnerId
                    + ";prepayId=" + req.prepayId + ";packageValue = "
                    + req.packageValue + ";nonceStr = " + req.nonceStr
                    + ";timeStamp = " + req.timeStamp + ";extData = "
                    + req.extData + ";sign = " + req.sign);
            msgApi.registerApp(req.appId);
            msgApi.sendReq(req);
        } else {
            // If any field is missing, code 1 is reported straight to the caller and no request is
            // sent.
            callback.onPayResult(1, channelId,
                    "初始化参数失败", null);
        }
    }

    /**
     * All six keys are checked before any field is assigned. A key that is present but mapped to
     * null still passes, and a value that is not a String throws ClassCastException at the cast.
     */
    private boolean initPayArgs(HashMap<String, Object> param) {
        if (param == null
                || !param.containsKey("invoce")
                || !param.containsKey("nonceStr")
                || !param.containsKey("partnerId")
                || !param.containsKey("prepayId")
                || !param.containsKey("sign")
                || !param.containsKey("timeStamp")) {
            return false;
        }
        this.invoce = (String) param.get("invoce");
        this.nonceStr = (String) param.get("nonceStr");
        this.partnerId = (String) param.get("partnerId");
        this.prepayId = (String) param.get("prepayId");
        this.sign = (String) param.get("sign");
        this.timeStamp = (String) param.get("timeStamp");
        return true;
    }

    public PayCallBack getPayCallBack() {
        return callback;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getWeiXinAppId() {
        return wxAppId;
    }

    /**
     * Any failure, including a missing key (whose null value throws at toString), is caught and
     * gives null. A non-string value is converted by toString; for example, a numeric entry comes
     * back as its decimal text.
     */
    public String getAppInterMeta(Context context, String key) {
        String metaStr = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                metaStr = appInfo.metaData.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return metaStr;
    }
}
