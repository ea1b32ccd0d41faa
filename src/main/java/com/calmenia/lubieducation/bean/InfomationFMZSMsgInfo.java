/*
 * Holds a success flag, a results string and a MessageList of messages with content, timestamps
 * and a readStatus string; its creator, updater and child types declare no fields.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class InfomationFMZSMsgInfo {
	public String success;
	public String results;
	
	public ArrayList<MessageList> MessageList;
	
	public class updater{}
	public class creator{}
	public class child{}
	public class MessageList{
		public String updateTime; 
		public String content; 
		public String createTime;
		public String state;
		public String id; 
		public String status;
		public String readStatus;
		
		public creator creator; 
		public updater updater;
		public child child;
		
	}
}
