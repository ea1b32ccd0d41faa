/*
 * Read-only serializable record of a tutor: user id, name, head portrait, school, long
 * introduction, appointment letter, poster image and a list of directions. CourseData is a nested
 * read-only course entry with a name, a theme, a thumbnail and labels; TutorDetailBean itself has
 * no field of that type.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 导师详情
 */
public class TutorDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String tutorName;
	private String headPortrait;
	private String graduationSchool;
	private String bigintroduce;
	private String letterOfAppointment;
	/**
	 * Image fields such as this one are single strings, not lists, and nothing here splits them.
	 */
	private String posterPictures;
	private List<String> direData;

	public String getUserId() {
		return userId;
	}

	public String getTutorName() {
		return tutorName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getGraduationSchool() {
		return graduationSchool;
	}

	public String getBigintroduce() {
		return bigintroduce;
	}

	public String getLetterOfAppointment() {
		return letterOfAppointment;
	}

	public String getPosterPictures() {
		return posterPictures;
	}

	public List<String> getDireData() {
		return direData;
	}

	public static class CourseData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String courseName;
		private String themeName;
		private String thumbnailPath;
		/**
		 * Returned as the held reference, not a copy.
		 */
		private List<String> labels;

		public String getCourseName() {
			return courseName;
		}

		public String getThemeName() {
			return themeName;
		}

		public String getThumbnailPath() {
			return thumbnailPath;
		}

		public List<String> getLabels() {
			return labels;
		}
	}
}
