/*
 * Response holder with success and results strings plus a list of Lesson records whose fields,
 * including typeCode, typeName and favoriteFlag, are all strings; the nested creator, updater,
 * childLessons and lessonRules classes declare no fields.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class FavoriteCourseInfo {
	
	public String success;
	public String results;
	public ArrayList<Lesson> LessonBeanList;
	
	public class  Lesson{
		public String content;
		public String id;
		public String typeCode;
		public String code;
		public String duration;
		public String description;
		public String name;
		public String createTime;
		public String state;
		public String suggestDuration;
		public String updateTime;
		public String custSel;
		public String favoriteFlag;
		public String icon;
		public String status;
		public String typeName;
		public class creator {
			
		}
		
		public class updater {
			
		}
		
		public class childLessons {
			
		}
		
		public class lessonRules {
			
		}
		
	}
	
	
}
