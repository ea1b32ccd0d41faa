/*
 * Gathers the parts of one resume into a single holder: two single records, three lists for work
 * experience, education and honours, and two plain strings for skills and hobbies. It has no
 * logic; callers fill and read it only through the accessors.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历模块
 * 
 */
public class ResumeCollection {
	/**
	 * spinfoBean and jobBean start null, unlike the three lists, which start empty.
	 */
	private SpinfoTable spinfoBean;
	private JobTable jobBean;
	/** 工作经历 */
	private List<ExperienceTable> workExperienceList = new ArrayList<ExperienceTable>();
	/** 个人教育背景 */
	private List<EductionBackgroundTable> educationList = new ArrayList<EductionBackgroundTable>();
	/** 荣誉奖励 */
	private List<HrHonorPraise> honorPraiseList = new ArrayList<HrHonorPraise>();
	/** 所有技能字符串 */
	private String skillStrs;
	/** 爱好 */
	private String favoriteStrs;

	public String getSkillStrs() {
		return skillStrs;
	}

	public void setSkillStrs(String skillStrs) {
		this.skillStrs = skillStrs;
	}

	/**
	 * Returns the held list itself, so adding to it changes this collection.
	 */
	public List<ExperienceTable> getWorkExperienceList() {
		return workExperienceList;
	}

	/**
	 * Replaces the list reference; passing null drops the empty default, and the getter then
	 * returns null.
	 */
	public void setWorkExperienceList(List<ExperienceTable> workExperienceList) {
		this.workExperienceList = workExperienceList;
	}

	public List<EductionBackgroundTable> getEducationList() {
		return educationList;
	}

	public void setEducationList(List<EductionBackgroundTable> educationList) {
		this.educationList = educationList;
	}

	public JobTable getJobBean() {
		return jobBean;
	}

	public void setJobBean(JobTable jobBean) {
		this.jobBean = jobBean;
	}

	public SpinfoTable getSpinfoBean() {
		return spinfoBean;
	}

	public void setSpinfoBean(SpinfoTable spinfoBean) {
		this.spinfoBean = spinfoBean;
	}

	public List<HrHonorPraise> getHonorPraiseList() {
		return honorPraiseList;
	}

	public void setHonorPraiseList(List<HrHonorPraise> honorPraiseList) {
		this.honorPraiseList = honorPraiseList;
	}

	public String getFavoriteStrs() {
		return favoriteStrs;
	}

	public void setFavoriteStrs(String favoriteStrs) {
		this.favoriteStrs = favoriteStrs;
	};
}
