/*
 * Holds personal-center data: age, points, an isSign string and mobile, plus two records of
 * identical shape, presentChild and child. Each declares the same nine String fields and
 * field-less nested classes, so code that reads one can read the other.
 */
package com.calmenia.lubieducation.bean;

public class PersonCenterInfo {

	//孩子相关信息
	public String age;
	public String points;		
	public String isSign; // 1签到过了。
	
	public String mobile;		

	public presentChild presentChild; //up
	public child child;//low（父母信息）

	
	public class child{ //父母信息
		public String updateTime; 
		public String gender;
		public String createTime;
		public String state;
		public String id;
		public String status;
		public String name; 
		public String birthday; 
		public String headIcon;
		
		public class customerChilds{}
		public class updater{}
		public class creator{}
	}
	public class presentChild{ //孩子相关信息
		public String updateTime; 
		public String gender;
		public String createTime;
		public String state;
		public String id;
		public String status;
		public String name; 
		public String birthday; 
		public String headIcon;
		
		public class customerChilds{}
		public class updater{}
		public class creator{}
	}
	
	
}
