/*
 * Holds one study entry of a resume as plain strings read through getters. There are no setters,
 * so an instance gets its values only by deserialization or reflection, and any field absent from
 * the data stays null.
 */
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

	public String getSchool() {
		return school;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getTrainContent() {
		return trainContent;
	}

	public String getEvaluation() {
		return evaluation;
	}
}
