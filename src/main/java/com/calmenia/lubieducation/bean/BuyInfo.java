/*
 * Response holder whose ProductDto carries a list of advertisings entries and a list of hots
 * entries, both made of string fields.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BuyInfo {
	
	public String success;
	public ProductDto ProductDto;
	
	public class ProductDto{
		public ArrayList<advertisings> advertisings;
		public ArrayList<hots> hots;
		
	}
	
	public class advertisings{
		public String id;
		public creator creator;
		public updater updater;
		public String name;
		public String content;
		public String imageUrl;
		public String ord;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
		
	}
	
	public class hots{
		public String id;
		public creator creator;
		public updater updater;
		public String name;
		public String count;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
		
	}
	
	/**
	 * creator and updater declare no fields; other beans such as BannerDetailInfo and BuyStoreInfo
	 * refer to them as BuyInfo.creator and BuyInfo.updater.
	 */
	public class creator{
		
	}
	
	public class updater{
		
	}

}
