package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;

/**
 * 简历：工作经历
 */
public class ExperienceTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private String company;
	private String department;
	private String postOffice;
	private String industryDirection;
	private String worktimeBegin;
	private String responsibilities;
	private String experience;
	private String statusCategory;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPostOffice() {
		return postOffice;
	}

	public void setPostOffice(String postOffice) {
		this.postOffice = postOffice;
	}

	public String getIndustryDirection() {
		return industryDirection;
	}

	public void setIndustryDirection(String industryDirection) {
		this.industryDirection = industryDirection;
	}

	public String getWorktimeBegin() {
		return worktimeBegin;
	}

	public void setWorktimeBegin(String worktimeBegin) {
		this.worktimeBegin = worktimeBegin;
	}

	public String getResponsibilities() {
		return responsibilities;
	}

	public void setResponsibilities(String responsibilities) {
		this.responsibilities = responsibilities;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getStatusCategory() {
		return statusCategory;
	}

	public void setStatusCategory(String statusCategory) {
		this.statusCategory = statusCategory;
	}
}
