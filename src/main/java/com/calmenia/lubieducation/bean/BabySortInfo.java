/*
 * Response holder whose ShowBean carries two lists: playList of Play entries and praiseList of
 * Favor entries.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BabySortInfo {
	public String success;
	public ShowBean ShowBean;
	
	public class ShowBean{
			public ArrayList<Play> playList;
			public ArrayList<Favor> praiseList;
			
			public class Play{
				public String imageUrl;;
				public String play;
				public String createTime;
				public String videoUrl;
				public String strDate;
				public String status;
				public String praise;
				public String state;
				public String id;
				public String title;
				public String updateTime;
			}
			
			/**
			 * Favor declares the same string fields as Play, yet the two are distinct types, so an
			 * entry cannot move between the lists without copying its fields.
			 */
			public class Favor{
				public String imageUrl;;
				public String play;
				public String createTime;
				public String videoUrl;
				public String strDate;
				public String status;
				public String praise;
				public String state;
				public String id;
				public String title;
				public String updateTime;
			}
	}
}
