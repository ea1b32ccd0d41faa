/*
 * Response holder with success and results strings plus a list of feedback entries, each with
 * content, answer, createTime and answerTime as strings; creator and updater reuse
 * InfomationFMZSMsgInfo's nested types.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class FeedBackInfo {

	public String success;
	public String results;
	public ArrayList<FeedbackList> FeedbackList;
	
	public class FeedbackList{
		
		public String answer;
		public String content;
		public String id;
		public InfomationFMZSMsgInfo.creator creator;
		public InfomationFMZSMsgInfo.updater updater;
		public String state;
		public String createTime;
		public String updateTime;
		public String answerTime;
		public String status;
		
	}
}
