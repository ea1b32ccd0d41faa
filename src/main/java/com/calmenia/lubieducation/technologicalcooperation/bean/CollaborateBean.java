/*
 * Holds one technical cooperation project row: project and company ids and names, budget, release
 * time, browse count, and the overdue and collected flags, all as strings. Only isCollect has a
 * setter, so the collected flag can change on an existing row without reloading the rest.
 */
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

	public String getCompanyId() {
		return companyId;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getBudget() {
		return budget;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public String getBrowseCnt() {
		return browseCnt;
	}

	public String getIsOverdue() {
		return isOverdue;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
