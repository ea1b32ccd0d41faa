/*
 * One bean is used for both the job detail and the company detail replies, so it carries the union
 * of their fields. A field that a given reply does not include stays null. There are only getters,
 * so values arrive by deserialization or reflection.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;

/**
 * 职位详情(jobdetails.json)与公司详情(companydetails.json)
 */
public class GetjobFunctionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jobTitle;
	private String companyName;
	private String createTime;
	private String jobCategory;
	private String salaryRange;
	private String workingYears;
	private String recruitmentNumber;
	private String site;
	private String degree;
	private String userId;
	private String headPortrait;
	private String realName;
	private String responsibilities;
	private String requirements;
	/**
	 * These flags are kept as the strings sent, so a missing value reads as null rather than
	 * false.
	 */
	private String isCollect;
	private String isDelivery;
	private String otherBenefits;
	private String companyTel;
	private String phone;
	private String companyStreets;
	private String companyProfile;
	private String companySize;
	private String companyType;
	private String industry;
	private String website;

	public String getJobTitle() {
		return jobTitle;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getJobCategory() {
		return jobCategory;
	}

	public String getSalaryRange() {
		return salaryRange;
	}

	public String getWorkingYears() {
		return workingYears;
	}

	public String getRecruitmentNumber() {
		return recruitmentNumber;
	}

	public String getSite() {
		return site;
	}

	public String getDegree() {
		return degree;
	}

	public String getUserId() {
		return userId;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getRealName() {
		return realName;
	}

	public String getResponsibilities() {
		return responsibilities;
	}

	public String getRequirements() {
		return requirements;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getIsDelivery() {
		return isDelivery;
	}

	public String getOtherBenefits() {
		return otherBenefits;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public String getPhone() {
		return phone;
	}

	public String getCompanyStreets() {
		return companyStreets;
	}

	public String getCompanyProfile() {
		return companyProfile;
	}

	public String getCompanySize() {
		return companySize;
	}

	public String getCompanyType() {
		return companyType;
	}

	public String getIndustry() {
		return industry;
	}

	public String getWebsite() {
		return website;
	}
}
