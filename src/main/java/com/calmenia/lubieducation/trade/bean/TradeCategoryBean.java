/*
 * Pairs an int image value with a category name for one trade category, set through the
 * constructor or the setters.
 */
package com.calmenia.lubieducation.trade.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class TradeCategoryBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	private int imagehead;
	private String categoryname;
	public int getImagehead() {
		return imagehead;
	}
	public void setImagehead(int imagehead) {
		this.imagehead = imagehead;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	/**
	 * There is no no-argument constructor, so both values must be supplied when an instance is
	 * created.
	 */
	public TradeCategoryBean(int imagehead, String categoryname) {
		super();
		this.imagehead = imagehead;
		this.categoryname = categoryname;
	}
	
	
	
}
