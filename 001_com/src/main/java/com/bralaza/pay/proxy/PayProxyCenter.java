/*
 * Routes pay requests from a channel ID to one lazily created proxy object. The process-wide
 * singleton keeps two maps keyed by PayProxyKey: fixed class names filled in the constructor, and
 * an instance cache filled by getPayProxy through reflection. startPay, handleActivityResult, the
 * lifecycle handlers and isHavePayChannel all map the channel ID through getProxyKey to a key and
 * fetch or create the proxy. They then call it directly, or only when an instanceof test shows it
 * has the matching optional interface. initPay takes a proxy key directly and also records the
 * Activity that getContext returns.
 */
package com.bralaza.pay.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.pellaria.zjh.http.Mlog;

import java.util.HashMap;

public class PayProxyCenter {

    /**
     * The instance is created eagerly at class load, so the private constructor has already filled
     * the class-name table before any caller reaches getInstance.
     */
    private static PayProxyCenter mPayProxyCenter = new PayProxyCenter();

    public static PayProxyCenter getInstance() {
        return mPayProxyCenter;
    }
    
    /**
     * Only initPay assigns this field, so getContext returns null until initPay runs and
     * afterwards returns the Activity from the latest initPay call. startPay never updates it.
     */
    private Activity context;
    
    public Activity getContext(){
        return context;
    }

    private HashMap<Integer, String> mProxyPathMap = new HashMap<Integer, String>();//代理key对应的代理页类名
    /**
     * Only proxies that were constructed successfully are stored here. A key whose class failed to
     * load is absent and will be retried on the next lookup.
     */
    private HashMap<Integer, IPayProxy> mPayProxyMap = new HashMap<Integer, IPayProxy>();//代理key对应的代理页实例，实例化后将实例存在此map中

    /**
     * Every PayProxyKey that code may request needs a class-name entry here. Without one,
     * getPayProxy returns null for that key.
     */
    private PayProxyCenter() {
        /* !!!!!! 添加代理后需要在此处添加 */
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_AI_YOU, "com.bralaza.pay.ai.AiPayProxy");//爱游的代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_MM, "com.bralaza.pay.mm.MMPayProxy");//mm代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_MM_BASE, "com.bralaza.pay.mmbase.MMBasePayProxy");//mm基地代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_OTHER, "com.bralaza.pay.other.OtherPayProxy");//其他支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_UNICOM,
                "com.bralaza.pay.unicom.UnicomPayProxy");//联通支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_MYCARD,
                "com.bralaza.pay.mycard.MyCardPayProxy");//外国支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_SMS,
                "com.bralaza.pay.sms.SMSPayProxy");//SMS支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_FORTUMO,
                "com.bralaza.pay.fortumo.FortumoPayProxy");// FORTUMO支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_PAYPAL,
                "com.bralaza.pay.paypal.PayPalPayProxy");// PayPal支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_GOOGLE,
                "com.bralaza.pay.google.GooglePayProxy");//Google支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_YILIAN, "com.bralaza.pay.yilian.YilianPayProxy");//银联移联支付代理页
        mProxyPathMap.put(PayProxyKey.PAY_PROXY_WEIXIN, "com.bralaza.pay.weixin.WeiXinPayProxy");//微信支付代理页
    }
    
    /**
     * Maps a channel ID to a proxy key by exact == comparison, with PAY_PROXY_OTHER as the
     * catch-all. For example, PAY_CHANNEL_MM_WEAKNET yields PAY_PROXY_MM, while PAY_CHANNEL_ALIPAY
     * matches no branch and yields PAY_PROXY_OTHER.
     */
    private int getProxyKey(long payChannelID) {
        
        if (payChannelID == PayChannelId.PAY_CHANNEL_AI_YOU) {//爱游的支付ID
            return PayProxyKey.PAY_PROXY_AI_YOU;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_MM 
                || payChannelID == PayChannelId.PAY_CHANNEL_MM_WEAKNET) {//mm支付ID
            return PayProxyKey.PAY_PROXY_MM;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_MM_BASE) {
            return PayProxyKey.PAY_PROXY_MM_BASE;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_UNIW) {
            return PayProxyKey.PAY_PROXY_UNICOM;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_MYCARD) {
            return PayProxyKey.PAY_PROXY_MYCARD;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_SMS) {
            return PayProxyKey.PAY_PROXY_SMS;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_FORTUMO) {
            return PayProxyKey.PAY_PROXY_FORTUMO;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_PAYPAL) {
            return PayProxyKey.PAY_PROXY_PAYPAL;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_GOOGLE) {
            return PayProxyKey.PAY_PROXY_GOOGLE;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_YILIAN) {
            return PayProxyKey.PAY_PROXY_YILIAN;
        } else if (payChannelID == PayChannelId.PAY_CHANNEL_WEIXIN) {
            return PayProxyKey.PAY_PROXY_WEIXIN;
        } else {
            return PayProxyKey.PAY_PROXY_OTHER;
        }
        
    }
    
    /**
     * 打包支付渠道种类:爱游、MM基地、MM、联通
     */
    public int getPackageType() {
        // These lookups create and cache each of the four proxies whose class can be loaded. That
        // is how the method learns which of them are built in, and the instances stay in the cache
        // afterwards.
        IPayProxy mPayProxyAY = getPayProxy(PayProxyKey.PAY_PROXY_AI_YOU);
        IPayProxy mPayProxyMM = getPayProxy(PayProxyKey.PAY_PROXY_MM);
        IPayProxy mPayProxyMB = getPayProxy(PayProxyKey.PAY_PROXY_MM_BASE);
        IPayProxy mPayProxyUM = getPayProxy(PayProxyKey.PAY_PROXY_UNICOM);
        // Exactly one of the four must be non-null. For example, with the Ai You and Unicom
        // classes both present, or with none present, the result is PAY_PROXY_OTHER.
        if (mPayProxyAY != null && mPayProxyMM == null
                && mPayProxyMB == null && mPayProxyUM == null) {
            /* 爱游 */
            return PayProxyKey.PAY_PROXY_AI_YOU;
        } else if (mPayProxyAY == null && mPayProxyMM != null
                && mPayProxyMB == null && mPayProxyUM == null) {
            /* MM */
            return PayProxyKey.PAY_PROXY_MM;
        } else if (mPayProxyAY == null && mPayProxyMM == null
                && mPayProxyMB != null && mPayProxyUM == null) {
            /* MM基地 */
           return PayProxyKey.PAY_PROXY_MM_BASE;
        } else if (mPayProxyAY == null && mPayProxyMM == null
                && mPayProxyMB == null && mPayProxyUM != null) {
            /* 联通 */
            return PayProxyKey.PAY_PROXY_UNICOM;
        } else {
            return PayProxyKey.PAY_PROXY_OTHER;
        }
    }
    
    /**
     * Returns the cached instance when present; otherwise it creates, caches and returns a new
     * one. Any failure yields null rather than an exception.
     */
    public IPayProxy getPayProxy(int payProxyKey) {
        
        IPayProxy mPayProxy = null;
        if (mPayProxyMap.containsKey(payProxyKey)) {//判断要实例化的类在Map中是否已经被实例化过,
            mPayProxy = mPayProxyMap.get(payProxyKey);

        } else {
            
            try {

                // A key with no entry gives a null class name, so Class.forName throws and the
                // catch below turns that into a null result.
                String className = mProxyPathMap.get(payProxyKey);
                Class<? extends IPayProxy> mPayProxyClazz = (Class<? extends IPayProxy>) Class.forName(className);//反射找到对应实例类
                // This needs an accessible no-argument constructor. Otherwise the reflective call
                // throws and nothing is cached.
                mPayProxy = mPayProxyClazz.newInstance();//实例化相关的实例类
                // Caching happens only after construction succeeds, so a failed lookup repeats the
                // reflection on every call.
                mPayProxyMap.put(payProxyKey, mPayProxy);//将实例化类后的实例存入map表中
                
            } catch (Exception e) {

                // Only the exception message is logged; callers see nothing but the null return.
                Mlog.d("initPay", "init : " + e.getMessage());
            }
        }
        return mPayProxy;
    }
    
    public void initPay(Activity context, int payProxyKey, HashMap<String, Object> initData) {
        // The Activity is stored before the lookup, so getContext reflects it even when the proxy
        // cannot be loaded.
        this.context = context;
        IPayProxy mPayProxy = getPayProxy(payProxyKey);
        if (mPayProxy != null) {
            Mlog.d("initPay", mPayProxy.getClass().getSimpleName());
            mPayProxy.initPay(context, initData);
        }
    }
    
    public void startPay(
            Activity context,
            long payChannelID,
            HashMap<String, Object> payData,
            PayCallBack callback) {

        // Unmatched channel IDs go to the OTHER proxy, so this is null only when the selected
        // proxy class cannot be loaded or constructed.
        IPayProxy mPayProxy = getPayProxy(getProxyKey(payChannelID));

        if (mPayProxy != null) {
            Mlog.d("startPay", mPayProxy.getClass().getSimpleName());
            mPayProxy.startPay(context, payChannelID, payData, callback);
        } else {
            
            // The failure is reported synchronously through the callback with result code 1 and a
            // null final argument.
            callback.onPayResult(1, payChannelID, "不支付该支付方式！", null);
        }
    }
    
    public boolean isHaveOtherPay() {

        // The answer depends only on whether the OTHER proxy class loads. Checking also caches
        // that proxy.
        IPayProxy mPayProxy = getPayProxy(PayProxyKey.PAY_PROXY_OTHER);
        if(mPayProxy != null){
            return true;
        }
        
        return false;
    }
    
    public void handleActivityResult(
            long payChannelID, int requestCode, int resultCode, Intent data,
            PayCallBack callback) {
        
        IPayProxy mPayProxy = getPayProxy(getProxyKey(payChannelID));
        
        // A proxy without IPayHandleActivityResult silently drops the result, and the callback is
        // never invoked in that case.
        if (mPayProxy != null && mPayProxy instanceof IPayHandleActivityResult) {
            
            Mlog.d("startPay", "handleActivityResult......" + mPayProxy.getClass().getSimpleName());
            
            IPayHandleActivityResult mPayHandleActivityResult = (IPayHandleActivityResult) mPayProxy;
            
            mPayHandleActivityResult.handleActivityResult(
                    payChannelID, requestCode, resultCode, data, callback);
        }
    }

    public void handleActivityCreate(
            Activity context, long payChannelID) {
        
        IPayProxy mPayProxy = getPayProxy(getProxyKey(payChannelID));
        
        // The lifecycle interface is optional: a proxy that lacks it gets neither the create nor
        // the destroy call.
        if (mPayProxy != null && mPayProxy instanceof IPayActivityCycleFunction) {
            
            Mlog.d("startPay", "handleActivityCreate......" + mPayProxy.getClass().getSimpleName());
            
            IPayActivityCycleFunction mPayActivityCycleFunction = (IPayActivityCycleFunction) mPayProxy;
            
            mPayActivityCycleFunction.onCreate(context, payChannelID);
        }
    }

    public void handelActivityDestory(
            Activity context, long payChannelID) {
        
        IPayProxy mPayProxy = getPayProxy(getProxyKey(payChannelID));
        
        if (mPayProxy != null && mPayProxy instanceof IPayActivityCycleFunction) {
            
            Mlog.d("startPay", "handelActivityDestory......" + mPayProxy.getClass().getSimpleName());
            
            IPayActivityCycleFunction mPayActivityCycleFunction = (IPayActivityCycleFunction) mPayProxy;
            
            mPayActivityCycleFunction.onDestory(context, payChannelID);
        }
    }

    public void handelApplicationCreate(Application context) {
        
        // Only the Unicom proxy is consulted here. Another proxy that implements
        // IPayApplicationCreate is never called from this method.
        IPayProxy mPayProxy = getPayProxy(PayProxyKey.PAY_PROXY_UNICOM);
        
        if (mPayProxy != null && mPayProxy instanceof IPayApplicationCreate) {
            
            Mlog.d("startPay", "handelApplicationCreate......" + mPayProxy.getClass().getSimpleName());
            
            IPayApplicationCreate mApplicationCreate = (IPayApplicationCreate) mPayProxy;
            
            mApplicationCreate.onCreate(context);
        }
    }
    
    /**
     * Returns false only when the resolved proxy cannot be loaded, or when it implements IHavePay
     * and declines the ID. For example, an unmatched ID resolves to the OTHER proxy, and if that
     * proxy loads without IHavePay the result is true.
     */
    public boolean isHavePayChannel(long payChannelID) {
        IPayProxy mPayProxy = getPayProxy(getProxyKey(payChannelID));
        if (mPayProxy != null) {
            
            if (mPayProxy instanceof IHavePay) {
                
                IHavePay mHavePay = (IHavePay) mPayProxy;
                
                return mHavePay.isHavePayChannel(payChannelID);
            }
            
            // A loaded proxy without IHavePay is treated as supporting every channel ID routed to
            // it.
            return true;
        }
        return false;
    }
}
