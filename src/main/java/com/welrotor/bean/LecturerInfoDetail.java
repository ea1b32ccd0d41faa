/*
 * One lecturer list row: account id, full name, head-portrait path and city. It is read through
 * getters only after deserialization and is Serializable for passing between screens.
 */
package com.welrotor.bean;

import java.io.Serializable;

/**
 * 讲师列表行
 */
public class LecturerInfoDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String accountId;
	private String fullName;
	private String headPortrait;
	private String city;

	public String getAccountId() {
		return accountId;
	}

	public String getFullName() {
		return fullName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getCity() {
		return city;
	}
}
