/*
 * Pulls the resultStatus value out of an Alipay SDK result string with a regex, keeping the text
 * inside the first matched braces.
 */
package com.bralaza.pay.other.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝结果: the SDK's result string, resultStatus={9000};memo={…};result={…}.
 */
public class Result {

	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

	/** null when the string holds no resultStatus. */
	String resultStatus;

	public Result(String rawResult) {
		if (rawResult != null) {
			Matcher matcher = RESULT_STATUS.matcher(rawResult);
			if (matcher.find()) {
				// For resultStatus={6001};memo={};result={}, group 1 is 6001.
				resultStatus = matcher.group(1);
			}
		}
	}
}
