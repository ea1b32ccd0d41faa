package com.calmenia.lubieducation.technologicalcooperation.bean;

import java.io.Serializable;

/**
 * 技术合作项目列表条目(queryprojectinfo.json / queryapply.json / querycollect.json)
 */
public class CollaborateBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String projectId;
	private String companyId;
	private String projectName;
	private String companyName;
	private String budget;
	private String releaseTime;
	private String browseCnt;
	private String isOverdue;
	private String isCollect;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getBrowseCnt() {
		return browseCnt;
	}

	public void setBrowseCnt(String browseCnt) {
		this.browseCnt = browseCnt;
	}

	public String getIsOverdue() {
		return isOverdue;
	}

	public void setIsOverdue(String isOverdue) {
		this.isOverdue = isOverdue;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
