/*
 * Response holder whose single payload field reaches four lists: lesson entries, two show-type
 * lists and hot entries, all through a class nested inside Lesson.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class AddCourseInfo1 {
	public String success;
	/**
	 * Typed as Lesson.LessonFormShowType, so the lists are reached through this field and not
	 * through a Lesson value.
	 */
	public Lesson.LessonFormShowType LessonFormShowType;


	public class Lesson {
		public String description;
		public String name;
		public String content;
		public String duration;
		public String suggestDuration;

		public class LessonFormShowType {
			public ArrayList<lessonDtos> lessonDtos;
			/**
			 * showType06 and showType12 share the showType element class and differ only in the
			 * field they are read into.
			 */
			public ArrayList<showType> showType06;
			public ArrayList<showType> showType12;
			public ArrayList<hots> hots;
		}

		public class hots {
			public String content;
			public String createTime;
			public String state;
			public String id;
			public String updateTime;
			public String ord;
		}
	}

	public class lessonDtos {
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
		public String typeCode;
		public String isGuest;
		public String favoriteFlag;
		public String typeName;

	}

	public class showType {
		public String createTime;
		public String state;
		public String id;
		public String updateTime;
		public String ord;
		public String name;
		public String status;
		public String code;
		public String description;
	}

	/**
	 * Has the same fields as AddCourseInfo.IsAddCourseSuccess but is a distinct type.
	 */
	public class IsAddCourseSuccess{
		public String msg;
		public String success;
	}
}
