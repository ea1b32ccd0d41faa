/*
 * One live-room viewer's name and head-portrait path, read through getters only after
 * deserialization.
 */
package com.welrotor.bean;

import java.io.Serializable;

/**
 * 直播间观众
 */
public class LiveUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fullName;
	private String headPortrait;

	public String getFullName() {
		return fullName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}
}
