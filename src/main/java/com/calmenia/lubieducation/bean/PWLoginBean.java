/*
 * Wraps a top-level success and a CustomerDto with its own success, plus user and child ids,
 * mobile, headIcon, url and isNewUser.
 */
package com.calmenia.lubieducation.bean;

public class PWLoginBean {
	public String success;
	
	public CustomerDto CustomerDto;
	
	public class CustomerDto{
		public String validate_code;
		public String headIcon;
		public String msg;
		public String success;
		public String url;
		public String isNewUser;
		public String childId;
		public String mobile;
		public String userId;
	}
	
}
