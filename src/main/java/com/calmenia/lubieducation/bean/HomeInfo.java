/*
 * Carries the home-screen data: a success flag, a results string and one LessonForm. LessonForm
 * nests two lists: lessonDtos for lesson categories, each owning its own Lesson list, and
 * adviertises for banner items that each point to a type record. All leaf values are Strings.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

/**
 * 首页数据bean
 */
public class HomeInfo {

	public String success;
	public String results;
	/**
	 * The field and its type share the name LessonForm, so inside this class a qualified name such
	 * as LessonForm.lessonDtos resolves to the field, not the class.
	 */
	public LessonForm LessonForm;
	
	public class LessonForm{
		/** 新课程的标志。1：该分类有新课程；0：该分类到新课程 */
		public String isNewLesson;
		public ArrayList<lessonDtos> lessonDtos;
		public ArrayList<adviertises> adviertises;
	}
	public class adviertises{
		public String imageUrl;
		public String videoUrl;
		public String name;
		public String id;
		public String content;
		public String phonenumber;
		public type type;
		public String laId;
		
	}
	public class type{
		public String code;
		public String name;
		public String id;
		public String createTime;
		public String description;
		
	}
	public class lessonDtos{
		public String headIcon;
	    /** 分类code */
		public String code;
		/** 该对应分类是否有新课程 ：0无new 1有new*/
	    public String isModifyPassword;
		/** 分类名称 */
		public String name; 
		/** 分类的课程list */
		public ArrayList<Lesson> lesson;
	}
	public class Lesson{
		public String code; 
		public String content; //lesson
		public String id; 
		public String name; 
		public String favoriteFlag; //0，代表显示收藏按钮
	
		public String typeCode; 
		public String description; //lesson
		public String updateTime; 
		public String duration; //lesson
		public String suggestDuration; //lesson
		public String status; 
		public String createTime; 
		public String icon; 
		public String typeName; //lesson
		public String state; 
		public String custSel; //lesson
		
		/**
		 * These four nested classes declare no fields, so they hold no data.
		 */
		public class childLessons{}
		public class lessonRules{}
		public class creator{}
		public class updater{}
	}
}
