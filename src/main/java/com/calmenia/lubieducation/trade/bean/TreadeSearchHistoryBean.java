/*
 * Records one market search term with its type and save time; only the term can be read back, type
 * and save time are set only, and id has no accessor.
 */
package com.calmenia.lubieducation.trade.bean;

import java.io.Serializable;

/**
 * 市场搜索历史(本地表)：type 1 出售, 2 求购；savetime 为保存时间
 */
public class TreadeSearchHistoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String searchName;
	private String type;
	private String savetime;

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}
}
