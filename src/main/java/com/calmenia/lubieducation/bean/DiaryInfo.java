/*
 * Response holder for one child's diary: profile strings plus years. Each year holds monthAcrticle
 * entries, and each of those holds acrticles with text, media URLs and date parts.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class DiaryInfo {

	public String success;
	public AcrticleDto AcrticleDto;

	public class AcrticleDto {
		public String id;
		public String name;
		public String headIcon;
		public String birthday;
		public String age;
		public String gender;
		/**
		 * Typed as the nested List class below, which shadows java.util.List inside DiaryInfo and
		 * declares no fields.
		 */
		public List list;
		public ArrayList<Years> years;

	}

	public class Years {
		public String year;
		public ArrayList<MonthAcrticle> monthAcrticle;

	}

	public class MonthAcrticle {
		public String month;
		public ArrayList<Acrticles> acrticles;

	}

	public class Acrticles {
		public String id;
		public String state;
		public String name;
		public String imageUrl;
		public String videoUrl;
		public String content;
		public String year;
		public String month;
		public String day;
		public String typeCode;
		public String status;
		public String updateTime;
		public String createTime;

	}

	public class List {

	}

	/**
	 * A separate success and msg reply.
	 */
	public class SuccessInfo {
		public String success;
		public String msg;
	}
}
