/*
 * Adds a study count and a purchase status, both strings, to the inherited live-class data, with
 * its own serialVersionUID.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.classroom.bean.LiveClassBean;

/**
 * 直播课 (学生端列表): 直播课堂加上学习人数与购买状态
 */
public class LiveBean extends LiveClassBean {
	private static final long serialVersionUID = 1L;
	private String studyNumber;
	private String purchaseStatus; // "0" 可观看

	public String getStudyNumber() {
		return studyNumber;
	}

	public String getPurchaseStatus() {
		return purchaseStatus;
	}
}
