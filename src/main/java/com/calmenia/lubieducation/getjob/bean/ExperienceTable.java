/*
 * Holds one work-history entry of a resume as plain strings read through getters. There are no
 * setters, so values arrive only by deserialization or reflection. Dates such as worktimeBegin
 * stay raw strings that callers must format themselves, and absent fields are null.
 */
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

	public String getDepartment() {
		return department;
	}

	public String getPostOffice() {
		return postOffice;
	}

	public String getIndustryDirection() {
		return industryDirection;
	}

	public String getWorktimeBegin() {
		return worktimeBegin;
	}

	public String getResponsibilities() {
		return responsibilities;
	}

	public String getExperience() {
		return experience;
	}

	public String getStatusCategory() {
		return statusCategory;
	}
}
