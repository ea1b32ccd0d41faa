/*
 * Response holder with success and results strings plus a list of product records. Each record has
 * name, brand, URL, price, sale and favoriteFlag strings and links to channel, type, rule, creator
 * and updater records.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BuyGridViewInfo {

	public String success;
	public String results;
	public ArrayList<ProductItemList> ProductItemList;

	public class ProductItemList {
		public String id;
		public creator creator;
		public productChannel productChannel;
		public productType productType;
		public String name;
		public String details;
		public String brand;
		public String webUrl;
		public String price;
		public String sale;
		public String favoriteFlag;
		public String imageUrl;
		public updater updater;
		public String status;
		public String createTime;
		public String updateTime;
		public String state;
		public productRule productRule;

	}

	/**
	 * These creator and updater classes belong to this file and are distinct from BuyInfo's
	 * same-named classes; among the linked classes only productChannel declares fields.
	 */
	public class creator {

	}

	public class productChannel {
		public String id;
		public creator creator;
		public String name;
		public String description;
		public String code;
		public String status;
		public updater updater;
		public String createTime;
		public String updateTime;
		public String state;
	}

	public class productType {

	}

	public class updater {
		
	}

	public class productRule {

	}

}
