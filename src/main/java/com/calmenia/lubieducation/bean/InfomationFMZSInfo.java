/*
 * Holds a growth-helper result: a success flag and one HelperDto describing a child's height,
 * weight, gender, birthday and assessment text. HelperDto links a helperVideo, a childStandard and
 * a message, and message links back to a child record. creator, updater and customerChilds declare
 * no fields, so those references carry no values.
 */
package com.calmenia.lubieducation.bean;

public class InfomationFMZSInfo {

	public String success;
	public HelperDto HelperDto;
	
	public class HelperDto{
		public String assessMsg;
		public String height;
		public String childId;
		public String gender;
		
		public String birthday;
		public String headIcon;
		public String weight;
		
		public helperVideo helperVideo;
		public childStandard childStandard;
		public message message;
	}
	public class message{
		public String updateTime; 
		public String content; 
		public String createTime;
		public String state;
		public String id; 
		public String status;
		public String readStatus;

		public creator creator; 
		public updater updater;
		public child child;
	}
	public class child{
		public String updateTime; 
		public String gender;
		public String createTime;
		public String state;
		public String id;
		public String status;
		public String name; 
		public String birthday; 
		public String headIcon;
		
		public creator creator; 
		public updater updater;
		public customerChilds customerChilds;
	}
	/**
	 * childStandard holds paired Down and Up strings for height and weight alongside years, months
	 * and gender, and any comparison with a measurement needs them parsed to numbers first.
	 */
	public class childStandard{
		public String updateTime; 
		public String heightDown;
		public String weightUp;
		public String createTime;
		public String state;
		public String id;
		public String weightDown;
		public String months;
		public String gender; 
		public String heightUp; 
		public String status;
		public String years;
		public String description; 
		public String weight;
		public String height;
		
		public creator creator; 
		public updater updater;

	}
	public class helperVideo{
		public String updateTime; 
		public String url;
		public String age;
		public String createTime;
		public String state;
		public String id;
		public String status;
		public String name; 
		
		public creator creator;
		public updater updater;
	}

	public class creator{}
	public class updater{}
	public class customerChilds{}
}
