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

	public void setProjectCycle(String projectCycle) {
		this.projectCycle = projectCycle;
	}

	public String getContactTelephone() {
		return contactTelephone;
	}

	public void setContactTelephone(String contactTelephone) {
		this.contactTelephone = contactTelephone;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public String getContactUserId() {
		return contactUserId;
	}

	public void setContactUserId(String contactUserId) {
		this.contactUserId = contactUserId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
}
