/*
 * Wraps a success flag and one Activity record whose coordinates, time and remark are plain
 * strings, with separate String-suffixed variants for time and remark.
 */
package com.calmenia.lubieducation.bean;

public class HomeAdvDetailInfo {
	public Activity Activity;
	public String success;
	public class Activity{
		 public String  lat;
		 public String  address;
		 public String  lng;
		 public String  imageUrl;
		 public String  name;
		 public String  actDatetime;
		 public String  id;
		 public String  remark;
		 
		 public String  actDatetimeString;
		 public String  remarkString;
		 
	}
	

}
