/*
 * Constant tables shared by the pay proxy layer. PayChannelId values are the long IDs that
 * PayProxyCenter.getProxyKey compares by exact equality to pick a PayProxyKey. Each PayProxyKey
 * int is the key into PayProxyCenter's class-name map and instance cache. The remaining nested
 * interfaces group string key names per channel, plus the request codes for the Google and PayPal
 * channels.
 */
package com.bralaza.pay.proxy;

public class PayConstants {
/**
 * 支付回调 
 */
 public interface PayRetCode {
    
    /**
     * PAY_EXCEPTION_ERROR works out to 0x10000 + 1 = 0x10001 (65537). That is far from the plain
     * result code 1 that PayProxyCenter.startPay passes when no proxy can be loaded.
     */
    public static final int BASE                    = 0x10000;
    public static final int PAY_EXCEPTION_ERROR     = BASE + 1;
    
 }
/**
 * 通道ID，如有新增通道，添加额外的ID
 */
 public interface PayChannelId {
    /**
     * getProxyKey tests PAY_CHANNEL_UNIW, not this ID, for the Unicom proxy, so this ID falls
     * through to PAY_PROXY_OTHER.
     */
    public static final long PAY_CHANNEL_UNI              = 1000200050000000L;
    public static final long PAY_CHANNEL_UNIW             = 1000200050000001L;
    /**
     * Both this ID and PAY_CHANNEL_MM_WEAKNET resolve to PAY_PROXY_MM, so the two share one cached
     * proxy instance.
     */
    public static final long PAY_CHANNEL_MM               = 1000200040000001L;
    public static final long PAY_CHANNEL_MM_WEAKNET       = 1000200040000002L;
    public static final long PAY_CHANNEL_AI_YOU           = 1000200014000001L;
    
    /**
     * getProxyKey names none of CREDIT, UNION, ALIPAY, the SZF family, TENPAY or HUIFUBAOPAY, so
     * every one of them is routed to PAY_PROXY_OTHER.
     */
    public static final long PAY_CHANNEL_CREDIT           = 1000200000000000L;

    public static final long PAY_CHANNEL_UNION            = 1000200010000000L;
    public static final long PAY_CHANNEL_ALIPAY           = 1000200020000000L;
    public static final long PAY_CHANNEL_SZF              = 1000200070000000L;
    public static final long PAY_CHANNEL_SZF_CMCC         = 1000200071000000L;
    public static final long PAY_CHANNEL_SZF_UNICOM       = 1000200072000000L;
    public static final long PAY_CHANNEL_SZF_TELECOM      = 1000200073000000L;
    public static final long PAY_CHANNEL_TENPAY           = 1000200012000000L;
    public static final long PAY_CHANNEL_HUIFUBAOPAY      = 1000200016000001L;

    public static final long PAY_CHANNEL_MM_BASE          = 1000200100000000L;
    public static final long PAY_CHANNEL_MYCARD           = 1000300200000002L;
    /**
     * AMAZON has no branch in getProxyKey and goes to PAY_PROXY_OTHER. MYCARD, GOOGLE, FORTUMO and
     * PAYPAL each get their own proxy key.
     */
    public static final long PAY_CHANNEL_AMAZON           = 1000300200000000L;
    public static final long PAY_CHANNEL_GOOGLE           = 1000300200000001L;
    public static final long PAY_CHANNEL_FORTUMO          = 1000300200000003L;
    public static final long PAY_CHANNEL_PAYPAL           = 1000300200000004L;
    /**
     * This literal is much shorter than the others but is still declared long. It is compared with
     * == against the long channel ID like every other entry.
     */
    public static final long PAY_CHANNEL_SMS              = 1111111111L;
    /* 外国支付渠道结束 */
    
    public static final long PAY_CHANNEL_YILIAN           = 1000200180000001L;
    public static final long PAY_CHANNEL_WEIXIN 	      = 1000200190000001L;
    
    
 }
 /**
  * 代理页ID，如有新增代理页，添加额外的key
  */
 public interface PayProxyKey {
    /**
     * The keys must stay distinct. Two constants with the same value would make the later put in
     * the PayProxyCenter constructor overwrite the earlier class name, and both keys would share
     * one cached proxy.
     */
    public static final int PAY_PROXY_MM_BASE             = 1;
    public static final int PAY_PROXY_MM                  = 2;
    public static final int PAY_PROXY_AI_YOU              = 3;
    public static final int PAY_PROXY_UNICOM              = 4;
    /**
     * PAY_PROXY_OTHER is the fallback key for any channel ID that getProxyKey does not match. It
     * is also the result of getPackageType when the four carrier proxies do not resolve to exactly
     * one.
     */
    public static final int PAY_PROXY_OTHER               = 5;
    public static final int PAY_PROXY_MYCARD              = 6;
    public static final int PAY_PROXY_SMS                 = 7;
    public static final int PAY_PROXY_FORTUMO             = 8;
    public static final int PAY_PROXY_PAYPAL              = 9;
    public static final int PAY_PROXY_GOOGLE              = 10;
    public static final int PAY_PROXY_YILIAN              = 11;
    public static final int PAY_PROXY_WEIXIN              = 12;
 }
 /**
  * 各个支付需要传入的入参Key，如有新增请自行添加<br/>
  */
 public interface MMBasePayPassValue {
	 public static final String KEY_APPNAME             = "appname";
	 public static final String KEY_COMPANYNAME         = "companyname";
	 public static final String KEY_TELPHONE            = "telphone";
	 public static final String KEY_BILLINGINDEX        = "billingindex";
	 /**
	  * The same "invoice" literal also appears in UnicomPayPassValue and AiPayPassValue. A map
	  * entry written under any of the three constants therefore reads back under the others.
	  */
	 public static final String KEY_INVOICE             = "invoice";
 }
 
 public interface MMPayPassValue {
	 public static final String KEY_APPID               = "appid";
	 public static final String KEY_APPKEY              = "appkey";
	 public static final String KEY_PAYCODE             = "paycode";
	 public static final String KEY_OS                  = "os";
 }
 
 public interface UnicomPayPassValue {//支付key
	 
	 public static final String KEY_UNIONAPPID          = "unionappid";
	 public static final String KEY_UNIONCPCODE         = "unioncpcode";
	 public static final String KEY_UNIONCPID           = "unioncpid";
	 public static final String KEY_UNIONCOMPANYNAME    = "unioncompanyname";
	 public static final String KEY_UNIONTELPHONE       = "uniontelphone";
	 public static final String KEY_UNIONAPPNAME        = "unionappname";
	 
	 public static final String KEY_REQUESTURL          = "requesturl";
	 public static final String KEY_VACCODE             = "vaccode";
	 public static final String KEY_CUSTOMCODE          = "customcode";
	 public static final String KEY_TRADENAME           = "tradename";
	 public static final String KEY_REQFEE              = "reqfee";
	 
	 public static final String KEY_INVOICE             = "invoice";
	 public static final String KEY_PAYERID             = "payerid";
 }
 
 public interface MyCardPayPassValue {
	 /**
	  * These constant names equal their string values, case included. Renaming a constant must not
	  * change the string.
	  */
	 public static final String Product_Desc            = "Product_Desc";
	 public static final String NTD                     = "NTD";
	 public static final String CP_TxID                 = "CP_TxID";
 }
 
 public interface AiPayPassValue {
	 public static final String KEY_REQFEE              = "reqfee";
	 public static final String KEY_TRADEDESC           = "tradedesc";
	 public static final String KEY_INVOICE             = "invoice";
	 public static final String KEY_PRIORITY            = "priority";
 }
 
 public interface SmsPayPassValue {
	 public static final String SEND_CONTENT            = "content";
	 public static final String SEND_TARGET             = "target";
 }

 public interface YilianPayPassValue {
     public static final String UPPAYREQSTRING = "upPayReqString";
 }

 public interface GooglePayPassValue {
    /**
     * PayProxyCenter.handleActivityResult chooses the proxy by channel ID and hands this request
     * code through unchanged. Telling results apart by code is left to the proxy itself.
     */
    public static final int REQUEST_CODE = 10001;

    public static final String INVOCE = "invoce";
    public static final String REQFEE = "reqfee";
    public static final String TRADEDESC = "tradedesc";
    public static final String PAYCODE = "paycode";
    public static final String PAYEXTRA = "payextra";
 }

 public interface PayPalPayPassValue {
    /**
     * This request code differs from the Google one, so each proxy can distinguish its own result
     * when both receive activity results.
     */
    public static final int REQUEST_CODE = 12415;

    public static final String INVOCE = "invoce";
    public static final String REQFEE = "reqfee";
    public static final String TRADEDESC = "tradedesc";

 }
 
 public interface FortumoPayPassValue {
	 public static final String INVOCE= "invoce";
	 public static final String DISPLAY_STRING= "displayString";
 }
 
 public interface HuiPayPassValue {
    public static final String KEY_TID       = "tid";
    public static final String KEY_AID       = "aid";
    public static final String KEY_BN        = "bn";
 }
 
 public interface AliPayPassValue {
    public static final String KEY_PAYURL    = "payrul";
 }
 
 public interface TenPayPassValue {
    public static final String KEY_TOKEN     = "token";
    public static final String KEY_BARGAINOR = "bargainor";
    public static final String KEY_CALLER    = "caller";
    public static final String KEY_APKPATH   = "apkpath";
 }

 public interface UnionPayPassValue {
    public static final String KEY_TN        = "tn";
 }
 
 public interface WeiXinPayPassVale {
	 public final static String PARTNERID = "partnerId";//商家向财付通申请的商家id
	 public final static String PREPAYID = "prepayId";//预支付订单
	 public final static String NONCESTR = "nonceStr";//随机串，防重发
	 public final static String TIMESTAMP = "timeStamp";//时间戳，防重发
	 public final static String SIGN = "sign";//商家根据财付通文档填写的数据和签名
	 public final static String INVOCE = "invoce";
 }
}
