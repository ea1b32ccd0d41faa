/*
 * Response holder: a success string and one Holiday record of string fields; the nested creator
 * and updater classes declare no fields.
 */
package com.calmenia.lubieducation.bean;

public class ActivityInfoBean {
	public String success;
	public Holiday Holiday;
	
	public class Holiday{
		public String holidayDate;
		public String name;
		public String content;
		public String images;
		public String state;
		public String id;
		public String status;
		public String createTime;
		public String updateTime;
		
		public class creator{
			
		}
		
		public class updater{
			
		}
		
	}
}
