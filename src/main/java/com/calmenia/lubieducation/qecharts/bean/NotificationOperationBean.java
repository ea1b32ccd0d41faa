/*
 * Carries a notification's protocol string, a circle id and its content as plain strings, with no
 * parsing or checks; each field stays null until set.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class NotificationOperationBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	private String protocol;
	private String easemobCircleId;
	private String content;
	
	
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getEasemobCircleId() {
		return easemobCircleId;
	}
	public void setEasemobCircleId(String easemobCircleId) {
		this.easemobCircleId = easemobCircleId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
