/*
 * Holds the job-search criteria: a keyword plus city, job-category, industry and update-time
 * codes. Setters let a screen fill the fields one at a time, and fields left unset stay null.
 * Being Serializable with only string fields, the whole object can be passed in an Intent extra
 * and arrive intact.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;

/**
 * 找工作的搜索条件，由 GetjobIndexActivity 传给 GetjobListActivity
 */
public class findJobsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keyword;
	private String cityCode;
	private String jobCategoryCode;
	private String industryCode;
	private String updateTimeCode;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getJobCategoryCode() {
		return jobCategoryCode;
	}

	public void setJobCategoryCode(String jobCategoryCode) {
		this.jobCategoryCode = jobCategoryCode;
	}

	public String getIndustryCode() {
		return industryCode;
	}

	public void setIndustryCode(String industryCode) {
		this.industryCode = industryCode;
	}

	public String getUpdateTimeCode() {
		return updateTimeCode;
	}

	public void setUpdateTimeCode(String updateTimeCode) {
		this.updateTimeCode = updateTimeCode;
	}
}
