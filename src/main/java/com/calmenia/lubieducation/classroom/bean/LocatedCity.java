/*
 * A City whose section label is always "定位城市".
 */
package com.calmenia.lubieducation.classroom.bean;

/**
 * 定位城市
 */
public class LocatedCity extends City{

	public LocatedCity(String id,String name, String pinyin) {
		super(id,name, "定位城市", pinyin);
	}
}
