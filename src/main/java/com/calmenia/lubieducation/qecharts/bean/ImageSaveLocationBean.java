/*
 * Links a message id to the path of a saved image, with three spare string fields. It holds data
 * only and does no file access.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class ImageSaveLocationBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 until set.
	 */
	private int id;
	private String mesgId;
	private String imagePath;
	/** file name, width and height of the saved image */
	private String reserve01;
	/**
	 * reserve02 and reserve03 have setters but no getters, so code outside this class cannot read
	 * them back through it.
	 */
	private String reserve02;
	private String reserve03;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMesgId() {
		return mesgId;
	}
	public void setMesgId(String mesgId) {
		this.mesgId = mesgId;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getReserve01() {
		return reserve01;
	}
	public void setReserve01(String reserve01) {
		this.reserve01 = reserve01;
	}
	public void setReserve02(String reserve02) {
		this.reserve02 = reserve02;
	}
	public void setReserve03(String reserve03) {
		this.reserve03 = reserve03;
	}
	

}
