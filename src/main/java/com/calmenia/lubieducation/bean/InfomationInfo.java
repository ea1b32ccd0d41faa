/*
 * Holds an education-article list: success, results and EducationInfoList entries carrying text,
 * image and video URLs, a favoriteFlag and timestamps. Each entry's educationType adds code, name,
 * description and ord, all Strings, while the other nested types declare no fields.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class InfomationInfo {
	public String success;
	public ArrayList<EducationInfoList> EducationInfoList;
	public String results;
	
	
	
	public class EducationInfoList{
		
		public String articleFrom;
		public String comments;
		public String contentStr;
		public String creTime;
		public String createTime;  
		public String favoriteFlag; // 0执行不同的操作（是否收藏过此资源）
		public String id; 
		public String imageUrl;
		public String name;
		public String state;  
		public String status; 
		public String updateTime;
		public String videoUrl;
		public String description;
		
		
		public creator creator;
		public updater updater;
		public educationType educationType;
		public educationComments educationComments;

	}
	public class educationComments{}
	public class educationType{
		public String description; 
		public String code;
		public String name;
		public educationInfos educationInfos;
		public String ord;
	}
	public class educationInfos{}
	public class updater{}
	public class creator{}
	
}
