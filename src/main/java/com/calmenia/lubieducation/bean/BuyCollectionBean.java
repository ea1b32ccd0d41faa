/*
 * Response holder with success, results, total and totPrice strings plus a list of organization
 * records. Each organization carries address, contact and location strings and a customerCourses
 * list of ProductItem entries. Each ProductItem links a course and a courseType.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BuyCollectionBean {
	
	public String success;
	public String results;
	public String total;
	public String totPrice;
	public ArrayList<ProductItemList> OrgBeanList;
	
	public class ProductItemList{
		public String id;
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
		public String subtotal;
		/**
		 * Elements are the top-level ProductItem class; each holds amount and totalPrice strings,
		 * next to the subtotal string here.
		 */
		public ArrayList<ProductItem> customerCourses;
		public String status;
		public String state;
		public String createTime;
		public String updateTime;
		
		public class creator{
			
		}
		
		public class updater{
			
		}
		
		public class courses{
			
		}
		
		public class adviertises{
			
		}
		
	}
	
	public class ProductItem{
		public String id;
		/**
		 * This field type resolves to the top-level course class, since ProductItem declares no
		 * nested course.
		 */
		public course course;
		public courseType courseType;
		public String organizationId; 
		public String amount;
		public String totalPrice;
		public String status;
		public String state;
		public String createTime;
		public String updateTime;
		
		public class creator{
			
		}
		
		public class updater{
			
		}
		
		public class customer{
			
		}
		
	}
	
	public class course{
		public String id;
		public String code;
		public String name;
		public String content;
		public String contentUrl;
		public String headerUrl;
		public String status;
		public String state;
		public String createTime;
		public String updateTime;
		
		public class creator{
			
		}
		
		public class updater{
			
		}
		
		public class organization{
			
		}
		
	}
	
	public class courseType{
		public String id;
		public String code;
		public String name;
		public String description;
		public String ord;
		public String cost;
		public String originalCost;
		public String status;
		public String state;
		public String createTime;
		public String updateTime;
		
		public class creator{
			
		}
		
		public class updater{
			
		}
		
		/**
		 * Inside courseType, the simple name course now means this empty nested class, not the
		 * top-level course class with fields.
		 */
		public class course{
			
		}
		
	}
}
