/*
 * Extends the list row with detail fields, so one object carries both the inherited ids, names and
 * flags and the extra cycle, contact, introduction and contact person data.
 */
package com.calmenia.lubieducation.technologicalcooperation.bean;

/**
 * 项目详情(projectdetails.json)：列表条目加周期、联系方式、介绍等；isApply/isCollect/isOverdue 为 "0"/"1"
 */
public class CollectProjectInforBean extends CollaborateBean {
	private static final long serialVersionUID = 1L;
	private String projectCycle;
	private String contactTelephone;
	private String introduction;
	private String isApply;
	private String contactUserId;
	private String realName;
	private String headPortrait;

	public String getProjectCycle() {
		return projectCycle;
	}

	public String getContactTelephone() {
		return contactTelephone;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getIsApply() {
		return isApply;
	}

	/**
	 * isApply is the only writable detail flag, so the apply state can change on a loaded detail
	 * without replacing it.
	 */
	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public String getContactUserId() {
		return contactUserId;
	}

	public String getRealName() {
		return realName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}
}
