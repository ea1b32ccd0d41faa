/*
 * Response holder with success and results strings plus a list of BabyInfo entries, each giving
 * title, image and video URLs, counts and timestamps as strings.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class BabyShowsInfo {

	public String success;
	public String results;
	public ArrayList<BabyInfo> BabyShowList;

	public class BabyInfo {
		public String state;
		public String play;
		public String createTime;
		public String videoUrl;
		public String strDate;
		public String status;
		public String praise;
		public String imageUrl;
		public String id;
		public String title;
		public String updateTime;
	}
}
