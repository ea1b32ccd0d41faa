/*
 * Holds the JSON that the web page passes to openPage, parsed with Gson. type selects the screen,
 * and the other fields apply only to certain types or chat types, as noted on each field.
 */
package com.welrotor;

import java.io.Serializable;

public class StoneOpenPageBean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 打开页面类型：1(聊天类型) 2(老师简历) 3(学生简历)
	 */
	private String type;
	/**
	 * type=3时
	 */
	private String guideId;
	/**
	 * type=1时
	 */
	private String chatType;
	/**
	 * chatType=1时（聊天账号id）.
	 */
	private String accountId;
	/**
	 * chatType=2时（群的环信id）.
	 */
	private String easemobGroupId;
	/**
	 * chatType=1时为聊天对象姓名，chatType=2时为群聊标题.
	 */
	private String realName;
	/**
	 * chatType=2时（群在服务器的id）.
	 */
	private String circleId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEasemobGroupId() {
		return easemobGroupId;
	}

	public void setEasemobGroupId(String easemobGroupId) {
		this.easemobGroupId = easemobGroupId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * StoneCollegeActivity compares this with "1" for a single chat; any other value, including
	 * null, leads to a group chat that uses easemobGroupId, circleId and realName.
	 */
	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getGuideId() {
		return guideId;
	}

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}
	
}
