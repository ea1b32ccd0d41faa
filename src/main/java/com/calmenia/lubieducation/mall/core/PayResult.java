/*
 * Copies the resultStatus, result and memo entries of a raw payment result map into fields. Other
 * keys are ignored, and a null map leaves all three null.
 */
package com.calmenia.lubieducation.mall.core;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 payV2 的返回结果: resultStatus ("9000" 为成功), result, memo
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		// Walks the keys and matches each with TextUtils.equals, which also handles a null key
		// without throwing.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
