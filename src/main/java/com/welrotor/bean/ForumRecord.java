/*
 * Purchase record with getters only: a name, a total price and a payment time, all strings filled
 * by deserialization.
 */
package com.welrotor.bean;

import java.io.Serializable;

/**
 * 购买记录
 */
public class ForumRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fullName;
	private String totalPrice;
	private String payDateTime;

	public String getFullName() {
		return fullName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getPayDateTime() {
		return payDateTime;
	}
}
