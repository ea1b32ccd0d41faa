/*
 * Response holder with a success string, a results string and a list of Lesson records whose
 * fields are all strings; the nested customerLessons and lessonRules classes declare no fields.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class AddCourseInfo {
	public String success;
	public String results;
	public ArrayList<Lesson> LessonDtoList;

	public class Lesson {

		public String code;
		public String duration;
		public String description;
		public String name;
		public String content;
		public String createTime;
		public String state;
		public String id;
		public String suggestDuration;
		public String updateTime;
		public String custSel;
		public String icon;
		public String status;

		public class customerLessons {

		}

		public class lessonRules {

		}

	}

	/**
	 * A separate two-field reply of msg and success.
	 */
	public class IsAddCourseSuccess{
		public String msg;
		public String success;
	}
}
