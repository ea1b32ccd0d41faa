/*
 * Maps a row of the local area table named by @Table, holding code, name, parent code, level, an
 * external code, spellings and a sort key.
 */
package com.calmenia.lubieducation.train.bean;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

/**
 * 行政区划(本地表)
 */
@Table(name = "com_thinkcoo_mobile_train_bean_AreaInfo")
public class AreaInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String areaCode;
	private String areaName;
	/**
	 * parentCode, proSpell and citySpell have no accessors, so code in this class never reads
	 * them; only reflection-based mapping fills or reads them.
	 */
	private String parentCode;
	private String areaLevel;
	private String baiduCode;
	private String proSpell; // 省拼音
	private String citySpell; // 市拼音
	private String sortLetters;

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAreaLevel() {
		return areaLevel;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaLevel(String areaLevel) {
		this.areaLevel = areaLevel;
	}

	/**
	 * baiduCode can be set but never read back through this class.
	 */
	public void setBaiduCode(String baiduCode) {
		this.baiduCode = baiduCode;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
