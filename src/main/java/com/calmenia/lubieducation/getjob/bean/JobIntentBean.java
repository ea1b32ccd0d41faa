/*
 * Holds a job-seeking intention as string fields with plain accessors. It keeps the same
 * raw/display pairs as GetJobIntentBean, with place spelled as such, and adds a display text for
 * the desired job and an isOpen flag. It extends BaseBean and declares its own serialVersionUID.
 * It adds no logic, validation or defaults, so every field starts null.
 */
package com.calmenia.lubieducation.getjob.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

/***
 * 求职意向
 *
 */
public class JobIntentBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	private String jobId;
	/**所属行业*/
	private String industry;
	/**所属行业*/
	private String industryDisplay;
	/**
	 * Raw salary value; its display text lives in moneyDisplay, and the two are set independently.
	 */
	private String money;
	/**期望月薪*/
	private String moneyDisplay;
	/**工作类型*/
	private String jobType;
	/**工作类型*/
	private String jobTypeDisplay;
	/**希望工作地点*/
	private String place;
	/**希望工作地点*/
	private String placeyDisplay;
	/**希望从事职业*/
	private String job;
	/**希望从事职业显示*/
	private String jobDisplay;
	//是否打开
	private String isOpen;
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
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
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
	/**
	 * jobDisplay pairs with job the same way the other Display fields pair with their raw values.
	 */
	public String getJobDisplay() {
		return jobDisplay;
	}
	public void setJobDisplay(String jobDisplay) {
		this.jobDisplay = jobDisplay;
	}
	/**
	 * isOpen is a String rather than a boolean, and nothing here limits which values it may hold,
	 * so callers decide how open and closed are encoded.
	 */
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	
}
