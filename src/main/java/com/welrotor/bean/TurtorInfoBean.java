/*
 * Describes one tutor: id, student count, title, image, introduction, name and portrait as
 * strings, plus direData as a list of strings. The strings start as empty strings, so their
 * getters give empty text until set, while direData starts as null.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class TurtorInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private List<String> direData;//等级
	
	private String id="";
	
	/**
	 * The count is text, so arithmetic on it needs parsing by the caller first.
	 */
	private String studentCount="";
	
	private String title="";
	
	private String tutorImg="";
	
	private String tutorIntroduce="";
	
	private String tutorName="";
	
	/**
	 * tutorImg and headPortrait are two separate image fields; setting one leaves the other as it
	 * was.
	 */
	private String headPortrait="";

	public List<String> getDireData() {
		return direData;
	}

	public void setDireData(List<String> direData) {
		this.direData = direData;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTutorImg() {
		return tutorImg;
	}

	public void setTutorImg(String tutorImg) {
		this.tutorImg = tutorImg;
	}

	public String getTutorIntroduce() {
		return tutorIntroduce;
	}

	public void setTutorIntroduce(String tutorIntroduce) {
		this.tutorIntroduce = tutorIntroduce;
	}

	public String getTutorName() {
		return tutorName;
	}

	public void setTutorName(String tutorName) {
		this.tutorName = tutorName;
	}
	
	
}
