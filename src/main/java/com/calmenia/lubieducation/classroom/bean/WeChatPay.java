/*
 * Read-only serializable order reply. It holds the parameters for a WeChat Pay request (partner
 * id, prepay id, nonce, timestamp, package value and sign), the trade number, and an Alipay order
 * string in payOrder.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;

/**
 * 下单返回: 微信支付参数与支付宝订单串
 */
public class WeChatPay implements Serializable {
	private static final long serialVersionUID = 1L;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * Kept as a String and never converted here.
	 */
	private String timeStamp;
	private String packageValue;
	private String sign;
	private String outTradeNo;
	private String payOrder; // 支付宝订单串

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getPayOrder() {
		return payOrder;
	}
}
