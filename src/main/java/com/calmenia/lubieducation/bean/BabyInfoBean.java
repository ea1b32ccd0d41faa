/*
 * Response holder with success and results strings plus a list of Child records, each made of
 * string fields; the nested customerChilds, creator and updater classes declare no fields.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BabyInfoBean {
	public String success;
	public String results;
	public ArrayList<Child> ChildList;
	
	public class Child{
		public String headIcon;
		public String name;
		public String birthday;
		public String gender;
		public String state;
		public String id;
		public String status;
		public String createTime;
		public String updateTime;
		
		public class customerChilds{
			
		}
		
		public class creator{
			
		}
		
		public class updater{
			
		}
		
	}
}
