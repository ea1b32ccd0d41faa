/*
 * Returns an empty string for null or empty input; otherwise only the part before the first dot is
 * grouped.
 */
package com.calmenia.lubieducation.trade.utils;

import android.text.TextUtils;

/**
 * 价格显示格式：整数部分每三位加逗号，小数部分原样保留，如 "1234.5" -> "1,234.5"。
 */
public class PriceFormatUtils {

	public static String FormatPriceToShow(String price) {
		if (TextUtils.isEmpty(price)) {
			return "";
		}
		int dot = price.indexOf('.');
		String intPart = dot < 0 ? price : price.substring(0, dot);
		String decPart = dot < 0 ? "" : price.substring(dot);
		// 不是纯数字(如 "面议")时原样显示
		if (!intPart.matches("\\d+")) {
			return price;
		}
		StringBuilder sb = new StringBuilder(intPart);
		// Inserts from the right so earlier positions stay valid: for "1234567", i is 4 then 1,
		// giving "1234,567" then "1,234,567", and i > 0 keeps a comma off the front.
		for (int i = sb.length() - 3; i > 0; i -= 3) {
			sb.insert(i, ',');
		}
		return sb.append(decPart).toString();
	}
}
