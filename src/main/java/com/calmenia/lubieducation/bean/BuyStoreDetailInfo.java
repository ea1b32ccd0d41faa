/*
 * Response holder for one course detail: a course record, a list of types options and a sold
 * string.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BuyStoreDetailInfo {
	public String success;
	public CourseDetial CourseDetial;
	
	public class CourseDetial{
		public course course; 
		public ArrayList<types> types;
		public String sold;
	}
	
	/**
	 * Carries its own sold string besides CourseDetial.sold, plus cartFlag, originalPrice and
	 * price; its organization link points to a class with no fields.
	 */
	public class course{
		public String id;
		public BuyInfo.creator creator;
		public organization organization;
		public BuyInfo.updater updater;
		public String webUrl;
		public String headerUrl;
		public String code;
		public String contentUrl;
		public String name;
		public String content;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
		public String cartFlag;
		public String originalPrice;
		public String sold;
		public String price;
	}
	
	/**
	 * Each types entry has cost and originalCost strings next to code, name, description and ord.
	 */
	public class types{
		public String id;
		public BuyInfo.creator creator;
		public BuyInfo.updater updater;
		public String code;
		public String name;
		public String description;
		public String ord;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
		public String originalCost;
		public String cost;
	}
	
	
	public class organization{
	
	}
	
}
