/*
 * Holds an assessment result: a success flag and one ExamDto with age, examMsg, an isExam string
 * and two lists. examList entries carry startAge and endAge strings and own examItems, each with
 * content, score and code; lessonList entries describe lessons with the same fields as the lesson
 * beans elsewhere. Empty nested classes such as creator and examQuestionBank carry no fields.
 */
package com.calmenia.lubieducation.bean;

import java.util.List;

public class InfomationYEXJInfo {
	
	public String success;
	
	public ExamDto ExamDto;
	
	public class childLessons{
	}
	public class lessonRules{
	}
	public class lessonList{
		public String updateTime;
		public String custSel;
		public String content;
		public String suggestDuration;
		public String duration;
		public String status;
		public String createTime;
		public String icon;
		public String state;
		public String id;
		public String favoriteFlag;
		public String name;
		public String description;
		public String code;
		
		public creator creator; 
		public childLessons childLessons; 
		public lessonRules lessonRules; 
		public updater updater;
	}
	public class ExamDto{
		public String age;
		public String examMsg;
		public String isExam; 
		
		public List<examList> examList;
		public List<lessonList> lessonList;
	}
	public class examList{
		public String endAge;
		public String startAge; 
		public String ord;
		public String content;
		public String itemNum;
		public String state;
		public String status;
		public String id; 
		public String createTime; 
		public String updateTime;
		
		/**
		 * examItems is a typed list, while examQuestionType and examQuestionItems are single
		 * references to field-less classes, so only examItems carries per-item data such as score.
		 */
		public List<examItems> examItems; 
		public updater updater; 
		public creator creator;
		public examQuestionType examQuestionType;
		public examQuestionItems examQuestionItems;
	}
	public class examItems{
		public String content;
		public String score;
		public String code; 
		public String createTime;
		public String updateTime;
		public String id; 
		public String state;
		public String status;
		
		public updater updater;
		public creator creator; 
		public examQuestionBank examQuestionBank;
	}
	public class examQuestionItems{}
	public class examQuestionType{}
	public class examQuestionBank{}
	public class creator{} 
	public class updater{}

}
