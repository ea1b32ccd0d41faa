/*
 * Response holder whose BabySpaceBean has a child and a list of Space groups; each Space carries a
 * child id, a ym string, a Childs record and its list of Baby show entries.
 */
package com.calmenia.lubieducation.bean;

import java.util.List;

public class BabySpceInfo {
	
	public String success;
	public BabySpaceBean BabySpaceBean;

	public class BabySpaceBean {
		/**
		 * Typed as the nested Child class, which declares no fields, unlike the Childs record
		 * inside each Space.
		 */
		public Child child;
		
		public List<Space> list;

		public class Space {
			public String childId;
			public String ym;
			public Childs child;
			public List<Baby> shows;

			public class Childs {
				public String birthday;
				public String status;
				public String state;
				public String name;
				public String headIcon;
				public String id;
				public String updateTime;
				public String gender;
				public String createTime;
			}

			public class Baby {
				public String state;
				public String play;
				public String ym;
				public String imageUrl;
				public String createTime;
				public String updateTime;
				public String title;
				public String childId;
				public String id;
				public String praise;
				public String videoUrl;
				public String status;
				public String typeId;
			}
		}

		public class Child {

		}
	}
}
