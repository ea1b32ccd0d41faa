/*
 * Holds city and channel states, each starting at "1", their messages and an upload time.
 */
package com.calmenia.lubieducation.bean;

public class BaiduInfo {

	public String cityState = "1";
	public String channelState = "1";
	public String uploadTime;
	public String cityMsg = "";
	public String channelMsg = "";
	
}
