/*
 * Holds one job-seeking intention as plain string fields with getters and setters and no logic of
 * its own. Four attributes come in pairs of a raw value and a matching display text: industry,
 * money, job type and place. The fields jobId and job stand alone. Each half of a pair is set
 * separately, so nothing keeps the two consistent.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;

/***
 * 求职意向
 *
 */
public class GetJobIntentBean implements Serializable{
	/**
	 * Fixed at 1L; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String jobId;
	/**所属行业*/
	private String industry;
	/**所属行业*/
	private String industryDisplay;
	/**
	 * Raw salary value, paired with moneyDisplay; it is stored as a String, so no numeric range is
	 * enforced.
	 */
	private String money;
	/**期望月薪*/
	private String moneyDisplay;
	/**工作类型*/
	private String jobType;
	/**工作类型*/
	private String jobTypeDisplay;
	/**希望工作地点*/
	private String palce;
	/**希望工作地点*/
	private String placeyDisplay;
	/**希望从事职业*/
	private String job;
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMoneyDisplay() {
		return moneyDisplay;
	}
	public void setMoneyDisplay(String moneyDisplay) {
		this.moneyDisplay = moneyDisplay;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getIndustryDisplay() {
		return industryDisplay;
	}
	public void setIndustryDisplay(String industryDisplay) {
		this.industryDisplay = industryDisplay;
	}
	/**
	 * The accessor names follow the field spelling palce, so renaming the field or these methods
	 * changes the names callers depend on.
	 */
	public String getPalce() {
		return palce;
	}
	public void setPalce(String palce) {
		this.palce = palce;
	}
	public String getPlaceyDisplay() {
		return placeyDisplay;
	}
	public void setPlaceyDisplay(String placeyDisplay) {
		this.placeyDisplay = placeyDisplay;
	}
	public String getJobType() {
		return jobType;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public String getJobTypeDisplay() {
		return jobTypeDisplay;
	}
	public void setJobTypeDisplay(String jobTypeDisplay) {
		this.jobTypeDisplay = jobTypeDisplay;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	
}
