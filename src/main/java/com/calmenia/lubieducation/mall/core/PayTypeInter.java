/*
 * Single-method callback that hands back the chosen pay type as a string.
 */
package com.calmenia.lubieducation.mall.core;

/**
 * 支付方式选择的回调 (传回所选的支付方式)
 */
public interface PayTypeInter {
	void onClick(String payType);
}
