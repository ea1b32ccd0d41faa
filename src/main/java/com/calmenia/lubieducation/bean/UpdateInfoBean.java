/*
 * Wraps a success flag and one UpdateInfo record whose version and url are Strings, so any version
 * comparison needs parsing by the caller.
 */
package com.calmenia.lubieducation.bean;

/**
 * 检验更新
 */
public class UpdateInfoBean {

	public String success;
	
	public UpdateInfo UpdateInfo;
	

	public class UpdateInfo{
		 public String description;
		 public String updateTime;
		 public String id;
		 public String state;
		 public String createTime;
		 public String version;
		 public String url;
		 public String status;
		 
		 public class updater{}
		 public class creator{}
	}
	

}
