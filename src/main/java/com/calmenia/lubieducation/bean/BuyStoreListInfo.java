/*
 * Response holder with success and results strings plus a list of organization records holding
 * contact, address, location and image strings.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BuyStoreListInfo {
	public String success;
	public String results;
	public ArrayList<OrganizationList> OrganizationList;
	
	public class OrganizationList{
		public String id;
		public BuyInfo.creator creator; 
		public BuyInfo.updater updater;
		public String code; 
		public String shortname;
		public String name;
		public String lng;
		public String lat;
		public String distance;
		public String content;
		public String tel;
		public String mobil;
		public String manager;
		public String imageUrl;
		/**
		 * A single object here, not a list, and its class declares no fields.
		 */
		public adviertises adviertises;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
		public String address;
	}
	
	public class adviertises{
		
	}
}
