/*
 * Response holder listing FavoriteSort groups, each with a child id, count, name, code and
 * favoriteId.
 */
package com.calmenia.lubieducation.bean;

import java.util.ArrayList;

public class CollectionInfo {

	public String success;
	public String results;
	public ArrayList<FavoriteSort> FavoriteViewList;

	public class FavoriteSort {
		public String childId;
		public String count;
		public String name;
		public String code;
		public String favoriteId;
	}

}
