/*
 * Response holder whose BabyShow carries a list of Comment entries, each with only a content
 * string.
 */
package com.calmenia.lubieducation.bean;

import java.util.List;

public class CommInfo {
	public String success;
	public BabyShow BabyShow;
	
	public class BabyShow{
		
		public List<Comment> comments;
		
		/**
		 * content is escaped with UnicodeUtil.string2Unicode.
		 */
		public class Comment{
			public String content;
		}
	}
}
