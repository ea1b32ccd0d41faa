/*
 * Holds a group's name, number and an image string, filled by either constructor or by the
 * setters.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class GroupBeen extends BaseBean{
	private static final long serialVersionUID = 1L;
	private String groupname;
	private String groupnum;
	private String imager;
	public String getImager() {
		return imager;
	}
	public void setImager(String imager) {
		this.imager = imager;
	}

	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getGroupnum() {
		return groupnum;
	}
	public void setGroupnum(String groupnum) {
		this.groupnum = groupnum;
	}
	/**
	 * Argument order is image first, then name and number, which differs from the field order.
	 */
	public GroupBeen(String imager, String groupname, String groupnum) {
		super();
		this.imager = imager;
		this.groupname = groupname;
		this.groupnum = groupnum;
	}
	/**
	 * Leaves imager null, so code reading getImager must allow for that.
	 */
	public GroupBeen( String groupname, String groupnum) {
		super();
		this.groupname = groupname;
		this.groupnum = groupnum;
	}

}
