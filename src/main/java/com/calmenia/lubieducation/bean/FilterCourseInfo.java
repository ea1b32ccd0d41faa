/*
 * Response holder with success and results strings plus a list of Lesson records. Besides
 * duration, each lesson carries intDuration and suggestDuration, and all fields, including isGuest
 * and favoriteFlag, are strings.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class FilterCourseInfo {
	public String success;
	public String results;
	public ArrayList<Lesson> LessonBeanList;
	
	public class Lesson{
		public String content;
		public String favoriteFlag;
		public String name;
		public String typeCode;
		public String code;
		public String isGuest;
		public String duration;
		public String description;
		public String intDuration;
		public String state;
		public String suggestDuration;
		public String custSel;
		public String icon;
		public String status;
		public String createTime;
		public String id;
		public String typeName;
		public String updateTime;
	}
}
