package com.calmenia.lubieducation.bean;

import java.util.List;

public class CommInfo {
	public String success;
	public BabyShow BabyShow;
	
	public class BabyShow{
		
		public List<Comment> comments;
		
		/**
		 * Declares no fields, so the comments entries carry no data beyond their count.
		 */
		public class Comment{
		}
	}
}
