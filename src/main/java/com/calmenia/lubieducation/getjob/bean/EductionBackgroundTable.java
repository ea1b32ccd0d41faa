package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;

/**
 * 简历：学习经历(statusCategory 1 学历教育, 2 培训)
 */
public class EductionBackgroundTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private String statusCategory;
	private String school;
	private String specialty;
	private String beginTime;
	private String positionName;
	private String trainContent;
	private String evaluation;

	public String getStatusCategory() {
		return statusCategory;
	}

	public void setStatusCategory(String statusCategory) {
		this.statusCategory = statusCategory;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getTrainContent() {
		return trainContent;
	}

	public void setTrainContent(String trainContent) {
		this.trainContent = trainContent;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
}
