/*
 * Holds a course-list result: top-level success and results strings plus a list of Lesson entries,
 * each of which may reference LessonRules. Every value is a String, so flags and durations must be
 * parsed by whoever reads them.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class FindCourseInfo {
	public String success;
	public ArrayList<Lesson> LessonBeanList;
	public String results;
	
	public class Lesson{
		public String id;
		public String name;
		public String content;
		public String code;
		public String favoriteFlag;//0表示不收藏

		public String duration;
		public String suggestDuration;
		public String state;
		public String status;
		public String typeCode;
		public String typeName;
		public String createTime;
		public String updateTime;

		public String description;
		public String icon;

		public ArrayList<LessonRules> lessonRules;
		
		public String custSel;
		public class creator{}
		public class updater{}
		public class childLessons{}
	}
	public class LessonRules{}
	
}
