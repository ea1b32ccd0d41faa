/*
 * Response holder for one product record, ProductItem1, with name, details, brand, URLs, price and
 * sale as strings, plus channel, rule and type sub-records.
 */
package com.calmenia.lubieducation.bean;

public class BannerDetailInfo {
	public String success;
	public ProductItem1 ProductItem;
	public class ProductItem1{
		public String id;
		/**
		 * creator and updater reuse BuyInfo's nested classes, which declare no fields.
		 */
		public BuyInfo.creator creator;
		public productChannel productChannel;
		public productRule productRule;
		public productType productType;
		public String name;
		public String details;
		public String brand;
		public String webUrl;
		public String price;
		public String sale;
		public String imageUrl;
		public String status;
		public BuyInfo.updater updater;
		public String createTime;
		public String updateTime;
		public String state;	
		public String favoriteFlag;
	}

	public class productChannel{
		public String id;
		public BuyInfo.creator creator;
		public String name;
		public String description;
		public String code;
		public String status;
		public BuyInfo.updater updater;
		public String createTime;
		public String updateTime;		
	}
	/**
	 * Holds gender and an age range as strings; its productItem link points to a class with no
	 * fields.
	 */
	public class productRule{
		public String gender;
		public String startAge;
		public String endAge;
		public productItem productItem;
	}
	
	public class productItem{
		
	}
	public class productType{
		
	}
}
