/*
 * Holds one education article detail: a success flag and an EducationDto with text, image and
 * video URLs, favoriteFlag and a commentList whose comments each link a child record.
 * InfomationYJZXCommentInfo reuses commentList for a separate comment list with success and
 * results, and as a non-static inner class it can only be constructed through an outer
 * InfomationYJZXDetailInfo instance.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class InfomationYJZXDetailInfo{
	public String success;
	public  EducationDto EducationDto;
	
	public class InfomationYJZXCommentInfo {
		public String success;
		public ArrayList<commentList> EducationCommentList;
		public String results;
	}

	
	public class EducationDto{
		public String updateTime;
		public String creTime;
		public String createTime;
		public String state;
		public String id;
		public String status;
		public String name;
		public String favoriteFlag; //0执行不同的操作（有收藏）
		public String comments;
		public String imageUrl;
		public String contentStr;
		public String articleFrom;
		public String videoUrl;

		/**
		 * commentList here and EducationCommentList in the inner comment class share the same
		 * element type, so a change to commentList's fields affects both.
		 */
		public ArrayList<commentList> commentList; 
		public updater updater;
		public creator creator;
		public educationType educationType;
		public educationComments educationComments; 
		
	}
	public class commentList{
		public String updateTime; 
		public String content;
		public String creTime;
		public 	String createTime;
		public String state;
		public String id;
		public String status;
		
		public creator creator;
		public educationInfo educationInfo;
		public updater updater; 
		public child child; 
		
		
	}
	public class child{
		public String birthday;
		public String updateTime;
		public String gender;
		public String creTime;
		public String createTime; 
		public String state;
		public String id;
		public String status;
		public String name;
		
		public String headIcon;
		public creator creator;
		public updater updater; 
		public customerChilds customerChilds;

	}

	public class educationInfo{}
	public class educationComments{}
	public class educationType{} 
	public class customerChilds{}
	public class updater{}
	public class creator{} 
}
