/*
 * Response holder for one organization, OrgBean, carrying contact, address, location and image
 * strings plus two lists, adviertises and courses.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BuyStoreInfo {
	public String success;
	public OrgBean OrgBean;
	
	public class OrgBean{
		/**
		 * Both lists use the nested classes below; their organization links point to an empty
		 * class, not back to OrgBean.
		 */
		public ArrayList<adviertises> adviertises;
		public ArrayList<courses> courses;
		public String id;
		/**
		 * creator and updater reuse BuyInfo's empty classes.
		 */
		public BuyInfo.creator creator;
		public BuyInfo.updater updater;
		public String code; 
		public String content;
		public String shortname;
		public String name;
		public String lng;
		public String lat;
		public String distance;
		public String tel;
		public String bkUrl;
		public String inUrl;
		public String imageUrl;
		public String address;
		public String manager;
		public String mobil;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
	}
	
	public class organization{
		
	}
	
	/**
	 * Each advertisement holds imageUrl, url and videoUrl strings next to code, name and content.
	 */
	public class adviertises{
		public String code;
		public String content;
		public String createTime; 
		public String imageUrl;
		public String status;
		public String id;
		public BuyInfo.updater updater;
		public organization organization;
		public String url;
		public String updateTime;
		public String name;
		public String state;
		public BuyInfo.creator creator;
		public String videoUrl;
	}
	
	/**
	 * Each course holds price, originalPrice, sold and cartFlag strings along with headerUrl and
	 * contentUrl.
	 */
	public class courses{
		public String id;
		public BuyInfo.creator creator; 
		public organization organization;
		public BuyInfo.updater updater;
		public String code;
		public String name;
		public String contentUrl;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
		public String content;
		public String cartFlag;
		public String originalPrice;
		public String sold;
		public String headerUrl;
		public String price;
	}
	
}
