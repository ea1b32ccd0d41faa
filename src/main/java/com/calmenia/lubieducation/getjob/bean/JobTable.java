/*
 * Adds a read-only industry name to the fields inherited from JobIntentBean.
 */
package com.calmenia.lubieducation.getjob.bean;

/**
 * 简历：求职意向，即求职意向加行业名称
 */
public class JobTable extends JobIntentBean {
	private static final long serialVersionUID = 1L;
	private String industryName;

	public String getIndustryName() {
		return industryName;
	}
}
