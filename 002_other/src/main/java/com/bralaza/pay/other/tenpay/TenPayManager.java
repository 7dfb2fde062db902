/*
 * Runs one Tenpay payment per startPay call through the Tenpay service helper. startPay needs four
 * string values in bizContext and checks that the Tenpay service is installed. If it is, startPay
 * passes token, merchant number and caller to the helper along with mHandler and message code 100.
 * The helper's reply arrives in mHandler, which maps the JSON statusCode to a result code and
 * message for the stored callback. If the service is missing, the user is offered an install, and
 * cancelling reports failure. Context, channel id and callback live in fields, so a new call
 * replaces those of one still pending.
 */
package com.bralaza.pay.other.tenpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenPayManager implements IPayProxy {

	private String bargainor;//商户号
	private String caller;
	private String token;
	private String apkPath;
	private long channelId;
	private Activity context;
	private PayCallBack callback;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// 100 matches the message code passed to tenpayHelper.pay in startPay.
				case 100:
					String strRet = (String) msg.obj;
					String statusCode = null;
					try {
						JSONObject jo = new JSONObject(strRet);
						if (jo != null)
							statusCode = jo.getString("statusCode");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Defaults to code 1 with a failure message, and only the listed status
					// strings replace it. For example, "66200003" gives result code 66200003,
					// while an unlisted "12345" stays at 1.
					int payResCode = 1;
					String payResDesc = "支付失败";
					if (statusCode != null && !TextUtils.isEmpty(statusCode)) {
						if ("0".equals(statusCode)) {
							payResCode = 0;
							payResDesc = "支付成功";
						} else if (statusCode.equals("66200000")) {
							payResCode = 66200000;
							payResDesc = "请确认您的网络是否异常";
						} else if (statusCode.equals("66200001")) {
							payResCode = 66200001;
							payResDesc = "财付通服务端系统繁忙,请稍后";
						} else if (statusCode.equals("66200002")) {
							payResCode = 66200002;
							payResDesc = "共享登录商户身份验证失败";
						} else if (statusCode.equals("66200003")) {
							payResCode = 66200003;
							payResDesc = "用户主动放弃本次支付操作";
						} else if (statusCode.equals("66200004")) {
							payResCode = 66200004;
							payResDesc = "内存访问出错";
						} else if (statusCode.equals("66210013")) {
							payResCode = 66210013;
							payResDesc = "查询订单信息出错";
						} else if (statusCode.equals("66210020")) {
							payResCode = 66210020;
							payResDesc = "暂不支持此支付类型";
						} else if (statusCode.equals("66210035")) {
							payResCode = 66210035;
							payResDesc = "此订单已支付成功，请勿重复支付";
						}
					}

                	callback.onPayResult(payResCode, channelId, payResDesc, null);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A non-String msg.obj, for example, throws ClassCastException and ends here with
				// PAY_EXCEPTION_ERROR.
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "订单支付失败", "财付通订单支付失败Exception:" + e.getMessage());
			}
		};
	};

	private boolean initPayArgsFromMap(HashMap<String, Object> options) {
		if (options == null) {
			return false;
		}

		// All four keys must be present or startPay reports a parameter error. Values are cast to
		// String, so a non-String value throws ClassCastException out of startPay, since this runs
		// before its try block.
		if (options.containsKey("bargainor") && options.containsKey("caller")
				&& options.containsKey("token")&& options.containsKey("apkpath")) {
			bargainor = (String) options.get("bargainor");
			caller = (String) options.get("caller");
			token = (String) options.get("token");
			apkPath = (String) options.get("apkpath");
			return true;
		}

		return false;
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> options) {
	}

	@Override
	public void startPay(Activity context, long channelId,
			HashMap<String, Object> bizContext, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFromMap(bizContext);
		// Logged before the parameter check, so on failure caller may be null or left over from an
		// earlier call.
		Log.d("startPay", "caller = " + caller);
		if (isInitOk) {
			// 初始化TenpayService
			try {
				TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(
						context);

				tenpayHelper.setLogEnabled(true);
				// 检测财付通服务是否已安装
				if (tenpayHelper
						.isTenpayServiceInstalled(9)) {
					HashMap<String, String> payInfo = new HashMap<String, String>();
					payInfo.put("token_id", token);
					payInfo.put("bargainor_id", bargainor);
					payInfo.put("caller", caller);
					// The reply comes back later on mHandler rather than from this call.
					tenpayHelper.pay(payInfo, mHandler, 100);
				} else {
					// 未安装时提示用户安装，取消则回调失败
					tenpayHelper
							.installTenpayService(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									// Reached only when the user cancels the install prompt;
									// apkPath from bizContext is handed to that prompt.
									TenPayManager.this.callback.onPayResult(1, TenPayManager.this.channelId,
											"为了保证您的支付安全,请安装财付通安全支付服务应用", null);
								}
							}, apkPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while setting up or starting the helper is reported as code 1
				// rather than PAY_EXCEPTION_ERROR.
				callback.onPayResult(1, channelId, "支付异常", null);
			}
		} else {
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
	}

}
